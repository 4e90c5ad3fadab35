/*
 * Exercises paying, checkout, merged-table checkout and reverse checkout through service calls,
 * with startWork run for USER_ID once before all tests. States asserted are 1 after payBill, 0
 * after cancelling, 2 after checkout and 3 after reversing. The tests also check change,
 * rounding-off, payment rows, printed slips and uploads.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.renreria.dao.db.DbUtils;

/** 买单（预结单）、结账、并台结账、反结账 */
public class CheckoutTest extends PosTest {

	@BeforeAll
	static void atWork() {
		startWork(USER_ID);
	}

	private static JsonObject checkout(String billCode, String userId, double userPay, String modeId) {
		// userPay goes through String.valueOf, so 40 is sent as "40.0".
		return call("BillService", "checkout", "billCode", billCode, "shopUserId", userId, "userPay",
				String.valueOf(userPay), "shopPublicPaymentModeId", modeId);
	}

	/** 账单第 row 条支付记录的金额 */
	private static double paid(JsonObject bill, int row) {
		// paymentContent is a JSON array stored as a string, so it is parsed again before picking
		// the row.
		return JsonParser.parseString(bill.get("paymentContent").getAsString()).getAsJsonArray().get(row)
				.getAsJsonObject().get("amount").getAsDouble();
	}

	private static void payAndCheckout(String billCode, double userPay) {
		ok("BillService", "payBill", "billCode", billCode, "shopUserId", USER_ID);
		assertEquals("结账成功", checkout(billCode, USER_ID, userPay, "1").get("errorMessage").getAsString());
	}

	@Test
	public void payBillAndCancel() throws Exception {
		String billCode = sentTableBill();
		String before = printed(RECEIPT_PRINTER);
		ok("BillService", "payBill", "billCode", billCode, "shopUserId", USER_ID);
		assertEquals(1, bill(billCode).get("state").getAsInt());
		// Waits for new receipt output holding the QR marker; the link embeds the shop id and bill
		// code.
		String slip = awaitPrinted(RECEIPT_PRINTER, before, "[二维码");
		assertTrue(slip.contains("[二维码 http://127.0.0.1:9091/qr/pay/order/" + SHOP_ID + "/" + billCode + "]"), slip);
		// Paying uploads a pre-pay record with the same receivables. Cancelling uploads a cancel
		// record and returns the bill to state 0.
		assertEquals(receivables(billCode), awaitUpload("qr_scene_pre_pay", billCode).get("receivables").getAsDouble());

		ok("BillService", "cancelPayBill", "billCode", billCode, "shopUserId", USER_ID);
		assertEquals(0, bill(billCode).get("state").getAsInt());
		awaitUpload("qr_scene_pre_pay_cancel", billCode);
		payAndCheckout(billCode, receivables(billCode));
	}

	@Test
	public void checkoutData() {
		String billCode = sentTableBill();
		JsonObject data = ok("DataService", "getCheckoutData", "billCode", billCode).getAsJsonObject("data");
		// getCheckoutData must match the bill's receivables and list payment mode 1000 and member
		// MU0002.
		assertTrue(bill(billCode).get("receivables").getAsDouble() >= 42);
		assertEquals(bill(billCode).get("receivables").getAsDouble(),
				data.getAsJsonObject("checkoutBill").get("receivables").getAsDouble());
		assertTrue(data.getAsJsonArray("paymentModes").toString().contains("\"shopPublicPaymentModeId\":1000"));
		assertTrue(data.getAsJsonObject("memberData").getAsJsonArray("members").toString().contains("MU0002"));
		payAndCheckout(billCode, receivables(billCode));
	}

