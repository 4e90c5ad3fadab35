/*
 * Drives member features end to end through PosTest's request dispatch: opening cards, top-ups
 * with gifts and level changes, paying bills from balance or by pay code, and sync messages pushed
 * from the CloudServer. Each test uses its own member phone number, makes service calls, then
 * checks either the local DAOs or the CloudServer's /admin/uploads lists. Uploads and sync
 * handling finish after the request returns, so those checks poll through await rather than
 * asserting at once. Checkouts pass payment mode 5, so the class makes sure that mode exists
 * locally before any test runs.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.renreria.dao.BillDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.PayVerifyCodeUtils;

/** 会员：开卡、充值、余额结账、付款码会员结账、云端同步 */
class MemberTest extends PosTest {
	/**
	 * DAOs read the local database directly, so balances and bills are checked as stored rather
	 * than as a response reports them.
	 */
	private static final MemberDao MEMBERS = FactoryUtils.getImpl(MemberDao.class);
	private static final BillDao BILLS = FactoryUtils.getImpl(BillDao.class);

	/** 宫保鸡丁 n 份，每份38 */
	private static String chicken(int amount) {
		// Builds a one-line billItems array worth 38 × amount; chicken(4) is 152, the sum the
		// balance checkout below tries to pay.
		return "[{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":" + amount + ",\"price\":38,\"discountRate\":1,"
				+ "\"enableAreaDiscount\":true,\"enableMemberDiscount\":true}]";
	}

	@BeforeAll
	static void enableMemberPaymentMode() throws Exception {
		// A sync is requested only when mode 5 is missing; it then blocks until the local lookup
		// finds the mode, or fails after about ten seconds.
		if (BILLS.getShopPaymentModeByModeId(5) == null) {
			sync("sync_enable_member_payment_mode", () -> BILLS.getShopPaymentModeByModeId(5) != null);
		}
	}

	private static JsonObject addMember(String phone, String name, String amount) {
		// Pays the opening amount with payment mode 1 and returns the raw response, so callers can
		// read error fields as well as data.
		return call("MemberService", "addMember", "phone", phone, "name", name, "amount", amount,
				"shopPublicPaymentModeId", "1", "shopUserId", USER_ID);
	}

	private static JsonObject prepaid(String phone, String amount) {
		// Same raw-response form as addMember, paying the top-up with payment mode 1000.
		return call("MemberService", "memberPrepaid", "phone", phone, "amount", amount, "shopPublicPaymentModeId", "1000",
				"shopUserId", USER_ID);
	}

	private static double balance(String phone) {
		// Throws NullPointerException when no member has this phone, so polls on it only start
		// once the member is known to exist.
		return MEMBERS.getMemberByPhone(phone).accountBalance;
	}

	/** 大厅开台下单并买单，返回账单号 */
	private static String tableBill(String items) {
		// Takes a free table in area 1, sends the items and then calls payBill; tests then see the
		// bill at state 1 until a checkout succeeds.
		String billCode = openTable(freeTable(1));
		ok("BillService", "sendBill", "billCode", billCode, "shopUserId", USER_ID, "billItems", items, "isAddGoods", "0");
		ok("BillService", "payBill", "billCode", billCode, "shopUserId", USER_ID);
		return billCode;
	}

