/*
 * Gives every test class one running POS and a small toolkit. call and ok turn key/value pairs
 * into one ProxyUtils request and parse the JSON reply; the lookup helpers read tables and bills
 * back through DataService. Startup is guarded by static state so the servers and the database
 * reset happen once per JVM, while device registration and download run whenever the shop is not
 * yet initialised. awaitUpload and awaitPrinted poll the CloudServer's upload lists and the
 * printer output files, because uploads and printing finish after the request returns.
 */
package cn.renreria.servlet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.renreria.control.DbControl;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.db.DbCreator;
import cn.renreria.servlet.HTTPServer;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.ConfigUtils;
import cn.renreria.util.FactoryUtils;
import stub.cloud.CloudServer;
import stub.printer.PrinterServer;

/**
 * 各业务测试的共同起点：云端与打印机替身在进程内起动，服务按 HTTPServer 的方式初始化，
 * 本机以夹具门店 1001 登记并完成首次下载；请求都经 ProxyUtils.accessRequest 分发。
 */
public abstract class PosTest {
	protected static final String SHOP_ID = "1001";
	protected static final String DEV_CODE = "POS-TEST-1";
	/** 夹具的两位店员 */
	protected static final String USER_ID = "10086";
	protected static final String USER_ID_2 = "10087";
	/**
	 * Printer ports; each port's output is read from a file named after it in PRINTER_OUT.
	 */
	protected static final int RECEIPT_PRINTER = 9100;
	protected static final int KITCHEN_PRINTER = 9101;
	protected static final File PRINTER_OUT = new File(ConfigUtils.getResFilePath("../printer-out"));

	/**
	 * Static so every subclass shares one set of servers; null until the first startPos.
	 */
	protected static CloudServer sCloud;
	protected static PrinterServer sPrinter;

	/**
	 * Runs before each subclass; synchronization together with the sCloud check makes later
	 * classes reuse the running servers.
	 */
	@BeforeAll
	static synchronized void startPos() throws Exception {
		if (sCloud == null) {
			sCloud = CloudServer.start(9091);
			sPrinter = new PrinterServer(PRINTER_OUT);
			sPrinter.start(RECEIPT_PRINTER, KITCHEN_PRINTER, PrinterServer.PROBE_PORT);
			// 云端替身的状态只在内存里，本地库也从空库开始
			FactoryUtils.getImpl(DbControl.class).deleteDatabase(DbCreator.DB_NAME);
			// Created only after the database is deleted, so initialisation starts from an empty
			// database.
			new HTTPServer();
		}
		// Registers the device and downloads shop data only while the shop reports itself
		// uninitialised.
		if (!FactoryUtils.getImpl(ShopControl.class).isInit()) {
			ok("ShopService", "postDevice", "shopId", SHOP_ID, "devCode", DEV_CODE, "devName", "前台", "isMain", "1",
					"token", "user-token");
			ok("ShopService", "downloadData");
		}
	}

	/** 按服务端的方式分发一次请求，参数成对给出 */
	protected static JsonObject call(String action, String cmd, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("cmd", cmd);
		// Arguments are read in pairs: an odd count throws ArrayIndexOutOfBoundsException, a
		// repeated key keeps its last value, and a key named action or cmd would replace those set
		// above.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return JsonParser.parseString(ProxyUtils.accessRequest(params)).getAsJsonObject();
	}

	/** 同 call，并要求 errorCode 为 0 */
	protected static JsonObject ok(String action, String cmd, String... keyValues) {
		JsonObject rsp = call(action, cmd, keyValues);
		// The whole response text is the failure message, so a failing call shows its error.
		assertEquals(0, rsp.get("errorCode").getAsInt(), rsp.toString());
		return rsp;
	}

	/** 一张空台的 id；areaId 为 0 时不限区域 */
	protected static long freeTable(long areaId) {
		for (JsonElement area : ok("DataService", "getTableData").getAsJsonArray("data")) {
			for (JsonElement element : area.getAsJsonObject().getAsJsonArray("tables")) {
				JsonObject table = element.getAsJsonObject();
				// Returns the first table with tableState 0 in the order getTableData lists them.
				if (table.get("tableState").getAsInt() == 0
						&& (areaId == 0 || table.get("shopTableAreaId").getAsLong() == areaId)) {
					return table.get("id").getAsLong();
				}
			}
		}
		// fail throws, so the return below is never reached.
		fail("没有空台");
		return 0;
	}

