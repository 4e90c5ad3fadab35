/*
 * Drives the POS table services through named service calls and checks the table and bill records
 * they leave behind. The operations covered are opening, sharing a table under a second bill,
 * moving a bill, copying items, merging and unmerging, clearing, and booking. Each test takes a
 * free table from the base class and opens a bill on it. It then exercises one operation and reads
 * either the returned data or the errorMessage of a refused call. Most tests clear the bills they
 * opened at the end, so later tests can take those tables again.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.renreria.control.BookControl;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.ShopTableBook;
import cn.renreria.util.FactoryUtils;

/** 桌台：开台、搭台、转台、复制、并台、清台、预定 */
public class TableTest extends PosTest {

	/**
	 * Submits billItems, a JSON array of item objects, to BillService.sendBill for the given bill
	 * with isAddGoods set to false. The tests use it to give a bill priced lines before the table
	 * operation they check.
	 */
	private static void send(String billCode, String billItems) {
		ok("BillService", "sendBill", "billCode", billCode, "shopUserId", USER_ID, "isAddGoods", "false",
				"billItems", billItems);
	}

	/**
	 * Clears the bills one at a time, in the order given. mergeTable depends on this order to
	 * check the table state after the first bill is cleared and before the second.
	 */
	private static void clean(String... billCodes) {
		for (String billCode : billCodes) {
			ok("TableService", "cleanTable", "billCode", billCode, "shopUserId", USER_ID);
		}
	}

	@Test
	public void openTable() {
		long tableId = freeTable(0);
		String billCode = openTable(tableId);
		// The table already carries the bill opened above, so a second open on it must be refused.
		JsonObject rsp = call("TableService", "openTable", "shopTableId", String.valueOf(tableId), "peopleCount", "2",
				"shopUserId", USER_ID);
		assertEquals("桌台正在使用中，请勿重复开台", rsp.get("errorMessage").getAsString());
		JsonObject table = table(tableId);
		// State 1 means the table carries a bill, and the bill opened above must be the first
		// entry of tableBills.
		assertEquals(1, table.get("tableState").getAsInt());
		assertEquals(billCode, table.getAsJsonArray("tableBills").get(0).getAsJsonObject().get("billCode").getAsString());
		clean(billCode);
	}

	@Test
	public void takeTable() {
		String tableId = String.valueOf(freeTable(0));
		String billCode = openTable(Long.parseLong(tableId));
		// With one bill already open on the table, the next take number is 1, and the takeTable
		// call below uses that number.
		assertEquals(1, ok("DataService", "getTakeNo", "shopTableId", tableId).get("data").getAsInt());
		String takeCode = ok("TableService", "takeTable", "shopTableId", tableId, "peopleCount", "2", "takeNo", "1",
				"shopUserId", USER_ID).get("data").getAsString();
		// Reusing take number 1 on the same table is refused, so exactly two bills remain on it:
		// the original bill and the shared one.
		JsonObject rsp = call("TableService", "takeTable", "shopTableId", tableId, "peopleCount", "2", "takeNo", "1",
				"shopUserId", USER_ID);
		assertEquals("搭台号已存在", rsp.get("errorMessage").getAsString());
		assertEquals(2, table(Long.parseLong(tableId)).getAsJsonArray("tableBills").size());
		assertEquals(1, bill(takeCode).get("subTableItemNo").getAsInt());
		clean(billCode, takeCode);
	}

	@Test
	public void changeTable() throws Exception {
		long fromId = freeTable(1);
		String billCode = openTable(fromId);
		send(billCode, "[{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":1,\"price\":38,\"discountRate\":1,"
				+ "\"enableAreaDiscount\":true,\"enableMemberDiscount\":true}]");
		long toId = freeTable(2);
		// Keeps the kitchen printer's output from before the move and hands it to awaitPrinted
		// together with the expected slip title.
		String before = printed(KITCHEN_PRINTER);
		ok("TableService", "changeTable", "billCode", billCode, "shopTableId", String.valueOf(toId), "shopUserId", USER_ID);
		// The source table drops back to state 0 once its only bill has moved, and the target
		// table turns to state 1.
		assertEquals(0, table(fromId).get("tableState").getAsInt());
		assertEquals(1, table(toId).get("tableState").getAsInt());
		// 包间：服务费 0.1，茶位费每人 5
		JsonObject bill = bill(billCode);
		assertEquals(toId, bill.get("shopTableId").getAsLong());
		assertEquals(10.0, bill.get("coverCharge").getAsDouble());
		// 51.8 is the 38 dish plus a 10% service charge of 3.8, plus the 10.0 cover charge.
		assertEquals(51.8, bill.get("receivables").getAsDouble());
		awaitPrinted(KITCHEN_PRINTER, before, "转台单");
		clean(billCode);
	}

