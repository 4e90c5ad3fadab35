/*
 * Drives the POS print commands against the PrinterServer ports and the cloud's admin endpoints,
 * and checks what each printer received after a snapshot taken just before the command. The tests
 * reprint pre-checkout and checkout slips for single, merged and bar bills. They resend failed
 * prints after stopping the printer server, answer cloud test-print and state-report messages,
 * write GBK bytes to a USB output file, and check QR length and socket linger directly on the
 * printer classes. The helpers poll every 100 ms. Tests that stop the server restart it in
 * finally, so later tests can still print.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import cn.renreria.control.entity.Bill;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.printer.Printer;
import cn.renreria.printer.PrinterBuilder;
import cn.renreria.printer.Socketer;
import stub.printer.PrinterServer;

/**
 * 打印：补打预结单/结账单/吧台单，打印失败的重打，云端发来的测试打印与打印机状态上报，USB打印机。
 */
public class PrintTest extends PosTest {
	/**
	 * One line item, goods 101 at 38.0 with amount 1, sent by openBill and by the bar checkouts;
	 * kitchen slips are found by its goods name.
	 */
	private static final String ITEMS = "[{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":1,\"price\":38.0,"
			+ "\"discountRate\":1,\"enableAreaDiscount\":true,\"tasteString\":\"微辣\",\"billItemSets\":[]}]";
	private static final String KITCHEN_ROW = "{\"id\":2,\"name\":\"厨房打印机\",\"printerIp\":\"127.0.0.1:9101\","
			+ "\"printerInterfaceType\":1,\"lineCharNumber\":48}";
	/**
	 * Cloud row for printer 63 with interface type 2 and a VID/PID pair instead of an IP;
	 * printType is a JSON string inside the row, so its quotes are escaped twice. The USB test
	 * deletes the row again in finally.
	 */
	private static final String USB_ROW = "{\"id\":63,\"name\":\"USB打印机\",\"printerInterfaceType\":2,\"VID\":\"0483\","
			+ "\"PID\":\"5743\",\"lineCharNumber\":48,\"printType\":\"{\\\"checkout\\\":true}\"}";

	/** 自用的桌台 61-64（夹具之外另加，不与别的测试争用），并让店员上班 */
	@BeforeAll
	static void addTables() throws Exception {
		// Tables 61 to 64 are posted in one array, and update_tables then makes the POS download
		// them; openBill retries until a table is usable.
		JsonArray rows = new JsonArray();
		for (int id = 61; id <= 64; id++) {
			// For id 61 the row is {"id":61,"shopTableAreaId":1,"name":"打印61","code":61}.
			rows.add(JsonParser.parseString("{\"id\":" + id + ",\"shopTableAreaId\":1,\"name\":\"打印" + id + "\",\"code\":" + id + "}"));
		}
		cloud("POST", "/admin/shops/" + SHOP_ID + "/rows/ShopTable", rows.toString());
		message("update", new JsonPrimitive("update_tables"));
		startWork(USER_ID);
	}

