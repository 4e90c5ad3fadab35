/*
 * Tests the UserService shift commands with the second user. offWork hands over any shift left
 * open by calling startShift with its code. freshShift then starts work with 200 spare cash and
 * returns the new shift code, so each test begins on its own shift. checkoutOne runs pay-bill and
 * a cash checkout that overpays by 20, returning the receivables that the tests compare with shift
 * payment totals, the printed hand-over slip and the cloud upload.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.renreria.dao.db.DbUtils;

/** 店员上班、交班（用第二位店员，开着的班先交掉） */
public class ShiftTest extends PosTest {
	private static final String USER = USER_ID_2;

	private static JsonObject shiftData() {
		return ok("DataService", "getShiftData", "shopUserId", USER).getAsJsonObject("data");
	}

	private static void assertRefused(String message, String cmd, String... keyValues) {
		// Expects errorCode 1 with exactly this message; the whole response is shown when the code
		// differs.
		JsonObject rsp = call("UserService", cmd, keyValues);
		assertEquals(1, rsp.get("errorCode").getAsInt(), rsp.toString());
		assertEquals(message, rsp.get("errorMessage").getAsString());
	}

	/** 交掉开着的班（前面的测试可能留下） */
	private static void offWork() {
		// startShift with the open shift's code is the hand-over itself, as handOver checks; with
		// no shift there is nothing to do.
		JsonElement shift = shiftData().get("shift");
		if (shift != null) {
			ok("UserService", "startShift", "shiftCode", shift.getAsJsonObject().get("shiftCode").getAsString(),
					"shopUserId", USER);
		}
	}

	/** 不在班时以备用金 200 上班，返回交班号 */
	private static String freshShift() {
		offWork();
		ok("UserService", "startWork", "shopUserId", USER, "spareCash", "200");
		return shiftData().getAsJsonObject("shift").get("shiftCode").getAsString();
	}

	/** 本班结一张单：现金多付 20 找零，返回应收 */
	private static double checkoutOne() {
		String billCode = sentTableBill();
		ok("BillService", "payBill", "billCode", billCode, "shopUserId", USER);
		double receivables = receivables(billCode);
		// Pays receivables + 20 in cash, mode 1, leaving 20 change; for receivables 42 the text
		// sent is 62.0.
		ok("BillService", "checkout", "billCode", billCode, "shopUserId", USER, "userPay",
				String.valueOf(receivables + 20), "shopPublicPaymentModeId", "1");
		return receivables;
	}

	@Test
	public void startWork() throws Exception {
		offWork();
		assertEquals(0, ok("UserService", "isWork", "shopUserId", USER).get("data").getAsInt());
		assertRefused("金额不能小于零", "startWork", "shopUserId", USER, "spareCash", "-1");
		assertRefused("用户不存在", "startWork", "shopUserId", "99999", "spareCash", "0");
		// A stopped manager gets the same 用户不存在 answer as an unknown id; finally clears isStop so
		// other tests keep this user.
		DbUtils.execSql("update ShopManager set isStop=1 where shopUserId=?", USER);
		try {
			assertRefused("用户不存在", "startWork", "shopUserId", USER, "spareCash", "0");
		} finally {
			DbUtils.execSql("update ShopManager set isStop=0 where shopUserId=?", USER);
		}
		ok("UserService", "startWork", "shopUserId", USER, "spareCash", "200");
		assertEquals(1, ok("UserService", "isWork", "shopUserId", USER).get("data").getAsInt());
		assertEquals(200, shiftData().getAsJsonObject("shift").get("spareCash").getAsDouble());
		assertRefused("该员工已经上班", "startWork", "shopUserId", USER, "spareCash", "200");
	}

	@Test
	public void shiftDataShowsPaymentsSoFar() {
		freshShift();
		// After two checkouts the first shiftPayments entry is cash, mode 1, with count 2 and the
		// sum of receivables, so the 20 of change paid each time isn't counted.
		double receivables = checkoutOne() + checkoutOne();
		JsonObject cash = shiftData().getAsJsonArray("shiftPayments").get(0).getAsJsonObject();
		assertEquals(1, cash.get("shopPublicPaymentModeId").getAsLong());
		assertEquals(2, cash.get("paymentCount").getAsInt());
		assertEquals(receivables, cash.get("amount").getAsDouble(), 0.001);
	}