	@Test
	public void checkoutInCommaDecimalLocale() {
		String billCode = openTable(freeTable(0));
		ok("BillService", "sendBill", "billCode", billCode, "shopUserId", USER_ID, "isAddGoods", "0", "billItems",
				"[{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":1,\"price\":38.5,\"discountRate\":1}]");
		Locale locale = Locale.getDefault();
		// GERMANY uses a comma decimal separator, yet the change must still be 40 − 38.5 = 1.5.
		// The default is JVM-wide, so finally restores it.
		Locale.setDefault(Locale.GERMANY);
		try {
			payAndCheckout(billCode, 40);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(1.5, bill(billCode).get("changeBack").getAsDouble());
	}

	@Test
	public void checkout() throws Exception {
		// 现金多付：找零，现金一行记实收；桌台随最后一张单空出；结账单打到前台
		String cash = sentTableBill();
		long tableId = bill(cash).get("shopTableId").getAsLong();
		double receivables = receivables(cash);
		ok("BillService", "payBill", "billCode", cash, "shopUserId", USER_ID);
		String before = printed(RECEIPT_PRINTER);
		// Paying 20 over in cash gives change 20 and one payment row holding only the receivables.
		// The bill is on the current shift and the table is free (state 0).
		assertEquals("结账成功", checkout(cash, USER_ID, receivables + 20, "1").get("errorMessage").getAsString());
		JsonObject paid = bill(cash);
		assertEquals(2, paid.get("state").getAsInt());
		assertEquals(20, paid.get("changeBack").getAsDouble(), 0.001);
		assertEquals(ok("DataService", "getShiftData", "shopUserId", USER_ID).getAsJsonObject("data")
				.getAsJsonObject("shift").get("shiftCode").getAsString(), paid.get("shiftCode").getAsString());
		assertEquals(1, paid.get("paymentCount").getAsInt());
		assertEquals(receivables, paid(paid, 0), 0.001);
		assertEquals(0, table(tableId).get("tableState").getAsInt());
		String receipt = printed(RECEIPT_PRINTER).substring(before.length());
		// (?s) lets . match line breaks, so the change line can sit anywhere in the receipt.
		assertTrue(receipt.contains(cash) && receipt.matches("(?s).*找零 +20\\.00.*"), receipt);

		// 别的方式多付：记全额，另有负的现金行抵找零
		String other = sentTableBill();
		ok("BillService", "payBill", "billCode", other, "shopUserId", USER_ID);
		receivables = receivables(other);
		// Mode 1000 overpaid by 20 gives two rows: row 0 is −20 cash for the change, and row 1 is
		// the full amount paid.
		assertEquals(0, checkout(other, USER_ID, receivables + 20, "1000").get("errorCode").getAsInt());
		JsonObject paidOther = bill(other);
		assertEquals(2, paidOther.get("paymentCount").getAsInt());
		assertEquals(-20, paid(paidOther, 0), 0.001);
		assertEquals(receivables + 20, paid(paidOther, 1), 0.001);

		// 少付：不在班的店员不能结；超过抹零规则（1元）不能结；规则以内记抹零
		String less = sentTableBill();
		ok("BillService", "payBill", "billCode", less, "shopUserId", USER_ID);
		receivables = receivables(less);
		JsonObject shift = ok("DataService", "getShiftData", "shopUserId", USER_ID_2).getAsJsonObject("data");
		// If the second user has a shift, startShift is called with its code; that user's checkout
		// is then refused with the shift error.
		if (shift.has("shift")) {
			ok("UserService", "startShift", "shiftCode", shift.getAsJsonObject("shift").get("shiftCode").getAsString(),
					"shopUserId", USER_ID_2);
		}
		assertEquals("获取交班表失败", checkout(less, USER_ID_2, receivables, "1").get("errorMessage").getAsString());
		// 1.5 short exceeds the 1.0 limit and is refused. 0.5 short is accepted, stored as
		// reduceMantissa 0.5 with actualPrice receivables − 0.5.
		assertEquals("最高抹零金额为：1.0", checkout(less, USER_ID, receivables - 1.5, "1").get("errorMessage").getAsString());
		assertEquals(0, checkout(less, USER_ID, receivables - 0.5, "1").get("errorCode").getAsInt());
		assertEquals(0.5, bill(less).get("reduceMantissa").getAsDouble(), 0.001);
		assertEquals(receivables - 0.5, bill(less).get("actualPrice").getAsDouble(), 0.001);
	}

	@Test
	public void mergedCheckout() {
		String sub = sentTableBill();
		String main = sentTableBill();
		double total = receivables(sub) + receivables(main);
		String mainTable = bill(main).get("shopTableId").getAsString();
		// Merging sub onto main's table returns main's code, and sub's receivables become the
		// total of both.
		assertEquals(main, ok("TableService", "mergeTable", "billCode", sub, "shopTableId", mainTable, "shopUserId",
				USER_ID).get("data").getAsString());
		assertEquals(total, receivables(sub), 0.001);

		// Paying through sub marks main paid, and cancelling through main reopens sub, so either
		// code acts on the whole group.
		ok("BillService", "mergePayBill", "billCode", sub, "shopUserId", USER_ID);
		assertEquals(1, bill(main).get("state").getAsInt());
		ok("BillService", "cancelMergePayBill", "billCode", main, "shopUserId", USER_ID);
		assertEquals(0, bill(sub).get("state").getAsInt());
		ok("BillService", "mergePayBill", "billCode", main, "shopUserId", USER_ID);
		assertEquals(0, checkout(sub, USER_ID, total + 20, "1").get("errorCode").getAsInt());

		JsonObject summary = null;
		for (JsonElement e : ok("DataService", "getBillListData").getAsJsonArray("data")) {
			JsonObject b = e.getAsJsonObject();
			if (b.has("mainBillCode") && main.equals(b.get("mainBillCode").getAsString())) {
				assertEquals(2, b.get("state").getAsInt());
				// Every bill under main ends in state 2. The billType 2 bill holds the totals and
				// the type 1 bills hold no payments; with no type 2 bill, summary stays null and
				// the asserts below throw.
				if (b.get("billType").getAsInt() == 2) {
					summary = b;
				} else {
					assertEquals(1, b.get("billType").getAsInt());
					assertEquals(0, b.get("paymentCount").getAsInt());
				}
			}
		}
		assertEquals(total, summary.get("receivables").getAsDouble(), 0.001);
		assertEquals(20, summary.get("changeBack").getAsDouble(), 0.001);
		assertEquals(1, summary.get("paymentCount").getAsInt());
		assertEquals(total, paid(summary, 0), 0.001);
	}

	@Test
	public void mergedCheckoutWithoutCashModeLeavesGroupUnpaid() {
		String sub = sentTableBill();
		String main = sentTableBill();
		ok("TableService", "mergeTable", "billCode", sub, "shopTableId", bill(main).get("shopTableId").getAsString(),
				"shopUserId", USER_ID);
		ok("BillService", "mergePayBill", "billCode", main, "shopUserId", USER_ID);
		double total = receivables(sub);
		// 扫码多付要一行负的现金找零；没有现金方式时结不了，整组仍是买单状态
		DbUtils.execSql("update ShopPaymentMode set shopPublicPaymentModeId=-1 where shopPublicPaymentModeId=1");
		try {
			// Overpaying with mode 1000 needs a negative cash row for the change. Without a cash
			// mode the checkout is refused and both bills stay in state 1.
			assertEquals("现金支付方式不存在，无法结账", checkout(sub, USER_ID, total + 20, "1000").get("errorMessage").getAsString());
		} finally {
			DbUtils.execSql("update ShopPaymentMode set shopPublicPaymentModeId=1 where shopPublicPaymentModeId=-1");
		}
		assertEquals(1, bill(sub).get("state").getAsInt());
		assertEquals(1, bill(main).get("state").getAsInt());
		assertEquals(0, checkout(sub, USER_ID, total, "1").get("errorCode").getAsInt());
	}

	@Test
	public void payBillOnMergedBillEndsMergeAndUploadsIt() throws Exception {
		String sub = sentTableBill();
		String main = sentTableBill();
		ok("TableService", "mergeTable", "billCode", sub, "shopTableId", bill(main).get("shopTableId").getAsString(),
				"shopUserId", USER_ID);
		// Plain payBill on a merged bill splits the group: main's mainBillCode becomes empty and
		// the upload carries sub's receivables. Each bill is then settled on its own.
		ok("BillService", "payBill", "billCode", sub, "shopUserId", USER_ID);
		assertEquals("", bill(main).get("mainBillCode").getAsString());
		assertEquals(receivables(sub), awaitUpload("qr_scene_pre_pay", sub).get("receivables").getAsDouble());
		assertEquals(0, checkout(sub, USER_ID, receivables(sub), "1").get("errorCode").getAsInt());
		payAndCheckout(main, receivables(main));
	}

	@Test
	public void reverseCheckout() throws Exception {
		String old = sentTableBill();
		long tableId = bill(old).get("shopTableId").getAsLong();
		double receivables = receivables(old);
		// 原单结在第二位店员的班上，交班后由本店员反结账
		startWork(USER_ID_2);
		ok("BillService", "payBill", "billCode", old, "shopUserId", USER_ID);
		assertEquals(0, checkout(old, USER_ID_2, receivables - 0.5, "1").get("errorCode").getAsInt());
		ok("UserService", "startShift", "shiftCode", ok("DataService", "getShiftData", "shopUserId", USER_ID_2)
				.getAsJsonObject("data").getAsJsonObject("shift").get("shiftCode").getAsString(), "shopUserId", USER_ID_2);
		ok("BillService", "reverseCheckout", "billCode", old, "shopUserId", USER_ID);
		// Reversing marks the old bill 3 and puts a fresh copy on the table in state 0 with the
		// same receivables.
		assertEquals(3, bill(old).get("state").getAsInt());

		JsonArray onTable = table(tableId).getAsJsonArray("tableBills");
		assertEquals(1, onTable.size());
		String copy = onTable.get(0).getAsJsonObject().get("billCode").getAsString();
		assertNotEquals(old, copy);
		assertEquals(0, onTable.get(0).getAsJsonObject().get("state").getAsInt());
		assertEquals(receivables, receivables(copy));

		// 重开的单再结一次：这次找零，不带上次的抹零，也不带交班标记（否则上传后从本班消失）
		payAndCheckout(copy, receivables + 20);
		JsonObject paid = bill(copy);
		assertFalse(paid.get("shiftFlag").getAsBoolean());
		assertEquals(0, paid.get("reduceMantissa").getAsDouble());
		assertEquals(receivables, paid.get("actualPrice").getAsDouble(), 0.001);
		assertEquals(receivables, paid(paid, 0));

		// 上传循环（30秒一轮）送出反结账和结了的单；只在这里等一轮
		awaitUpload("bills_cancel", old);
		assertEquals(2, awaitUpload("checkout", copy).get("state").getAsInt());
	}
}