	@Test
	public void reprints() throws Exception {
		// The order is pay-bill, refused checkout print, pre-checkout reprint, checkout, checkout
		// reprint; printCheckout answers 该账单未结账 until checkout has run.
		String code = openBill(61);
		// Each printed() snapshot is taken right before a command, so receipt() only looks at
		// slips that arrived afterwards.
		String before = printed(RECEIPT_PRINTER);
		ok("BillService", "payBill", "billCode", code, "shopUserId", USER_ID);
		// payBill prints a pre-checkout slip on its own, and it is recognised by 二维码.
		receipt(RECEIPT_PRINTER, before, "二维码");
		assertEquals("该账单未结账", call("PrintService", "printCheckout", "billCode", code, "shopUserId", USER_ID)
				.get("errorMessage").getAsString());
		before = printed(RECEIPT_PRINTER);
		ok("PrintService", "printPayBill", "billCode", code, "shopUserId", USER_ID);
		assertTrue(receipt(RECEIPT_PRINTER, before, "二维码").contains(code));
		// userPay 50 is more than the 38.0 item, so the reprinted checkout slip has a 找零 line to
		// match.
		ok("BillService", "checkout", "billCode", code, "shopUserId", USER_ID, "userPay", "50", "shopPublicPaymentModeId", "1");
		before = printed(RECEIPT_PRINTER);
		ok("PrintService", "printCheckout", "billCode", code, "shopUserId", USER_ID);
		assertTrue(receipt(RECEIPT_PRINTER, before, "找零").contains(code));

		// 并台的一组：预结单和结账单都整组打成一张
		String sub = openBill(62);
		// Table 62's bill is merged onto table 63, so main is the bill the group is paid and
		// checked out through.
		String main = openBill(63);
		ok("TableService", "mergeTable", "billCode", sub, "shopTableId", "63", "shopUserId", USER_ID);
		before = printed(RECEIPT_PRINTER);
		ok("BillService", "mergePayBill", "billCode", main, "shopUserId", USER_ID);
		receipt(RECEIPT_PRINTER, before, "总计");
		before = printed(RECEIPT_PRINTER);
		ok("PrintService", "printPayBill", "billCode", main, "shopUserId", USER_ID);
		// The reprint asked for with main must still carry sub's code: the group prints as one
		// slip.
		assertTrue(receipt(RECEIPT_PRINTER, before, "总计").contains(sub));
		ok("BillService", "checkout", "billCode", main, "shopUserId", USER_ID, "userPay", "100", "shopPublicPaymentModeId", "1");
		before = printed(RECEIPT_PRINTER);
		// Checkout ran on main, but the reprint is requested with sub, and the slip still holds
		// both codes and the 总计 line.
		ok("PrintService", "printCheckout", "billCode", sub, "shopUserId", USER_ID);
		String merged = receipt(RECEIPT_PRINTER, before, "找零");
		assertTrue(merged.contains("总计") && merged.contains(sub) && merged.contains(main), merged);

		// 吧台单：结账单加传菜单
		String bar = ok("BillService", "barCheckout", "barCode", "613", "billCode", "", "shopUserId", USER_ID, "userPay", "40",
				"shopPublicPaymentModeId", "1", "billItems", ITEMS).get("data").getAsString();
		// bar is the code returned by a bar checkout for plate 613 with an empty billCode;
		// printBarCheckout must put 牌号:613 on the receipt and the dish on the kitchen slip, so
		// both ports are snapshotted.
		before = printed(RECEIPT_PRINTER);
		String kitchen = printed(KITCHEN_PRINTER);
		ok("PrintService", "printBarCheckout", "billCode", bar, "shopUserId", USER_ID);
		assertTrue(receipt(RECEIPT_PRINTER, before, bar).contains("牌号:613"));
		assertTrue(receipt(KITCHEN_PRINTER, kitchen, bar).contains("宫保鸡丁"));
	}

	@Test
	public void failedPrintsRetried() throws Exception {
		call("ShopService", "getMessagePush");
		String code;
		JsonArray fails;
		// With the printer server stopped, sending table 64's bill fails at both printers. finally
		// restarts all three ports even when an assertion fails; without it, every later print
		// test would fail.
		sPrinter.stop();
		try {
			code = openBill(64);
			fails = awaitPrintFails(code);
			// A resend while the printers are still down answers errorCode -1 and returns as many
			// failures as were sent, each now with failCount 2.
			JsonObject rsp = call("PrintService", "printFail", "printFails", fails.toString());
			assertEquals(-1, rsp.get("errorCode").getAsInt());
			assertEquals(fails.size(), rsp.getAsJsonArray("data").size());
			// The returned records replace the originals, so the successful resend below uses the
			// updated entries.
			fails = rsp.getAsJsonArray("data");
			for (JsonElement f : fails) {
				assertEquals(2, f.getAsJsonObject().get("failCount").getAsInt());
			}
		} finally {
			sPrinter.start(RECEIPT_PRINTER, KITCHEN_PRINTER, PrinterServer.PROBE_PORT);
		}
		String receipt = printed(RECEIPT_PRINTER);
		String kitchen = printed(KITCHEN_PRINTER);
		// Once the server is back, the resend returns an empty data array and both printers
		// receive slips for the bill.
		assertEquals(0, ok("PrintService", "printFail", "printFails", fails.toString()).getAsJsonArray("data").size());
		receipt(RECEIPT_PRINTER, receipt, code);
		assertTrue(receipt(KITCHEN_PRINTER, kitchen, code).contains("宫保鸡丁"));
	}