	private static void await(BooleanSupplier done, String what) throws Exception {
		// Up to 100 checks 100 ms apart, about ten seconds, stopping early once done holds; done
		// is tested once more after the loop so a result reached during the last sleep still
		// passes.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		if (!done.getAsBoolean()) {
			fail("等不到: " + what);
		}
	}

	/** 云端替身给本店排一条同步消息，等本机处理到 done 成立 */
	private static void sync(String content, BooleanSupplier done) throws Exception {
		// The content is placed into the JSON text without escaping, so it must contain no quote
		// characters.
		cloud("POST", "/admin/messages", "{\"shopId\":" + SHOP_ID + ",\"messageType\":\"sync\",\"content\":\"" + content + "\"}");
		await(done, content);
	}

	/** 云端替身收到的 kind 上传 */
	private static String uploads(String kind) {
		try {
			// Wraps the checked exception from cloud so this can run inside the BooleanSupplier
			// lambdas passed to await; callers search the returned JSON text.
			return cloud("GET", "/admin/uploads/" + kind, null).toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 云端替身收到的 kind 上传中 field 为 value 的最后一条，没有为 null */
	private static JsonObject lastUpload(String kind, String field, String value) {
		JsonObject last = null;
		// Scans every record and keeps overwriting last, so when one member has several uploads
		// the latest wins; records lacking the field are skipped, and value must not be null.
		for (JsonElement e : JsonParser.parseString(uploads(kind)).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && value.equals(o.get(field).getAsString())) {
				last = o;
			}
		}
		return last;
	}

	@Test
	void addMemberTopsUpWithGiftAndLevelAndUploads() throws Exception {
		JsonObject member = addMember("13910000001", "张三", "500").getAsJsonObject("data");
		// 充500送80，并升到充值500的银卡
		assertEquals(580.0, member.get("accountBalance").getAsDouble());
		assertEquals(2, member.get("individualMemberLevel").getAsInt());
		String memberCode = member.get("memberCode").getAsString();
		// Each upload kind arrives separately, so all three are awaited; members is matched by
		// searching its raw JSON text for the code instead of by a field.
		await(() -> lastUpload("prepaid_record", "memberCode", memberCode) != null
				&& lastUpload("members_account", "memberCode", memberCode) != null
				&& uploads("members").contains(memberCode), "开卡上传");
		// The 80 gift must be recorded separately as cashGift in the top-up record, not only be
		// folded into the balance.
		assertEquals(80.0, lastUpload("prepaid_record", "memberCode", memberCode).get("cashGift").getAsDouble());

		// Validation errors: a seven-digit phone, an empty name, and 13600000000, which no test
		// here creates, so it must come from the downloaded shop data.
		assertEquals("无效的手机号", addMember("1391000", "李四", "0").get("errorMessage").getAsString());
		assertEquals("名称不能为空", addMember("13910000009", "", "0").get("errorMessage").getAsString());
		assertEquals("该会员已存在", addMember("13600000000", "李四", "0").get("errorMessage").getAsString());
	}

	@Test
	void memberPrepaidAddsGiftRaisesLevelAndRefusesNonPositiveAmount() throws Exception {
		assertEquals(0, addMember("13910000002", "李四", "0").get("errorCode").getAsInt());
		JsonObject member = prepaid("13910000002", "1000").getAsJsonObject("data");
		// A 1000 top-up becomes 1200, so a 200 gift is added, and the level rises to 3.
		assertEquals(1200.0, member.get("accountBalance").getAsDouble());
		assertEquals(3, member.get("individualMemberLevel").getAsInt());
		String memberCode = member.get("memberCode").getAsString();
		await(() -> lastUpload("prepaid_record", "memberCode", memberCode) != null, "充值记录上传");

		// A zero amount is refused, and the balance read afterwards shows nothing was credited.
		assertEquals("充值金额必须大于0元", prepaid("13910000002", "0").get("errorMessage").getAsString());
		assertEquals(1200.0, balance("13910000002"));
	}

	@Test
	void memberCheckoutPaysFromBalanceAndShortBalanceLeavesBillOpen() throws Exception {
		startWork(USER_ID);
		String phone = "13910000003";
		String memberUserCode = addMember(phone, "王五", "100").getAsJsonObject("data").get("memberUserCode").getAsString();
		// Opening with 100 gives 110, so the gift on 100 is 10.
		assertEquals(110.0, balance(phone));
		String billCode = tableBill(chicken(4));
		// One parameter set is reused for the failing and the succeeding call; userPay 152 is four
		// dishes at 38.
		String[] pay = { "shopUserId", USER_ID, "userPay", "152", "shopPublicPaymentModeId", "5", "memberUserCode",
				memberUserCode, "discountRate", "1", "discountRateType", "2", "isMemberBalancePay", "true", "billCode", billCode };

		// 110 is below 152: the call errors, the bill stays at state 1, the balance is untouched
		// and no member code is written to the bill.
		JsonObject rsp = call("MemberService", "memberCheckout", pay);
		assertEquals("会员余额不足", rsp.get("errorMessage").getAsString());
		assertEquals(1, bill(billCode).get("state").getAsInt());
		assertEquals(110.0, balance(phone));
		assertNull(BILLS.getShopBillByBillCode(billCode).memberCode);

		// Another 100 top-up adds 110, giving 220; paying 152 then leaves 68, which must also be
		// the balanceAfter in the uploaded consume record.
		prepaid(phone, "100");
		assertEquals("结账成功", ok("MemberService", "memberCheckout", pay).get("errorMessage").getAsString());
		assertEquals(2, bill(billCode).get("state").getAsInt());
		assertEquals(68.0, balance(phone));
		assertEquals(68.0, awaitUpload("consume_record", billCode).get("balanceAfter").getAsDouble());

		// With an empty billCode the bar checkout builds its own bill from billItems and returns
		// its code in data, used to find its consume record; 68 − 38 leaves 30.
		rsp = ok("MemberService", "memberBarCheckout", "barCode", "931", "billCode", "", "billItems", chicken(1), "shopUserId",
				USER_ID, "userPay", "38", "shopPublicPaymentModeId", "5", "memberUserCode", memberUserCode, "discountRate", "1",
				"discountRateType", "2", "isMemberBalancePay", "true");
		assertEquals(30.0, balance(phone));
		assertEquals(30.0, awaitUpload("consume_record", rsp.get("data").getAsString()).get("balanceAfter").getAsDouble());
	}

	@Test
	void mergedMemberCheckoutTakesWholeBillDiscountAndReverseRefunds() throws Exception {
		startWork(USER_ID);
		String phone = "13910000006";
		String memberUserCode = addMember(phone, "孙七", "100").getAsJsonObject("data").get("memberUserCode").getAsString();
		// The sub table is opened before the second freeTable call, so that call cannot return the
		// same still-empty table.
		String sub = openTable(freeTable(1));
		ok("BillService", "sendBill", "billCode", sub, "shopUserId", USER_ID, "billItems", chicken(1), "isAddGoods", "0");
		String main = openTable(freeTable(1));
		ok("BillService", "sendBill", "billCode", main, "shopUserId", USER_ID, "billItems", chicken(1), "isAddGoods", "0");
		long mainTable = bill(main).get("shopTableId").getAsLong();
		// Merges the sub bill onto the main table, then mergePayBill is called on main before the
		// member checkout.
		ok("TableService", "mergeTable", "billCode", sub, "shopTableId", String.valueOf(mainTable), "shopUserId", USER_ID);
		ok("BillService", "mergePayBill", "billCode", main, "shopUserId", USER_ID);
		// 两桌76，整单九折68.4，余额付
		ok("MemberService", "memberCheckout", "billCode", main, "shopUserId", USER_ID, "userPay", "68.4",
				"shopPublicPaymentModeId", "5", "memberUserCode", memberUserCode, "discountRate", "0.9", "discountRateType", "2",
				"isMemberBalancePay", "true");
		// 110 − 68.4 = 41.6, compared with a tolerance because of double arithmetic.
		assertEquals(41.6, balance(phone), 0.001);
		ShopBill summary = null;
		// Among the bills grouped under main, the one with billType 2 is taken as the group
		// summary; with several, the last wins, and with none summary stays null.
		for (ShopBill b : BILLS.getShopBillsByMainBillCode(main)) {
			summary = b.billType == 2 ? b : summary;
		}
		assertEquals(68.4, summary.receivables, 0.001);
		// The summary must carry the whole discounted 68.4 with no mantissa reduction.
		assertEquals(0, summary.reduceMantissa, 0.001);

		// 反结账退回会员扣款；重开的一组用现金结掉，空出桌台
		ok("BillService", "reverseCheckout", "billCode", main, "shopUserId", USER_ID);
		// Reverse checkout refunds the 68.4, bringing the balance back to 110.
		assertEquals(110.0, balance(phone), 0.001);
		// The reopened group's bill is read from the main table's first tableBills entry and
		// settled in cash, mode 1, for the full undiscounted 76 so the table is freed.
		String copy = table(mainTable).getAsJsonArray("tableBills").get(0).getAsJsonObject().get("billCode").getAsString();
		ok("BillService", "mergePayBill", "billCode", copy, "shopUserId", USER_ID);
		ok("BillService", "checkout", "billCode", copy, "shopUserId", USER_ID, "userPay", "76", "shopPublicPaymentModeId", "1");
	}

	@Test
	void payCodeCheckoutsTakeMemberLevelDiscount() throws Exception {
		startWork(USER_ID);
		String phone = "13910000004";
		// 充1000升金卡，九折
		String memberUserCode = addMember(phone, "赵六", "1000").getAsJsonObject("data").get("memberUserCode").getAsString();
		// Two dishes are 76; at the 0.9 level discount the pay-code amount is 68.4.
		String billCode = tableBill(chicken(2));
		// The verify code is generated for exactly the amount paid by pay code.
		ok("MemberService", "memberPayCodeCheckout", "billCode", billCode, "shopUserId", USER_ID, "userPay", "68.4",
				"payVerifyCode", PayVerifyCodeUtils.createVerifyCode(68.4), "memberUserCode", memberUserCode);
		JsonObject bill = bill(billCode);
		assertEquals(2, bill.get("state").getAsInt());
		assertEquals(68.4, bill.get("actualPrice").getAsDouble());

		// 付款码付48.4，现金20
		JsonObject rsp = ok("MemberService", "memberBarPayCodeMixtureCheckout", "barCode", "932", "billCode", "", "billItems",
				chicken(2), "shopUserId", USER_ID, "userPay", "68.4", "payVerifyCode", PayVerifyCodeUtils.createVerifyCode(48.4),
				"mixtureType", "2", "mixtureAmount", "20", "memberUserCode", memberUserCode);
		bill = bill(rsp.get("data").getAsString());
		assertEquals(0.9, bill.get("discountRate").getAsDouble());
		assertEquals(68.4, bill.get("actualPrice").getAsDouble());
		// 付款码结账不动余额
		assertEquals(1200.0, balance(phone));
		// 上传的账单带着会员和折扣类型
		JsonObject upload = awaitUpload("checkout_with_payverifycode", billCode);
		assertEquals(memberUserCode, upload.get("memberUserCode").getAsString());
		assertEquals("赵六", upload.get("memberName").getAsString());
		assertEquals(2, upload.get("discountRateType").getAsInt());
	}

	@Test
	void syncFromMobileCreatesTopsUpAndPreConsumes() throws Exception {
		String phone = "13910000005";
		cloud("POST", "/admin/shops/" + SHOP_ID + "/members/pre_create", "{\"phone\":\"" + phone + "\",\"name\":\"手机客\"}");
		// 云端收到本机建的会员，才能按手机号充值
		await(() -> MEMBERS.getMemberByPhone(phone) != null && uploads("members").contains(phone), "手机端开卡");
		// 500 is credited as 580, the same gift as a top-up made at the counter.
		cloud("POST", "/admin/shops/" + SHOP_ID + "/members/prepaid", "{\"type\":\"individual\",\"phone\":\"" + phone
				+ "\",\"capital\":500}");
		await(() -> balance(phone) == 580.0, "手机端充值");
		// The corporate member comes from the downloaded data; only the change is checked, so its
		// earlier balance does not matter, and 1000 must add 1200.
		double corporate = balance("13700000000");
		cloud("POST", "/admin/shops/" + SHOP_ID + "/members/prepaid", "{\"type\":\"corporate\",\"phone\":\"13700000000\","
				+ "\"capital\":1000}");
		await(() -> Math.abs(balance("13700000000") - corporate - 1200) < 0.001, "企业会员充值");

		// pre_consume returns the consumeCode by which the local reply is matched; 580 − 100
		// leaves 480.
		String consumeCode = cloud("POST", "/admin/shops/" + SHOP_ID + "/members/pre_consume", "{\"phone\":\"" + phone
				+ "\",\"amount\":100}").getAsJsonObject().get("consumeCode").getAsString();
		await(() -> balance(phone) == 480.0, "手机端余额付款");
		assertEquals(true, lastUpload("member_pay_result", "consumeCode", consumeCode).get("memberPayResult").getAsBoolean());
		// 1000 exceeds 480, so the reply carries an error and the balance stays 480.
		String refused = cloud("POST", "/admin/shops/" + SHOP_ID + "/members/pre_consume", "{\"phone\":\"" + phone
				+ "\",\"amount\":1000}").getAsJsonObject().get("consumeCode").getAsString();
		await(() -> lastUpload("member_pay_result", "consumeCode", refused) != null, "余额不足的答复");
		assertEquals("会员余额不足", lastUpload("member_pay_result", "consumeCode", refused).get("errorMessage").getAsString());
		assertEquals(480.0, balance(phone));
	}

	@Test
	void syncPrepaidWithoutLocalMemberConfigStillTopsUp() throws Exception {
		String phone = "13910000007";
		assertEquals(0, addMember(phone, "孙七", "0").get("errorCode").getAsInt());
		await(() -> uploads("members").contains(phone), "开卡上传");
		// 本机还没有会员配置时，手机端充值照样入账
		DbUtils.execSql("delete from ShopMemberConfig");
		// cashGift is sent as 0, so the credit is exactly 100 even without a local config.
		cloud("POST", "/admin/shops/" + SHOP_ID + "/members/prepaid", "{\"type\":\"individual\",\"phone\":\"" + phone
				+ "\",\"capital\":100,\"cashGift\":0}");
		await(() -> balance(phone) == 100.0, "无会员配置时的手机端充值");
		// Syncs the config back and waits until it is stored again, so later reads of the member
		// config find one.
		sync("sync_member_config", () -> MEMBERS.getShopMemberConfig() != null);
	}

	@Test
	void syncMemberUserConfigAndPaymentMode() throws Exception {
		// Rows are written straight into the CloudServer's tables: a corporate member and one user
		// of it.
		cloud("POST", "/admin/shops/" + SHOP_ID + "/rows/ShopMember", "{\"memberCode\":\"M0009\",\"name\":\"远航物流\","
				+ "\"phone\":\"13510000009\",\"type\":\"corporate\",\"overdraftLimit\":500,\"corporateMemberLevel\":2}");
		cloud("POST", "/admin/shops/" + SHOP_ID + "/rows/ShopMemberUser", "{\"memberUserCode\":\"MU0009\",\"memberCode\":\"M0009\","
				+ "\"name\":\"李总\",\"phone\":\"13510000009\"}");
		// After the sync the member is found by phone, carries the user's code and starts at
		// balance 0.
		sync("sync_member_user", () -> MEMBERS.getMemberByPhone("13510000009") != null);
		assertEquals("MU0009", MEMBERS.getMemberByPhone("13510000009").memberUserCode);
		assertEquals(0.0, balance("13510000009"));

		// Acks already received are counted first, since the config may already be stored; the
		// wait is for one new ack, not for the config itself.
		int acks = uploads("sync_member_config").length();
		sync("sync_member_config", () -> uploads("sync_member_config").length() > acks);
		assertNotNull(MEMBERS.getShopMemberConfig());

		// Disabling and then re-enabling leaves mode 5 present, as the class setup requires.
		sync("sync_disable_member_payment_mode", () -> BILLS.getShopPaymentModeByModeId(5) == null);
		sync("sync_enable_member_payment_mode", () -> BILLS.getShopPaymentModeByModeId(5) != null);
	}
}
