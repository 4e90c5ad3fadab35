package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ShopServiceTest extends PosTest {

	@Test
	public void boundAndDownloaded() {
		assertEquals(1, ok("ShopService", "isInit").get("data").getAsInt());
	}
}
