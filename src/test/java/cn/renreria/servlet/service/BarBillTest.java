/*
 * Drives bar-code bills through service calls: hanging, adding dishes, deleting, checking out and
 * one-call barCheckout. Each test checks amounts, bill states, stock and printed slips. Stock is
 * compared with a reading taken earlier in the same test rather than with fixed numbers.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.printer.PrinterServer;

/** 牌号单（快餐）：挂单、加菜、删单、结账，一次下单结账 */
class BarBillTest extends PosTest {
	/**
	 * Price 38, amount 1, so each use adds 38 to a bill.
	 */
	private static final String CHICKEN = "{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":1,\"price\":38,"
			+ "\"discountRate\":1,\"standardDefinitionName\":\"份\"}";
	/** 工作餐：套餐一份，子项米饭两碗 */
	private static final String LUNCH = "{\"shopGoodsId\":106,\"shopGoodsName\":\"工作餐\",\"amount\":1,\"price\":36,\"discountRate\":1,"
			+ "\"billItemSets\":[{\"shopGoodsId\":103,\"shopGoodsName\":\"米饭\",\"amount\":2,\"subGoodsCount\":2,\"price\":0,\"discountRate\":1}]}";

	/** 中杯可乐，每杯扣库存1 */
	private static String cola(int amount) {
		// Price 5 each, so amount 2 makes 10 owed.
		return "{\"shopGoodsId\":104,\"shopGoodsName\":\"可乐\",\"amount\":" + amount + ",\"price\":5,\"discountRate\":1,"
				+ "\"standardDefinitionId\":1,\"standardValueDefinitionId\":1,\"standardValueDefinitionName\":\"中杯\"}";
	}

	/** 可乐库存已扣的量 */
	private static double colaTaken() {
		JsonObject stock = ok("DataService", "getGoodsData").getAsJsonObject("data").getAsJsonArray("stockGoods").get(0)
				.getAsJsonObject();
		// Reads the first stockGoods entry, which these tests treat as the cola. Deducted minus
		// added back rises by 2 when two colas are hung.
		return stock.get("minusQuantity").getAsDouble() - stock.get("addQuantity").getAsDouble();
	}