	/** getTableData 中的一张桌台 */
	protected static JsonObject table(long tableId) {
		for (JsonElement area : ok("DataService", "getTableData").getAsJsonArray("data")) {
			for (JsonElement table : area.getAsJsonObject().getAsJsonArray("tables")) {
				if (table.getAsJsonObject().get("id").getAsLong() == tableId) {
					return table.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** getBillData 的账单 */
	protected static JsonObject bill(String billCode) {
		return ok("DataService", "getBillData", "billCode", billCode).getAsJsonObject("data");
	}

	/** 两人开台，返回账单号 */
	protected static String openTable(long tableId) {
		return ok("TableService", "openTable", "shopTableId", String.valueOf(tableId), "peopleCount", "2",
				"shopUserId", USER_ID).get("data").getAsString();
	}

	/** 店员上班（已在班也行）：结账要有上班记录 */
	protected static void startWork(String shopUserId) {
		JsonObject rsp = call("UserService", "startWork", "shopUserId", shopUserId, "spareCash", "0");
		if (rsp.get("errorCode").getAsInt() != 0) {
			assertEquals("该员工已经上班", rsp.get("errorMessage").getAsString());
		}
	}

	/** 一张空台开台，送宫保鸡丁一份、米饭两碗，返回账单号 */
	protected static String sentTableBill() {
		String billCode = openTable(freeTable(0));
		ok("BillService", "sendBill", "billCode", billCode, "shopUserId", USER_ID, "isAddGoods", "0", "billItems",
				"[{\"shopGoodsId\":101,\"shopGoodsName\":\"宫保鸡丁\",\"amount\":1,\"price\":38,\"discountRate\":1},"
						+ "{\"shopGoodsId\":103,\"shopGoodsName\":\"米饭\",\"amount\":2,\"price\":2,\"discountRate\":1}]");
		return billCode;
	}

	/** 结账页的应收（并台为全组合计） */
	protected static double receivables(String billCode) {
		return ok("DataService", "getCheckoutData", "billCode", billCode).getAsJsonObject("data")
				.getAsJsonObject("checkoutBill").get("receivables").getAsDouble();
	}

	/** 等云端替身的 /admin/uploads/{kind} 收到该单号（上传循环30秒一轮），返回那一条 */
	protected static JsonObject awaitUpload(String kind, String billCode) throws Exception {
		// 400 tries 100 ms apart, about 40 seconds, longer than one 30-second upload round.
		for (int i = 0; i < 400; i++) {
			for (JsonElement e : cloud("GET", "/admin/uploads/" + kind, null).getAsJsonArray()) {
				// Entries that are not objects or lack billCode are skipped, and the first match
				// is returned.
				if (e.isJsonObject() && e.getAsJsonObject().has("billCode")
						&& billCode.equals(e.getAsJsonObject().get("billCode").getAsString())) {
					return e.getAsJsonObject();
				}
			}
			Thread.sleep(100);
		}
		fail("云端没有收到 " + kind + ": " + billCode);
		return null;
	}

	/** 云端替身的管理调用，如 GET /admin/uploads/bills */
	protected static JsonElement cloud(String method, String path, String body) throws Exception {
		// Port 9091 is the one CloudServer.start is given in startPos.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:9091" + path))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody()
						: HttpRequest.BodyPublishers.ofString(body))
				.build();
		String rsp = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		// An empty body gives null, so callers that chain getAsJsonArray rely on the endpoint
		// always answering.
		return rsp.isEmpty() ? null : JsonParser.parseString(rsp);
	}

	/** 打印机替身至今收到的文字（GBK解码后） */
	protected static String printed(int port) throws Exception {
		File file = new File(PRINTER_OUT, port + ".txt");
		// A missing file reads as "", so a snapshot taken before any printing is empty.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** 等打印机在 before 之后收到含 text 的内容（打印是异步的），返回新收到的部分 */
	protected static String awaitPrinted(int port, String before, String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			String now = printed(port);
			// Only text after the snapshot length is searched, so earlier prints of the same text
			// cannot match; all of the new text is returned.
			if (now.length() > before.length() && now.substring(before.length()).contains(text)) {
				return now.substring(before.length());
			}
			Thread.sleep(100);
		}
		fail("打印机 " + port + " 没有收到: " + text);
		return null;
	}
}