	@Test
	public void printerTestAndStateReport() throws Exception {
		String kitchen = printed(KITCHEN_PRINTER);
		// Counting the existing connect_test_state uploads lets awaitUpload take the one at index
		// count, which this message triggers.
		int count = uploads("connect_test_state").size();
		// A print message carrying the kitchen row leads to an upload with state 1 and a 打印测试 slip
		// on the kitchen port.
		message("print", JsonParser.parseString(KITCHEN_ROW));
		assertEquals(1, awaitUpload("connect_test_state", count).getAsJsonObject().get("state").getAsInt());
		receipt(KITCHEN_PRINTER, kitchen, "打印测试");
		// reportStates keeps only printers 1 and 2, so [1,1] means both answered and [0,0] means
		// both were down while the server was stopped.
		assertEquals("[1,1]", reportStates());
		sPrinter.stop();
		try {
			assertEquals("[0,0]", reportStates());
		} finally {
			sPrinter.start(RECEIPT_PRINTER, KITCHEN_PRINTER, PrinterServer.PROBE_PORT);
		}
	}

	@Test
	public void usbPrinterGetsGbk() throws Exception {
		// USB_PRINTER_OUT names the file that receives the USB printer's bytes; its length before
		// the test marks where new output starts.
		File out = new File(System.getenv("USB_PRINTER_OUT"));
		long start = out.length();
		cloud("POST", "/admin/shops/" + SHOP_ID + "/rows/ShopPrinter", USB_ROW);
		message("update", new JsonPrimitive("update_printers"));
		try {
			String code = ok("BillService", "barCheckout", "barCode", "614", "billCode", "", "shopUserId", USER_ID, "userPay", "40",
					"shopPublicPaymentModeId", "1", "billItems", ITEMS).get("data").getAsString();
			// printCheckout is repeated every 100 ms until the file grows, because the new printer
			// row reaches the POS only after the update message is handled; the assertion fails at
			// the 50th try.
			for (int i = 0; out.length() <= start; i++) {
				assertTrue(i < 50, "USB打印机没有收到");
				Thread.sleep(100);
				ok("PrintService", "printCheckout", "billCode", code, "shopUserId", USER_ID);
			}
			byte[] data = Files.readAllBytes(out.toPath());
			// Only the bytes appended after start are decoded, as GBK, and they must hold the bill
			// code, 好味小馆 and the dish.
			String text = new String(Arrays.copyOfRange(data, (int) start, data.length), "GBK");
			assertTrue(text.contains(code) && text.contains("好味小馆") && text.contains("宫保鸡丁"), text);
		} finally {
			// Removing printer 63 in the cloud and sending delete_record keeps the USB printer out
			// of later tests.
			cloud("DELETE", "/admin/shops/" + SHOP_ID + "/rows/ShopPrinter/63", null);
			message("delete", new JsonPrimitive("delete_record"));
		}
	}

	@Test
	public void longQrCodeAndMergeCheckoutOfSummaryOnly() throws Exception {
		// 125字符的链接：存储长度128，低字节0x80要原样送到打印机
		String url = "http://127.0.0.1:9091/qr/pay/order/" + SHOP_ID + "/" + "8".repeat(85);
		ShopPrinter row = new ShopPrinter();
		row.printerInterfaceType = 1;
		row.printerIp = "127.0.0.1:" + RECEIPT_PRINTER;
		Printer printer = PrinterBuilder.build(row);
		String before = printed(RECEIPT_PRINTER);
		printer.connect();
		// With SHOP_ID 1001 the url is 35 + 4 + 1 + 85 = 125 characters. The calls run in the
		// order connect, printCode, cut, disconnect, and the receipt port records the code as [二维码
		// url].
		printer.printCode(url);
		printer.cut();
		printer.disconnect();
		awaitPrinted(RECEIPT_PRINTER, before, "[二维码 " + url + "]");
		// 关闭连接的逗留时间是3秒
		Socketer socketer = new Socketer("127.0.0.1", RECEIPT_PRINTER);
		socketer.connect();
		// getSoLinger reports the linger time in seconds and -1 when it is off, so 3 shows that
		// Socketer turned linger on when connecting.
		assertEquals(3, socketer.getSocket().getSoLinger());
		socketer.disConnect();

		// 组里只剩汇总单（类型2）时结账单照样生成，副标题为空
		Bill total = new Bill();
		// An otherwise empty Bill with billType 2 and null for the two middle arguments still
		// builds a result, whose secondTitleName is an empty string rather than null.
		total.billType = 2;
		assertEquals("", PrinterBuilder.buildPrintMergeCheckout(Collections.singletonList(total), null, null, "checkout")
				.secondTitleName);
	}

