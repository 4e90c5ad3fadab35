/*
 * Exercises QR and pay-code checkout through the PayService commands. Pre-pay orders are uploaded
 * to the cloud, a customer pays over HTTP on the cloud's QR address, the POS pulls the result, and
 * the bill is checked out with a pay verify code, including mixed code-and-cash payments. Codes
 * come either from the pay result or from PayVerifyCodeUtils.createVerifyCode for an amount, and
 * wrong() derives one that must fail the check. Table tests get a sent bill from tableBill; bar
 * tests let the service create the bill by passing an empty billCode.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.renreria.util.PayVerifyCodeUtils;

/** 扫码付款：预付单上传、支付结果、付款码结账 */
class QrPayTest extends PosTest {
	/** 宫保鸡丁一份加米饭两碗，应收42 */
	private static final String ITEMS = "[{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":1,\"price\":38,\"discountRate\":1,"
			+ "\"enableAreaDiscount\":true},{\"shopGoodsId\":103,\"shopGoodsName\":\"米饭\",\"amount\":2,\"price\":2,\"discountRate\":1}]";

	/** 大厅开台送单，返回账单号 */
	private static String tableBill() {
		String billCode = openTable(freeTable(1));
		// Table bills are sent with isAddGoods false and ITEMS, so every table test starts from
		// receivables 42.
		ok("BillService", "sendBill", "billCode", billCode, "shopUserId", USER_ID, "isAddGoods", "false", "billItems", ITEMS);
		return billCode;
	}

	/** 顾客打开预结单上的二维码地址付款，返回云端的答复 */
	private static HttpResponse<String> customerPays(String billCode) throws Exception {
		// A plain GET on the cloud's QR order address; tests check its status: 200 once paid, 409
		// after the pre-pay was cancelled.
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:9091/qr/pay/order/" + SHOP_ID
				+ "/" + billCode)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** 等本机拉到该单的支付结果 */
	private static JsonObject awaitPayResult(String billCode) throws Exception {
		for (int i = 0; i < 100; i++) {
			// getPayResult answers without data until the result has been pulled, so the presence
			// of data ends the wait; at most 100 polls.
			JsonObject rsp = ok("PayService", "getPayResult", "billCode", billCode);
			if (rsp.has("data")) {
				return rsp.getAsJsonObject("data");
			}
			Thread.sleep(100);
		}
		fail("没有收到支付结果: " + billCode);
		return null;
	}

	/** 同样的随机位配另一个校验位：对该金额必不通过 */
	private static String wrong(String code) {
		// Keeps the first two characters and sets the last two to 00, or to 01 when they already
		// are 00; for example 4715 becomes 4700 and 4700 becomes 4701.
		return code.substring(0, 2) + (code.endsWith("00") ? "01" : "00");
	}

