/*
 * Exercises ordering through PosTest's dispatch: the goods menu, sending items, per-item and
 * whole-bill changes, and bill queries. Items are JSON templates whose amount is filled in by
 * String.format, sent with sendBill and read back through getBillData, where lines of the same
 * goods are merged and list their billItemCodes. Those code arrays, passed back as JSON text,
 * select the lines GoodsService changes. Printing is checked by snapshotting a printer's output
 * before an action and waiting for new text after it, and each test that opens a table cleans it
 * before ending.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** 菜单、送单到厨房、单品与整单修改、账单查询 */
public class OrderTest extends PosTest {

	/**
	 * The %s takes the amount; the taste string is what the kitchen slip must show next to the
	 * dish name.
	 */
	private static final String CHICKEN = "{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":%s,\"price\":38,"
			+ "\"discountRate\":1,\"enableAreaDiscount\":true,\"enableMemberDiscount\":true,\"tasteString\":\"微辣\"}";
	private static final String RICE = "{\"shopGoodsId\":103,\"shopGoodsName\":\"米饭\",\"amount\":%s,\"price\":2,\"discountRate\":1}";
	/** 单人套餐：鱼香肉丝加一杯大杯可乐（每杯扣库存 2） */
	private static final String SET = "{\"shopGoodsId\":105,\"shopGoodsName\":\"单人套餐\",\"amount\":1,\"price\":45,"
			+ "\"discountRate\":1,\"enableAreaDiscount\":true,\"billItemSets\":["
			+ "{\"shopGoodsId\":102,\"shopGoodsName\":\"鱼香肉丝\",\"amount\":1,\"subGoodsCount\":1,\"discountRate\":1},"
			+ "{\"shopGoodsId\":104,\"shopGoodsName\":\"可乐\",\"amount\":1,\"subGoodsCount\":1,\"discountRate\":1,"
			+ "\"standardDefinitionId\":1,\"standardValueDefinitionId\":2,\"standardValueDefinitionName\":\"大杯\"}]}";

	private static JsonObject send(String billCode, String... items) {
		// Joins the item templates into one billItems array and requires success.
		return ok("BillService", "sendBill", "billCode", billCode, "shopUserId", USER_ID, "isAddGoods", "false",
				"billItems", "[" + String.join(",", items) + "]");
	}