	/** 开自用桌台（等桌台下载到）并送单，返回单号 */
	private static String openBill(int tableId) throws Exception {
		// Up to 100 tries, 100 ms apart, because the tables from addTables become usable only
		// after their download; on success the bill is sent with ITEMS so there is something to
		// print.
		for (int i = 0; i < 100; i++) {
			JsonObject rsp = call("TableService", "openTable", "shopTableId", "" + tableId, "peopleCount", "2", "shopUserId", USER_ID);
			if (rsp.get("errorCode").getAsInt() == 0) {
				String code = rsp.get("data").getAsString();
				ok("BillService", "sendBill", "billCode", code, "shopUserId", USER_ID, "isAddGoods", "0", "billItems", ITEMS);
				return code;
			}
			Thread.sleep(100);
		}
		fail("桌台 " + tableId + " 开不了");
		return null;
	}

	/** 打印机在 before 之后收到的、含 text 的那一张 */
	private static String receipt(int port, String before, String text) throws Exception {
		// awaitPrinted's text is split at each [切纸] cut marker, and the first piece containing
		// text is returned, so only one slip is checked; null if no piece matches.
		for (String slip : awaitPrinted(port, before, text).split("\\[切纸\\]")) {
			if (slip.contains(text)) {
				return slip;
			}
		}
		return null;
	}

	/** 从推送消息里取该单送单时的打印失败（一次送单的失败一起到达：前台的点菜单、厨房的传菜单等） */
	private static JsonArray awaitPrintFails(String billCode) throws Exception {
		JsonArray fails = new JsonArray();
		// Polls up to 100 times until a printFail push mentions the bill. The content of such a
		// push is a JSON array held as a string, so it is parsed a second time.
		for (int i = 0; i < 100 && fails.isEmpty(); i++) {
			for (JsonElement push : ok("ShopService", "getMessagePush").getAsJsonArray("data")) {
				if ("printFail".equals(push.getAsJsonObject().get("messageType").getAsString())) {
					for (JsonElement f : JsonParser.parseString(push.getAsJsonObject().get("content").getAsString()).getAsJsonArray()) {
						if (f.getAsJsonObject().get("data").getAsString().contains(billCode)) {
							fails.add(f);
						}
					}
				}
			}
			Thread.sleep(100);
		}
		// Both kinds, sendBill and passGoodsBill, must be present; since the failures of one send
		// arrive together, the first non-empty poll should hold both.
		assertTrue(fails.toString().contains("\"sendBill\"") && fails.toString().contains("\"passGoodsBill\""), fails.toString());
		return fails;
	}

	/** 让云端发 report_printer_state，返回上报里打印机1、2的状态 */
	private static String reportStates() throws Exception {
		int count = uploads("connect_state").size();
		message("report", new JsonPrimitive("report_printer_state"));
		JsonArray states = new JsonArray();
		for (JsonElement p : awaitUpload("connect_state", count).getAsJsonArray()) {
			// Only printers 1 and 2 are kept, so printers added by other tests don't change the
			// returned text.
			if (p.getAsJsonObject().get("id").getAsInt() <= 2) {
				states.add(p.getAsJsonObject().get("state"));
			}
		}
		return states.toString();
	}

	/**
	 * Builds a cloud message for this shop; content is a plain string for update and report
	 * messages and a JSON object for print.
	 */
	private static void message(String type, JsonElement content) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("shopId", Long.parseLong(SHOP_ID));
		body.addProperty("messageType", type);
		body.add("content", content);
		cloud("POST", "/admin/messages", body.toString());
	}

	private static JsonArray uploads(String kind) throws Exception {
		return cloud("GET", "/admin/uploads/" + kind, null).getAsJsonArray();
	}

	/** 等云端收到第 count+1 个该类上报 */
	private static JsonElement awaitUpload(String kind, int count) throws Exception {
		// list.get(count) is the first upload after the snapshot; 100 polls of 100 ms allow about
		// ten seconds.
		for (int i = 0; i < 100; i++) {
			JsonArray list = uploads(kind);
			if (list.size() > count) {
				return list.get(count);
			}
			Thread.sleep(100);
		}
		fail("云端没有收到 " + kind);
		return null;
	}
}