	/** 挂单并从挂单列表取回该单 */
	private static JsonObject hang(int barCode, String items) {
		ok("BillService", "hangBill", "barCode", String.valueOf(barCode), "shopUserId", USER_ID, "billItems", items);
		// Finds the bill by bar code in the hang list; if it is missing, an AssertionError ends
		// the test.
		for (JsonElement e : ok("DataService", "getHangBillData").getAsJsonArray("data")) {
			if (e.getAsJsonObject().get("barCode").getAsString().equals(String.valueOf(barCode))) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("挂单列表里没有牌号 " + barCode);
	}

	@Test
	void hangBillTakesStockAndRefusesUsedBarCode() {
		double taken = colaTaken();
		JsonObject bill = hang(901, "[" + cola(2) + "]");
		// -1 is a hung bill's state; 10 = 2 colas × 5.
		assertEquals(-1, bill.get("state").getAsInt());
		assertEquals(10.0, bill.get("receivables").getAsDouble());
		assertEquals(taken + 2, colaTaken());
		assertTrue(ok("BillService", "canObtainBill").get("data").getAsBoolean());
		// Bar code 901 is still in use, so a second hang is refused with an error message.
		JsonObject rsp = call("BillService", "hangBill", "barCode", "901", "shopUserId", USER_ID, "billItems", "[" + cola(1) + "]");
		assertEquals("牌号已存在", rsp.get("errorMessage").getAsString());
		// Deleting frees bar code 901 and returns both colas to stock.
		ok("BillService", "deleteBill", "billCode", bill.get("billCode").getAsString(), "shopUserId", USER_ID);
	}

	@Test
	void addToBillPrintsOnlyWhenSet() throws Exception {
		ok("ShopService", "setPrintHangBill", "isPrint", "0");
		// Snapshot of the receipt output; later output equal to it means nothing new was printed.
		String receipt = printed(RECEIPT_PRINTER);
		String billCode = hang(902, "[" + cola(1) + "]").get("billCode").getAsString();
		ok("BillService", "addToBill", "billCode", billCode, "shopUserId", USER_ID, "billItems", "[" + CHICKEN + "]");
		// The pause gives any print time to arrive, so the equality check really shows nothing was
		// printed.
		Thread.sleep(1000);
		assertEquals(receipt, printed(RECEIPT_PRINTER));
		// 5 for the cola plus 38 for the chicken gives 43.
		assertEquals(43.0, bill(billCode).get("receivables").getAsDouble());

		ok("ShopService", "setPrintHangBill", "isPrint", "1");
		String kitchen = printed(KITCHEN_PRINTER);
		billCode = hang(903, "[" + cola(1) + "]").get("billCode").getAsString();
		// With printing on, hanging 903 prints a slip naming it. The added dish goes to the
		// receipt printer and to the kitchen, where the slip also names 903.
		awaitPrinted(RECEIPT_PRINTER, receipt, "牌号:903");
		ok("BillService", "addToBill", "billCode", billCode, "shopUserId", USER_ID, "billItems", "[" + CHICKEN + "]");
		awaitPrinted(RECEIPT_PRINTER, receipt, "加菜单");
		assertTrue(awaitPrinted(KITCHEN_PRINTER, kitchen, "宫保鸡丁").contains("牌号:903"));
		// Restores the off setting used at the start of this test.
		ok("ShopService", "setPrintHangBill", "isPrint", "0");
	}

	@Test
	void deleteBillReturnsStock() {
		double taken = colaTaken();
		String billCode = hang(904, "[" + cola(3) + "]").get("billCode").getAsString();
		// Three colas raise the deducted count by 3; deleting the bill brings it back to the start
		// value.
		assertEquals(taken + 3, colaTaken());
		ok("BillService", "deleteBill", "billCode", billCode, "shopUserId", USER_ID);
		assertEquals(taken, colaTaken());
		assertFalse(ok("DataService", "getBillData", "billCode", billCode).has("data"));
	}

	@Test
	void checkoutOfHungBillPrintsReceiptAndKitchenSlips() throws Exception {
		startWork(USER_ID);
		String billCode = hang(905, "[" + CHICKEN + "," + cola(1) + "]").get("billCode").getAsString();
		String receipt = printed(RECEIPT_PRINTER);
		String kitchen = printed(KITCHEN_PRINTER);
		// 38 + 5 = 43 owed and 50 paid, so change is 7 and the state becomes 2.
		assertEquals("结账成功", ok("BillService", "checkout", "billCode", billCode, "shopUserId", USER_ID, "userPay", "50",
				"shopPublicPaymentModeId", "1").get("errorMessage").getAsString());
		JsonObject bill = bill(billCode);
		assertEquals(2, bill.get("state").getAsInt());
		assertEquals(7.0, bill.get("changeBack").getAsDouble());
		assertTrue(awaitPrinted(RECEIPT_PRINTER, receipt, "找零").contains(billCode));
		assertTrue(awaitPrinted(KITCHEN_PRINTER, kitchen, "宫保鸡丁").contains(billCode));
		assertEquals(43.0, awaitUpload("checkout", billCode).get("actualPrice").getAsDouble());
	}

	@Test
	void barCheckoutSavesItemsAndChecksOutInOneCall() {
		startWork(USER_ID);
		double taken = colaTaken();
		// An empty billCode makes a new bill. LUNCH 36 plus one cola 5 gives 41, and the data is
		// the new bill code.
		JsonObject rsp = ok("BillService", "barCheckout", "barCode", "906", "billCode", "", "shopUserId", USER_ID, "userPay",
				"50", "shopPublicPaymentModeId", "1", "billItems", "[" + LUNCH + "," + cola(1) + "]");
		JsonObject bill = bill(rsp.get("data").getAsString());
		assertEquals(2, bill.get("state").getAsInt());
		assertEquals(41.0, bill.get("actualPrice").getAsDouble());
		// 套餐子项的下单数是它自己的数量
		JsonObject rice = bill.getAsJsonArray("billItems").get(0).getAsJsonObject().getAsJsonArray("billItemSets").get(0)
				.getAsJsonObject();
		assertEquals(2.0, rice.get("amountOrder").getAsDouble());

		// 挂着的单：按完整清单改量后结账，库存只差改动的量
		JsonObject hung = hang(907, "[" + cola(2) + "]");
		String billCode = hung.get("billCode").getAsString();
		JsonObject item = hung.getAsJsonArray("billItems").get(0).getAsJsonObject();
		item.addProperty("amount", 3);
		// The full list replaces the hung one: colas go from 2 to 3, so 15 is owed and paid. Stock
		// taken is 1 (bill 906) plus 3, i.e. taken + 4.
		rsp = ok("BillService", "barCheckout", "barCode", "907", "billCode", billCode, "shopUserId", USER_ID, "userPay", "15",
				"shopPublicPaymentModeId", "1", "billItems", "[" + item + "]");
		assertEquals(billCode, rsp.get("data").getAsString());
		bill = bill(billCode);
		assertEquals(2, bill.get("state").getAsInt());
		assertEquals(15.0, bill.get("actualPrice").getAsDouble());
		assertEquals(taken + 4, colaTaken());

		// 清单里去掉的可乐退回库存
		billCode = hang(908, "[" + cola(2) + "," + CHICKEN + "]").get("billCode").getAsString();
		// Sending only the chicken drops bill 908's two colas, so they return to stock and the
		// count stays taken + 4.
		ok("BillService", "barCheckout", "barCode", "908", "billCode", billCode, "shopUserId", USER_ID, "userPay", "38",
				"shopPublicPaymentModeId", "1", "billItems", "[" + CHICKEN + "]");
		assertEquals(taken + 4, colaTaken());
	}

	@Test
	void barCheckoutWithPrinterOffIsCheckedOut() throws Exception {
		startWork(USER_ID);
		JsonObject rsp;
		// Stopping the printer makes printing fail. finally restarts it on the same ports so later
		// tests can print.
		sPrinter.stop();
		try {
			rsp = ok("BillService", "barCheckout", "barCode", "909", "billCode", "", "shopUserId", USER_ID, "userPay", "40",
					"shopPublicPaymentModeId", "1", "billItems", "[" + CHICKEN + "]");
		} finally {
			sPrinter.start(RECEIPT_PRINTER, KITCHEN_PRINTER, PrinterServer.PROBE_PORT);
		}
		// The answer reports the print failure, yet the bill is still checked out in state 2.
		assertEquals("打印失败", rsp.get("errorMessage").getAsString());
		assertEquals(2, bill(rsp.get("data").getAsString()).get("state").getAsInt());
	}
}