	/** 账单中某商品的合并行 */
	private static JsonObject line(String billCode, long shopGoodsId) {
		// Returns the first merged line for the goods, or null, which makes callers such as codes
		// throw.
		for (JsonElement item : bill(billCode).getAsJsonArray("billItems")) {
			if (item.getAsJsonObject().get("shopGoodsId").getAsLong() == shopGoodsId) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private static String codes(String billCode, long shopGoodsId) {
		// The codes come back as JSON array text, the form the billItemCodes parameter takes.
		return line(billCode, shopGoodsId).getAsJsonArray("billItemCodes").toString();
	}

	private static JsonObject goods(long shopGoodsId) {
		// Fetches the whole menu on every call and walks the three levels of categories to goods.
		for (JsonElement first : ok("DataService", "getGoodsData").getAsJsonObject("data").getAsJsonArray("firstCategories")) {
			for (JsonElement second : first.getAsJsonObject().getAsJsonArray("secondCategories")) {
				for (JsonElement goods : second.getAsJsonObject().getAsJsonArray("goods")) {
					if (goods.getAsJsonObject().get("id").getAsLong() == shopGoodsId) {
						return goods.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	private static double colaMinus() {
		JsonObject data = ok("DataService", "getGoodsData").getAsJsonObject("data");
		// Reads the first stock entry; sendBill expects it to rise by 2 when one SET is sent.
		return data.getAsJsonArray("stockGoods").get(0).getAsJsonObject().get("minusQuantity").getAsDouble();
	}

	private static void clean(String billCode) {
		// Frees the table so later freeTable calls can find it empty.
		ok("TableService", "cleanTable", "billCode", billCode, "shopUserId", USER_ID);
	}

	@Test
	public void menu() {
		JsonObject data = ok("DataService", "getGoodsData").getAsJsonObject("data");
		// These counts describe the downloaded menu data, not anything sent here.
		assertEquals(3, data.getAsJsonArray("firstCategories").size());
		assertEquals(3, data.getAsJsonArray("tastes").size());
		assertEquals(2, goods(104).getAsJsonArray("standards").size());
		assertEquals(2, goods(105).getAsJsonArray("sets").size());
		assertEquals(2, goods(106).getAsJsonArray("fixSets").size());
		assertEquals(2, data.getAsJsonArray("stockGoods").get(0).getAsJsonObject().getAsJsonArray("items").size());
	}

	@Test
	public void sendBill() throws Exception {
		String billCode = openTable(freeTable(1));
		// Printer output and stock are snapshotted before sending, so only what this test causes
		// is checked.
		String kitchen = printed(KITCHEN_PRINTER);
		String receipt = printed(RECEIPT_PRINTER);
		double minus = colaMinus();
		ok("BillService", "presendBill", "billCode", billCode, "shopUserId", USER_ID, "billItems",
				"[" + String.format(RICE, 1) + "]");
		send(billCode, String.format(CHICKEN, 2), SET);
		// Presend items count too: rice 2, chicken 2 × 38 = 76 and the set 45 give 123.
		assertEquals(2 + 76 + 45, bill(billCode).get("receivables").getAsDouble());
		assertEquals(2, line(billCode, 105).getAsJsonArray("billItemSets").size());
		assertEquals(minus + 2, colaMinus());
		// The receipt must show 76.00, the two dishes' total.
		awaitPrinted(RECEIPT_PRINTER, receipt, "76.00");
		awaitPrinted(KITCHEN_PRINTER, kitchen, "宫保鸡丁 微辣");
		awaitPrinted(KITCHEN_PRINTER, kitchen, "分单");
		clean(billCode);
	}

	@Test
	public void editItems() throws Exception {
		String billCode = openTable(freeTable(1));
		send(billCode, String.format(CHICKEN, 1), String.format(RICE, 2));
		String chicken = codes(billCode, 101);
		String rice = codes(billCode, 103);
		String kitchen = printed(KITCHEN_PRINTER);
		String receipt = printed(RECEIPT_PRINTER);
		// Raising the chicken from 1 to 3 adds two portions and should print an add slip.
		ok("GoodsService", "changeQuantity", "billItemCodes", chicken, "quantity", "3", "shopUserId", USER_ID);
		// 加菜单只印加的两份的钱
		String slip = awaitPrinted(RECEIPT_PRINTER, receipt, "加菜单");
		// The leading space makes 76.00 match as a whole amount.
		assertTrue(slip.contains(" 76.00"), slip);
		// Dropping back to 1 portion must produce a cancellation slip at the kitchen.
		ok("GoodsService", "changeQuantity", "billItemCodes", chicken, "quantity", "1", "shopUserId", USER_ID);
		awaitPrinted(KITCHEN_PRINTER, kitchen, "退菜单");
		// hurryGoods takes one code, so brackets and quotes are stripped from the one-element
		// array text.
		ok("GoodsService", "hurryGoods", "billItemCode", chicken.replaceAll("[\\[\\]\"]", ""), "amount", "1",
				"shopUserId", USER_ID);
		awaitPrinted(KITCHEN_PRINTER, kitchen, "催菜单");
		ok("GoodsService", "changeDiscount", "billItemCodes", rice, "discountRate", "0.5", "shopUserId", USER_ID);
		// 参与区域折扣的宫保鸡丁也留着自己的八折
		ok("GoodsService", "changeDiscount", "billItemCodes", chicken, "discountRate", "0.8", "shopUserId", USER_ID);
		// Rice becomes 2 × 3 = 6, halved to 3 by its 0.5 discount.
		ok("GoodsService", "changePrice", "billItemCodes", rice, "price", "3", "shopUserId", USER_ID);
		// With the chicken free only the rice's 3 remains.
		ok("GoodsService", "free", "billItemCodes", chicken, "shopUserId", USER_ID);
		assertEquals(3.0, bill(billCode).get("receivables").getAsDouble());
		ok("GoodsService", "cancelFree", "billItemCodes", chicken, "shopUserId", USER_ID);
		// After cancelFree the chicken is 38 × 0.8 = 30.4, giving 33.4, while totalGoodsPrice
		// stays the undiscounted 38 + 6.
		JsonObject bill = bill(billCode);
		assertEquals(38 + 6, bill.get("totalGoodsPrice").getAsDouble());
		assertEquals(33.4, bill.get("receivables").getAsDouble());
		// Marking goods 102 empty shows on the menu, and cancelEmptyGoods clears it.
		ok("GoodsService", "emptyGoods", "shopGoodsId", "102", "shopUserId", USER_ID);
		assertTrue(goods(102).get("isEmpty").getAsBoolean());
		ok("GoodsService", "cancelEmptyGoods", "shopGoodsId", "102", "shopUserId", USER_ID);
		assertTrue(!goods(102).get("isEmpty").getAsBoolean());
		clean(billCode);
	}

	@Test
	public void stockLow() {
		String billCode = openTable(freeTable(1));
		send(billCode, SET);
		// 1000 sets would need 2000 units of cola stock, so the change is refused.
		JsonObject rsp = call("GoodsService", "changeQuantity", "billItemCodes", codes(billCode, 105), "quantity", "1000",
				"shopUserId", USER_ID);
		assertEquals("库存不足", rsp.get("errorMessage").getAsString());
		clean(billCode);
	}

	@Test
	public void adjustBill() {
		// 包间：服务费 0.1，茶位费每人 5
		String billCode = openTable(freeTable(2));
		send(billCode, String.format(CHICKEN, 1));
		// Three people at 5 each give the 15 cover charge.
		ok("BillService", "changePeopleCount", "billCode", billCode, "peopleCount", "3", "shopUserId", USER_ID);
		ok("BillService", "changeDiscount", "billCode", billCode, "discountRate", "0.9", "shopUserId", USER_ID);
		// Service 0.2 replaces the area's 0.1 and is taken on the undiscounted 38, giving 7.6; 38
		// − 3.8 + 7.6 + 15 = 56.8.
		ok("BillService", "changeService", "billCode", billCode, "serviceRate", "0.2", "shopUserId", USER_ID);
		JsonObject bill = bill(billCode);
		assertEquals(15.0, bill.get("coverCharge").getAsDouble());
		assertEquals(3.8, bill.get("totalDiscount").getAsDouble());
		assertEquals(7.6, bill.get("totalService").getAsDouble());
		assertEquals(56.8, bill.get("receivables").getAsDouble());
		clean(billCode);
	}

	@Test
	public void queries() {
		// Area 0 accepts a free table in any area.
		String billCode = openTable(freeTable(0));
		send(billCode, String.format(RICE, 1));
		// Two sends of rice merge into one line: amount 3, consumption 6, two item codes.
		send(billCode, String.format(RICE, 2));
		JsonObject rice = line(billCode, 103);
		assertEquals(3.0, rice.get("amount").getAsDouble());
		assertEquals(6.0, rice.get("totalGoodsConsume").getAsDouble());
		assertEquals(2, rice.getAsJsonArray("billItemCodes").size());
		assertTrue(ok("DataService", "getBillListData").getAsJsonArray("data").toString().contains(billCode));
		// The activity log lists the bill's actions in order, starting with opening the table.
		JsonArray logs = ok("DataService", "getActivityLogData", "billCode", billCode).getAsJsonArray("data");
		assertEquals("开台", logs.get(0).getAsJsonObject().get("activityName").getAsString());
		assertEquals("送单", logs.get(2).getAsJsonObject().get("activityName").getAsString());
		clean(billCode);
	}
}