	/** 销毁后重新登记、下载：云端交回未交班的班和其中已结的单，本班付款照旧 */
	@Test
	public void rebindRestoresOpenShiftBills() throws Exception {
		String shiftCode = freshShift();
		double receivables = checkoutOne();
		// 上传循环30秒一轮、每种至多10条，前面测试结的单可能还排在前头
		for (int i = 0; !(cloud("GET", "/admin/uploads/shifts", null).toString().contains(shiftCode)
				&& cloud("GET", "/admin/uploads/checkout", null).toString().contains(shiftCode)); i++) {
			// Up to 1200 polls of 100 ms, about two minutes, until both the shift and the checkout
			// uploads mention the shift code.
			assertTrue(i < 1200, "云端没有收到本班的班次和单");
			Thread.sleep(100);
		}
		// destroy followed by startPos rebuilds local data from the cloud, and the restored
		// shift's cash total must equal the single checkout.
		ok("ShopService", "destroy");
		startPos();
		assertEquals(receivables, shiftData().getAsJsonArray("shiftPayments").get(0).getAsJsonObject().get("amount")
				.getAsDouble(), 0.001);
	}

	@Test
	public void changeCashboxBalance() {
		String shiftCode = freshShift();
		assertRefused("金额不能小于零", "changeCashboxBalance", "shiftCode", shiftCode, "cashboxBalance", "-1",
				"shopUserId", USER);
		// The balance of 350 replaces the value the shift started with and reads back as
		// cashboxBalance.
		ok("UserService", "changeCashboxBalance", "shiftCode", shiftCode, "cashboxBalance", "350", "shopUserId", USER);
		assertEquals(350, shiftData().getAsJsonObject("shift").get("cashboxBalance").getAsDouble());
	}

	@Test
	public void handOver() throws Exception {
		String shiftCode = freshShift();
		double receivables = checkoutOne();
		String before = printed(RECEIPT_PRINTER);
		// After hand-over a second startShift is refused with 已经交班 and the user is off work.
		ok("UserService", "startShift", "shiftCode", shiftCode, "shopUserId", USER);
		assertRefused("已经交班", "startShift", "shiftCode", shiftCode, "shopUserId", USER);
		assertEquals(0, ok("UserService", "isWork", "shopUserId", USER).get("data").getAsInt());
		String slip = awaitPrinted(RECEIPT_PRINTER, before, "交班单");
		String total = String.format("%.2f", receivables);
		// With receivables 42 the total is 42.00, and both the 应收总额 line and the 现金(1笔) line must
		// show it; (?s) lets .* cross line breaks.
		assertTrue(slip.matches("(?s).*应收总额 +" + total + ".*现金\\(1笔\\) +" + total + ".*"), slip);

		// 上传循环把交班表连同按方式的合计送上云端，之后本地的交班行删掉
		for (int i = 0; i < 400; i++) {
			// Looks for this shift with state 1 among the cloud's shift uploads, with one bill and
			// the receivables in both the total and the first payment row.
			for (JsonElement e : cloud("GET", "/admin/uploads/shifts", null).getAsJsonArray()) {
				JsonObject shift = e.getAsJsonObject();
				if (shiftCode.equals(shift.get("shiftCode").getAsString()) && shift.get("state").getAsInt() == 1) {
					assertEquals(1, shift.get("billCount").getAsInt());
					assertEquals(receivables, shift.get("receivables").getAsDouble(), 0.001);
					assertEquals(receivables, shift.getAsJsonArray("shiftPaymentList").get(0).getAsJsonObject()
							.get("amount").getAsDouble(), 0.001);
					// The inner wait shares i with the outer loop, so 400 polls of 100 ms bound
					// both waits together; 交班表不存在 shows that the local row was deleted.
					while (!"交班表不存在".equals(call("UserService", "startShift", "shiftCode", shiftCode,
							"shopUserId", USER).get("errorMessage").getAsString()) && i++ < 400) {
						Thread.sleep(100);
					}
					assertTrue(i < 400, "本地交班表没有删除");
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("云端没有收到交班表 " + shiftCode);
	}
}
