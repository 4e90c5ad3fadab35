/*
 * Tests the commands that tie the POS to its shop in the cloud: listing shops, registering the
 * device as main or secondary, downloading and updating data, login data, the device token, push
 * messages, the stopped state and the hang-bill print setting. Cloud rows are changed through the
 * admin endpoints and then pulled with updateData, updateGoods or a pushed update message.
 * destroyAndBind checks the empty state after destroy and that token and download calls fail
 * before registration. It then registers as main and downloads again.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.renreria.control.ShopControl;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.util.FactoryUtils;

/**
 * 店铺：门店列表、登记设备、下载与更新、登录数据、设备密钥、推送消息、停用、挂单打印设置、销毁。
 * 停用与销毁两项最后都重新登记并下载，留给后面的测试一个可用的店。
 */
public class ShopTest extends PosTest {

	@Test
	public void getShopList() {
		// Without mobile the request is refused; with it, the first shop listed is 1001.
		assertEquals("请求参数不全", call("ShopService", "getShopList", "token", "user-token").get("errorMessage").getAsString());
		JsonArray shops = ok("ShopService", "getShopList", "token", "user-token", "mobile", "13800000000").getAsJsonArray("data");
		assertEquals(1001, shops.get(0).getAsJsonObject().get("id").getAsLong());
	}

	/** 登记为副机：云端记下，设备表下到本地后本机不再是主机、设备名随之；最后登记回主机 */
	@Test
	public void postDevice() throws Exception {
		ShopControl shop = FactoryUtils.getImpl(ShopControl.class);
		try {
			// The cloud changes at once, but the local main flag and device name follow only after
			// updateData; finally registers back as main and downloads.
			ok("ShopService", "postDevice", "shopId", SHOP_ID, "devCode", DEV_CODE, "devName", "吧台", "isMain", "0", "token", "user-token");
			assertTrue(cloud("GET", "/admin/shops/1001", null).toString().contains("\"devName\":\"吧台\",\"isStop\":false,\"isMain\":false"));
			ok("ShopService", "updateData");
			assertFalse(ok("DataService", "getLoginData").getAsJsonObject("data").getAsJsonObject("device").get("isMain").getAsBoolean());
			assertFalse(shop.isMain());
			assertEquals("吧台", shop.getDeviceName());
		} finally {
			ok("ShopService", "postDevice", "shopId", SHOP_ID, "devCode", DEV_CODE, "devName", "前台", "isMain", "1", "token", "user-token");
			ok("ShopService", "updateData");
		}
		assertTrue(shop.isMain());
		assertTrue(ok("DataService", "getLoginData").getAsJsonObject("data").getAsJsonObject("device").get("isMain").getAsBoolean());
	}

	@Test
	public void updateData() throws Exception {
		// Renaming table 5 in the cloud shows locally only after updateData, and tableName reads
		// it back.
		cloud("POST", "/admin/shops/1001/rows/ShopTable", "{\"id\":5,\"name\":\"玫瑰厅B\"}");
		ok("ShopService", "updateData");
		assertEquals("玫瑰厅B", tableName(5));
	}

	@Test
	public void updateGoods() throws Exception {
		cloud("POST", "/admin/shops/1001/rows/ShopGoodsFirstCategory", "{\"id\":3,\"name\":\"饮品\"}");
		ok("GoodsService", "updateGoods");
		assertTrue(ok("DataService", "getGoodsData").toString().contains("\"id\":3,\"shopId\":1001,\"name\":\"饮品\""));
	}

	/** 停用的店员不在登录数据里 */
	@Test
	public void getLoginData() {
		// With USER_ID_2 stopped, exactly one manager, USER_ID, remains in the login data.
		DbUtils.execSql("update ShopManager set isStop=1 where shopUserId=?", USER_ID_2);
		try {
			JsonObject data = ok("DataService", "getLoginData").getAsJsonObject("data");
			assertEquals(1001, data.getAsJsonObject("shop").get("id").getAsLong());
			assertEquals(DEV_CODE, data.getAsJsonObject("device").get("devCode").getAsString());
			assertEquals(1, data.getAsJsonObject("version").get("versionCode").getAsInt());
			JsonArray managers = data.getAsJsonArray("managers");
			assertEquals(1, managers.size());
			assertEquals(USER_ID, managers.get(0).getAsJsonObject().get("shopUserId").getAsString());
		} finally {
			DbUtils.execSql("update ShopManager set isStop=0 where shopUserId=?", USER_ID_2);
		}
	}

