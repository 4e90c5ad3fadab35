/*
 * Round-trips an encrypted d= request through ProxyUtils: the encoded query decodes back to its
 * parameters, and an invalid action gets an encrypted error answer.
 */
package cn.renreria.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

/**
 * d= 加密请求: 解密出参数, 应答再加密返回
 */
public class ProxyUtilsTest {

	@Test
	public void desRequestRoundTrip() {
		String query = ProxyUtils.toDesParams("action=ShopService&cmd=isInit");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("action", "ShopService");
		expected.put("cmd", "isInit");
		// toDesParams output begins with "d=", which is cut off before decoding.
		assertEquals(expected, ProxyUtils.getDesMap(query.substring("d=".length())));

		// 不合法的action不会访问数据库, 应答按请求的方式加密
		Map<String, String> params = new HashMap<String, String>();
		params.put("d", ProxyUtils.toDesParams("action=Shop.Service&cmd=isInit").substring("d=".length()));
		String encrypted = ProxyUtils.accessRequest(params);
		// A plain JSON answer would start with "{", so this shows the reply came back encrypted.
		assertFalse(encrypted.startsWith("{"));
		String answer = ProxyUtils.undesParams(encrypted);
		assertEquals(JsonParser.parseString("{\"errorCode\":0,\"errorMessage\":\"参数不合法\"}"),
				JsonParser.parseString(answer));
	}
}