	private static JsonObject order(String billCode) throws Exception {
		// Searches the shop's orders list in the cloud for the bill; null when it hasn't been
		// uploaded.
		for (JsonElement e : cloud("GET", "/admin/shops/" + SHOP_ID, null).getAsJsonObject().getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("billCode").getAsString().equals(billCode)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	void tablePrePayPaidByCustomerThenCheckedOutWithTheResult() throws Exception {
		startWork(USER_ID);
		String billCode = tableBill();
		// The uploaded pre-pay order carries receivables 42 = 38 + 2 × 2.
		ok("PayService", "qrCodePayUpload", "billCode", billCode, "shopUserId", USER_ID);
		assertEquals(42.0, order(billCode).get("receivables").getAsDouble());

		assertEquals(200, customerPays(billCode).statusCode());
		JsonObject result = awaitPayResult(billCode);
		// The result's payVerifyCode maps back to the same bill through DataService.getPayResult.
		assertTrue(result.get("autoCheckout").getAsBoolean());
		String code = result.get("payVerifyCode").getAsString();
		assertEquals(billCode, ok("DataService", "getPayResult", "payVerifyCode", code).getAsJsonObject("data")
				.get("billCode").getAsString());
		// getPayResultCanPop offers the result until setPayResultRead; afterwards any data it
		// returns must belong to another bill.
		assertTrue(ok("PayService", "getPayResultCanPop").has("data"));
		ok("PayService", "setPayResultRead", "billCode", billCode, "shopUserId", USER_ID);
		JsonObject pop = ok("PayService", "getPayResultCanPop");
		assertFalse(pop.has("data") && pop.getAsJsonObject("data").get("billCode").getAsString().equals(billCode));

		String receipt = printed(RECEIPT_PRINTER);
		// Checking out with the code from the result prints a slip with 扫码支付 and stores the code
		// on the bill.
		ok("PayService", "payCodeCheckout", "billCode", billCode, "shopUserId", USER_ID, "receivables", "42",
				"payVerifyCode", code);
		assertTrue(awaitPrinted(RECEIPT_PRINTER, receipt, "扫码支付").contains(billCode));
		assertEquals(code, ok("DataService", "getBillData", "billCode", billCode).getAsJsonObject("data").get("payVerifyCode")
				.getAsString());
		// The cloud's payResults entry for this bill must be marked acked after checkout.
		for (JsonElement e : cloud("GET", "/admin/shops/" + SHOP_ID, null).getAsJsonObject().getAsJsonArray("payResults")) {
			if (e.getAsJsonObject().get("billCode").getAsString().equals(billCode)) {
				assertTrue(e.getAsJsonObject().has("acked"));
			}
		}
	}

	@Test
	void barPrePayPaidThenCheckedOutWithItems() throws Exception {
		startWork(USER_ID);
		// With an empty billCode, barQrCodePayUpload creates the bill and returns its code; the
		// order stores the bar number 921 as flagNo.
		String billCode = ok("PayService", "barQrCodePayUpload", "barCode", "921", "billCode", "", "shopUserId", USER_ID,
				"receivables", "42").get("data").getAsString();
		assertEquals("921", order(billCode).get("flagNo").getAsString());
		customerPays(billCode);
		String code = awaitPayResult(billCode).get("payVerifyCode").getAsString();
		// The items are only given at checkout; afterwards the bill has state 2 and the code.
		JsonObject rsp = ok("PayService", "barPayCodeCheckout", "barCode", "921", "billCode", billCode, "shopUserId", USER_ID,
				"receivables", "42", "payVerifyCode", code, "billItems", ITEMS);
		assertEquals(billCode, rsp.get("data").getAsString());
		JsonObject bill = ok("DataService", "getBillData", "billCode", billCode).getAsJsonObject("data");
		assertEquals(2, bill.get("state").getAsInt());
		assertEquals(code, bill.get("payVerifyCode").getAsString());
	}

	@Test
	void barPrePayCancelled() throws Exception {
		String billCode = ok("PayService", "barQrCodePayUpload", "barCode", "922", "billCode", "", "shopUserId", USER_ID,
				"receivables", "5").get("data").getAsString();
		// Waits up to 50 polls for the cloud to mark the order cancelled without failing; the 409
		// on payment is the actual check.
		ok("PayService", "barQrCodeCancelPayUpload", "billCode", billCode, "shopUserId", USER_ID);
		for (int i = 0; i < 50 && !order(billCode).get("cancelled").getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertEquals(409, customerPays(billCode).statusCode());
	}

	@Test
	void payCodeCheckoutWithoutResultChecksTheCode() throws Exception {
		startWork(USER_ID);
		String billCode = tableBill();
		// With no pay result, the code is checked against receivables alone: one made for 42.0
		// passes, while wrong() gives 支付金额不匹配.
		String code = PayVerifyCodeUtils.createVerifyCode(42.0);
		String wrong = wrong(code);
		assertEquals("支付金额不匹配", call("PayService", "payCodeCheckout", "billCode", billCode, "shopUserId", USER_ID,
				"receivables", "42", "payVerifyCode", wrong).get("errorMessage").getAsString());
		ok("PayService", "payCodeCheckout", "billCode", billCode, "shopUserId", USER_ID, "receivables", "42",
				"payVerifyCode", code);
		// This awaitUpload takes a bill code, and the checkout_with_payverifycode upload must
		// carry actualPrice 42.
		assertEquals(42.0, awaitUpload("checkout_with_payverifycode", billCode).get("actualPrice").getAsDouble());
	}

	@Test
	void payCodeMixtureCheckoutSplitsWithCash() throws Exception {
		startWork(USER_ID);
		// 类型1：码付50，找零8
		String billCode = tableBill();
		// Type 1: the code pays 50 on 42, and mixtureAmount is the change, 50 − 42 = 8, stored as
		// changeBack.
		ok("PayService", "payCodeMixtureCheckout", "billCode", billCode, "shopUserId", USER_ID, "receivables", "42",
				"payVerifyCode", PayVerifyCodeUtils.createVerifyCode(50.0), "mixtureType", "1", "mixtureAmount", "8");
		assertEquals(8.0, ok("DataService", "getBillData", "billCode", billCode).getAsJsonObject("data").get("changeBack")
				.getAsDouble());
		// 类型2：码付30，现金12
		billCode = tableBill();
		// Type 2: 30 by code plus 12 in cash makes 42; the cash part appears in paymentContent
		// under 现金.
		ok("PayService", "payCodeMixtureCheckout", "billCode", billCode, "shopUserId", USER_ID, "receivables", "42",
				"payVerifyCode", PayVerifyCodeUtils.createVerifyCode(30.0), "mixtureType", "2", "mixtureAmount", "12");
		assertTrue(ok("DataService", "getBillData", "billCode", billCode).getAsJsonObject("data").get("paymentContent")
				.getAsString().contains("{\"amount\":12.0,\"paymentModeName\":\"现金\"}"));
	}

	@Test
	void barPayCodeMixtureCheckout() {
		startWork(USER_ID);
		// One call creates and checks out the bar bill: 32 by code plus 10 in cash gives
		// actualPrice 42 and state 2.
		String billCode = ok("PayService", "barPayCodeMixtureCheckout", "barCode", "923", "billCode", "", "shopUserId", USER_ID,
				"receivables", "42", "payVerifyCode", PayVerifyCodeUtils.createVerifyCode(32.0), "mixtureType", "2",
				"mixtureAmount", "10", "billItems", ITEMS).get("data").getAsString();
		JsonObject bill = ok("DataService", "getBillData", "billCode", billCode).getAsJsonObject("data");
		assertEquals(2, bill.get("state").getAsInt());
		assertEquals(42.0, bill.get("actualPrice").getAsDouble());
	}

	@Test
	void checkVerifyCode() {
		String code = PayVerifyCodeUtils.createVerifyCode(42.0);
		assertTrue(ok("PayService", "checkVerifyCode", "receivables", "42", "payVerifyCode", code).get("data").getAsBoolean());
		assertFalse(ok("PayService", "checkVerifyCode", "receivables", "42", "payVerifyCode", wrong(code)).get("data").getAsBoolean());
		// 随机位也算在校验位里：只改第一位随机数即不通过
		String otherRandom = (code.charAt(0) - '0' + 1) % 10 + code.substring(1);
		assertFalse(ok("PayService", "checkVerifyCode", "receivables", "42", "payVerifyCode", otherRandom).get("data").getAsBoolean());
		// An empty code yields an error response rather than a false data value, so call is used
		// instead of ok.
		assertEquals("付款码不能为空", call("PayService", "checkVerifyCode", "receivables", "42", "payVerifyCode", "")
				.get("errorMessage").getAsString());
	}
}