	@Test
	public void getToken() {
		// Two calls return the same non-empty token.
		String token = ok("ShopService", "getToken").get("data").getAsString();
		assertFalse(token.isEmpty());
		assertEquals(token, ok("ShopService", "getToken").get("data").getAsString());
	}

	/** 云端排的消息唤醒长轮询，取来后下载桌台，客户端取推送消息时得到 update/table */
	@Test
	public void messagePush() throws Exception {
		cloud("POST", "/admin/shops/1001/rows/ShopTable", "{\"id\":4,\"name\":\"牡丹厅A\"}");
		cloud("POST", "/admin/messages", "{\"shopId\":1001,\"devCode\":\"" + DEV_CODE + "\",\"messageType\":\"update\",\"content\":\"update_tables\"}");
		String pushes = "";
		// Up to 200 polls; the pushes are concatenated across calls, so a push seen earlier still
		// counts, and the loop ends once the table push and the new name are both seen.
		for (int i = 0; i < 200 && !(pushes.contains("\"content\":\"table\"") && tableName(4).equals("牡丹厅A")); i++) {
			Thread.sleep(100);
			pushes += ok("ShopService", "getMessagePush").get("data");
		}
		assertEquals("牡丹厅A", tableName(4));
		// The client receives id and shopId 0 with content table, not the cloud's update_tables.
		assertTrue(pushes.contains("{\"id\":0,\"shopId\":0,\"messageType\":\"update\",\"content\":\"table\"}"), pushes);
	}

	/** 云端答406：本店记为停用，之后的云端调用直接失败，推送消息报 deviceStop；只有销毁能恢复 */
	@Test
	public void shopStop() throws Exception {
		// finally restarts the shop in the cloud before destroyAndBind, so later tests get a
		// working shop.
		cloud("POST", "/admin/shops/1001/stop", null);
		try {
			assertNotEquals(0, call("ShopService", "updateData").get("errorCode").getAsInt());
			assertEquals("已停用", call("GoodsService", "updateGoods").get("errorMessage").getAsString());
			assertTrue(ok("ShopService", "getMessagePush").toString().contains("\"messageType\":\"deviceStop\""));
		} finally {
			cloud("POST", "/admin/shops/1001/start", null);
			destroyAndBind();
		}
	}

	@Test
	public void destroy() {
		destroyAndBind();
	}

	@Test
	public void setPrintHangBill() {
		ShopControl shop = FactoryUtils.getImpl(ShopControl.class);
		// Flag 1 shows in ShopControl and in the goods data as isInitPrintHangBill; the test turns
		// it off again at the end.
		ok("ShopService", "setPrintHangBill", "isPrint", "1");
		assertTrue(shop.isPrintHangBill());
		assertTrue(ok("DataService", "getGoodsData").getAsJsonObject("data").get("isInitPrintHangBill").getAsBoolean());
		ok("ShopService", "setPrintHangBill", "isPrint", "0");
		assertFalse(shop.isPrintHangBill());
	}

	/**
	 * 销毁后库是空的（未初始化），登记前取密钥、下载都失败且仍未初始化；登记、下载后恢复
	 */
	private static void destroyAndBind() {
		// isInit is read twice, showing that the failed token and download calls leave the POS
		// uninitialised.
		ok("ShopService", "destroy");
		assertEquals(0, ok("ShopService", "isInit").get("data").getAsInt());
		assertFalse(ok("DataService", "getLoginData").getAsJsonObject("data").has("shop"));
		assertEquals("设备不存在", call("ShopService", "getToken").get("errorMessage").getAsString());
		assertEquals("设备不存在", call("ShopService", "downloadData").get("errorMessage").getAsString());
		assertEquals(0, ok("ShopService", "isInit").get("data").getAsInt());
		ok("ShopService", "postDevice", "shopId", SHOP_ID, "devCode", DEV_CODE, "devName", "前台", "isMain", "1", "token", "user-token");
		ok("ShopService", "downloadData");
		assertEquals(1, ok("ShopService", "isInit").get("data").getAsInt());
	}

	private static String tableName(long tableId) {
		// Walks each area's tables; returns an empty string when not found, so messagePush can
		// compare before the table exists.
		for (JsonElement area : ok("DataService", "getTableData").getAsJsonArray("data")) {
			for (JsonElement table : area.getAsJsonObject().getAsJsonArray("tables")) {
				if (table.getAsJsonObject().get("id").getAsLong() == tableId) {
					return table.getAsJsonObject().get("name").getAsString();
				}
			}
		}
		return "";
	}
}