	@Test
	public void copyTable() throws Exception {
		String billCode = openTable(freeTable(1));
		send(billCode, "[{\"shopGoodsId\":103,\"shopGoodsName\":\"米饭\",\"amount\":2,\"price\":2,\"discountRate\":1},"
				+ "{\"shopGoodsId\":106,\"shopGoodsName\":\"工作餐\",\"amount\":1,\"price\":36,\"discountRate\":1,\"billItemSets\":["
				+ "{\"shopGoodsId\":102,\"shopGoodsName\":\"鱼香肉丝\",\"amount\":1,\"subGoodsCount\":1,\"discountRate\":1},"
				+ "{\"shopGoodsId\":103,\"shopGoodsName\":\"米饭\",\"amount\":2,\"subGoodsCount\":2,\"discountRate\":1}]}]");
		long toId = freeTable(1);
		String toCode = openTable(toId);
		send(toCode, "[{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":1,\"price\":38,\"discountRate\":1}]");
		// Keeps the receipt printer's output from before the copy so awaitPrinted can be given the
		// earlier text.
		String receipt = printed(RECEIPT_PRINTER);
		ok("TableService", "copyTable", "billCode", billCode, "shopTableId", String.valueOf(toId), "shopUserId", USER_ID);
		// 宫保鸡丁、米饭、套餐及其两个子项，各一行
		assertEquals(5, DbUtils.queryInt("select count(*) from ShopBillItem where billCode=?", toCode));
		// The total is 4 for two rice at 2, plus 38 for the dish already on the target, plus 36
		// for the set. The set's sub-items carry no price in the request and add nothing.
		assertEquals(4 + 38 + 36, bill(toCode).get("receivables").getAsDouble());
		// 加菜单只列复制过去的菜，不重列目的台原有的宫保鸡丁
		for (String slip : awaitPrinted(RECEIPT_PRINTER, receipt, "加菜单").split("\\[切纸\\]")) {
			assertTrue(!slip.contains("加菜单") || (slip.contains("工作餐") && !slip.contains("宫保鸡丁")), slip);
		}
		clean(billCode, toCode);
	}

	@Test
	public void mergeTable() {
		long fromId = freeTable(0);
		String billCode = openTable(fromId);
		long toId = freeTable(0);
		String toCode = openTable(toId);
		JsonObject rsp = ok("TableService", "mergeTable", "billCode", billCode, "shopTableId", String.valueOf(toId),
				"shopUserId", USER_ID);
		// The merge answers with the target table's bill code, and the moved bill records that
		// code as its mainBillCode.
		assertEquals(toCode, rsp.get("data").getAsString());
		assertEquals(toCode, bill(billCode).get("mainBillCode").getAsString());
		// Cancelling the merge must empty mainBillCode on both bills, not only on the bill that
		// was merged in.
		ok("TableService", "cancelMergeTable", "billCode", billCode, "shopUserId", USER_ID);
		assertEquals("", bill(billCode).get("mainBillCode").getAsString());
		assertEquals("", bill(toCode).get("mainBillCode").getAsString());
		// 并台中清台：账单离组（不被写回），最后一张单清掉后桌台空出
		ok("TableService", "mergeTable", "billCode", billCode, "shopTableId", String.valueOf(toId), "shopUserId", USER_ID);
		clean(billCode);
		assertEquals("", bill(billCode).get("mainBillCode").getAsString());
		// Clearing billCode must free fromId, because that was the only bill on it, even though
		// toCode is still open.
		assertEquals(0, table(fromId).get("tableState").getAsInt());
		clean(toCode);
	}

	@Test
	public void cleanTable() {
		long tableId = freeTable(0);
		String billCode = openTable(tableId);
		send(billCode, "[{\"shopGoodsId\":103,\"shopGoodsName\":\"米饭\",\"amount\":1,\"price\":2,\"discountRate\":1}]");
		clean(billCode);
		JsonObject bill = bill(billCode);
		assertEquals(2, bill.get("state").getAsInt());
		assertTrue(bill.get("checkOutCancel").getAsBoolean());
		assertEquals(0.0, bill.get("actualPrice").getAsDouble());
		assertEquals(0, table(tableId).get("tableState").getAsInt());
		// 已结账的单不能再清台，实收不被清零
		startWork(USER_ID);
		String paidCode = sentTableBill();
		ok("BillService", "payBill", "billCode", paidCode, "shopUserId", USER_ID);
		// due is the bill's receivables as text, so checkout pays exactly what is owed, using
		// payment mode 1.
		String due = String.valueOf(receivables(paidCode));
		ok("BillService", "checkout", "billCode", paidCode, "shopUserId", USER_ID, "userPay", due, "shopPublicPaymentModeId", "1");
		assertEquals("账单已结账，无法清台",
				call("TableService", "cleanTable", "billCode", paidCode, "shopUserId", USER_ID).get("errorMessage").getAsString());
		// actualPrice is turned into text the same way as due, so the assertion fails unless
		// checkout kept the exact paid amount.
		assertEquals(due, String.valueOf(bill(paidCode).get("actualPrice").getAsDouble()));
	}

	@Test
	public void bookTable() {
		long tableId = freeTable(0);
		// Tomorrow at 12:00 in the JVM's default time zone, as epoch milliseconds.
		long noon = LocalDate.now().plusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		// 2 × 86,400,000 ms before tomorrow's noon is yesterday's noon, which lies in the past.
		assertEquals("预定时间不能小于当前时间", book(tableId, "13800138000", noon - 2 * 86400000L));
		assertEquals("无效的手机号", book(tableId, "12345", noon));
		assertEquals("成功", book(tableId, "13800138000", noon));
		// The same table at the same time is refused even with a different phone.
		assertEquals("该桌台此时间已有预定", book(tableId, "13800138001", noon));
		// 1,800,000 ms, half an hour later, is still accepted. A third booking 3,600,000 ms after
		// noon is refused because two bookings already fall in that period.
		assertEquals("成功", book(tableId, "13800138001", noon + 1800000));
		assertEquals("该桌台此时段已有2个预定", book(tableId, "13800138002", noon + 3600000));
		JsonArray books = table(tableId).getAsJsonArray("tableBooks");
		assertEquals(2, books.size());
		// The second booking is cancelled and the first is turned into an open bill with 4 people.
		// After that, no bookings remain and the new bill is the table's first.
		ok("TableService", "cancelBook", "tableBookCode",
				books.get(1).getAsJsonObject().get("tableBookCode").getAsString(), "shopUserId", USER_ID);
		String billCode = ok("TableService", "bookOpenTable", "tableBookCode",
				books.get(0).getAsJsonObject().get("tableBookCode").getAsString(), "shopTableId", String.valueOf(tableId),
				"peopleCount", "4", "shopUserId", USER_ID).get("data").getAsString();
		JsonObject table = table(tableId);
		assertEquals(0, table.getAsJsonArray("tableBooks").size());
		assertEquals(billCode, table.getAsJsonArray("tableBills").get(0).getAsJsonObject().get("billCode").getAsString());
		clean(billCode);
	}

	@Test
	public void cancelBookLeavesNoTableBook() throws Exception {
		// Calls BookControl directly instead of going through TableService, to check the booking
		// state it returns for a table.
		BookControl books = FactoryUtils.getImpl(BookControl.class);
		long tableId = freeTable(0);
		long noon = LocalDate.now().plusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals("成功", book(tableId, "13800138003", noon));
		books.refreshBook();
		ShopTableBook held = books.getTableBook(tableId);
		// getTableBook may not return the new booking at once, so this polls every 100 ms for at
		// most 100 rounds, about 10 s, until the booking with this phone appears.
		for (int i = 0; i < 100 && (held == null || !"13800138003".equals(held.phone)); i++) {
			Thread.sleep(100);
			held = books.getTableBook(tableId);
		}
		assertTrue(books.cancelBook(held));
		assertNull(books.getTableBook(tableId));
	}

	/**
	 * Books the table with a fixed person name, 4 seats and a fixed remark, and returns the
	 * errorMessage text. A successful booking gives 成功, and each refusal gives its own message.
	 */
	private static String book(long tableId, String phone, long bookTime) {
		return call("TableService", "bookTable", "bookPerson", "张三", "seats", "4", "phone", phone, "bookTime",
				String.valueOf(bookTime), "remark", "靠窗", "shopTableId", String.valueOf(tableId), "shopUserId", USER_ID)
				.get("errorMessage").getAsString();
	}
}
