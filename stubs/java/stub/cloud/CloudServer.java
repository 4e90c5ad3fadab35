package stub.cloud;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.renreria.util.PayVerifyCodeUtils;

/**
 * 替身：云端后台（base_url 指向的服务，见 api/Api.java）。在 127.0.0.1 上用 JDK 的 HttpServer 应答POS的全部云端调用：
 * 设备密钥、店铺列表、设备登记、各类下载与上传、唤醒长轮询与消息、扫码预付与支付结果、会员同步；
 * 另有顾客扫码付款的地址 /qr/pay/order/{shopId}/{billCode} 和 /admin/… 管理调用（排消息、停用店铺、改资料、会员队列、查看上传）。
 * 用法：java stub.cloud.CloudServer [端口]（默认9091，也可 -Dcloud.port），夹具取 -Dcloud.fixture（默认 stubs/fixture.json），
 * 登记过的设备存在 -Dcloud.devices（默认 bin/cloud-devices.json，与POS的库同目录）；
 * 测试里可 CloudServer.start(port) 起动、stop() 停止。
 */
public class CloudServer {
	/** 唤醒长轮询无消息时最多挂起的时间（POS读超时60秒） */
	private static final long WAKE_UP_HOLD_MS = 30 * 1000;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final CloudStore mStore = new CloudStore();
	private final PosApi mPosApi = new PosApi(this);
	private HttpServer mServer;
	private ExecutorService mExecutor;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cloud.port", 9091);
		start(port).mStore.loadDevices(Paths.get(System.getProperty("cloud.devices", "bin/cloud-devices.json")));
		System.out.println("云端替身已启动：http://127.0.0.1:" + port);
	}

	public static CloudServer start(int port) throws IOException {
		CloudServer server = new CloudServer();
		server.mStore.load(Paths.get(System.getProperty("cloud.fixture", "stubs/fixture.json")));
		server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.mExecutor = Executors.newCachedThreadPool();
		server.mServer.setExecutor(server.mExecutor);
		server.mServer.createContext("/", server::handle);
		server.mServer.start();
		return server;
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/** 一次请求 */
	static class Call {
		String method;
		String path;
		Map<String, String> query = new HashMap<>();
		String body;
		/** Authorization 里 Bearer 之后的部分 */
		String token;

		JsonElement json() {
			return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
		}

		long queryLong(String name) {
			try {
				return Long.parseLong(query.get(name));
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	/** 非2xx的应答（POS不读错误体） */
	static class HttpError extends RuntimeException {
		final int status;

		HttpError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Call call = new Call();
		call.method = ex.getRequestMethod();
		call.path = ex.getRequestURI().getPath();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					call.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		call.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		call.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;

		int status = 200;
		String type = "application/json; charset=utf-8";
		String out;
		try {
			if (call.path.startsWith("/qr/pay/order/")) {
				type = "text/plain; charset=utf-8";
			}
			out = route(call);
		} catch (HttpError e) {
			status = e.status;
			type = "text/plain; charset=utf-8";
			out = e.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 400;
			type = "text/plain; charset=utf-8";
			out = "请求有误：" + e;
		}
		System.out.println(call.method + " " + call.path + " -> " + status);
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private String route(Call call) {
		String[] p = call.path.split("/");
		if (call.path.startsWith("/tokens/device/")) {
			return token(call, p[3]);
		}
		if (call.path.equals("/pos/comet/wakeup")) {
			return wakeUp(call);
		}
		if (call.path.startsWith("/qr/pay/order/") && p.length == 6) {
			return payOrder(Long.parseLong(p[4]), p[5]);
		}
		if (call.path.startsWith("/admin/")) {
			synchronized (mStore) {
				return Admin.handle(this, call, p);
			}
		}
		if (call.path.startsWith("/pos/shops")) {
			synchronized (mStore) {
				return mPosApi.handle(call);
			}
		}
		throw new HttpError(404, "没有这个地址：" + call.path);
	}

	/** GET /tokens/device/{devCode} 发密钥（不验身份）；PUT /tokens/device/delay 延长调用者的密钥 */
	private String token(Call call, String devCode) {
		synchronized (mStore) {
			if ("PUT".equals(call.method) && "delay".equals(devCode)) {
				if (mStore.deviceOfToken(call.token) == null) {
					throw new HttpError(401, "密钥无效");
				}
				return GSON.toJson(mStore.delayToken(call.token));
			}
			JsonObject device = mStore.mDevices.get(devCode);
			if (device == null) {
				throw new HttpError(404, "设备未登记：" + devCode);
			}
			if (mStore.shop(device.get("shopId").getAsLong()).isStop()) {
				throw new HttpError(406, "店铺已停用");
			}
			return GSON.toJson(mStore.issueToken(devCode));
		}
	}

	/** 有密钥的调用：认出设备，不认识的密钥 401，停用的店铺 406 */
	JsonObject authDevice(Call call) {
		JsonObject device = mStore.deviceOfToken(call.token);
		if (device == null) {
			throw new HttpError(401, "密钥无效");
		}
		CloudStore.ShopState shop = mStore.shop(device.get("shopId").getAsLong());
		if (shop == null || shop.isStop()) {
			throw new HttpError(406, "店铺已停用");
		}
		return device;
	}

	/**
	 * 唤醒长轮询：设备有新消息就立即答 "wake_up"（每批新消息只答一次：POS收到后500毫秒内再收到会推迟取消息），
	 * 否则挂起等新消息，最多 WAKE_UP_HOLD_MS；到时仍有未取的消息再答 "wake_up"，没有则答空串
	 */
	private String wakeUp(Call call) {
		synchronized (mStore) {
			String devCode = authDevice(call).get("devCode").getAsString();
			long end = System.currentTimeMillis() + WAKE_UP_HOLD_MS;
			long left;
			while (!mStore.mToWake.contains(devCode) && (left = end - System.currentTimeMillis()) > 0) {
				try {
					mStore.wait(left);
				} catch (InterruptedException e) {
					break;
				}
			}
			mStore.mToWake.remove(devCode);
			return data(new JsonPrimitive(mStore.hasMessages(devCode) ? "wake_up" : ""));
		}
	}

	/**
	 * 顾客扫预结单上的二维码付款：把预付单变成支付结果（付款校验码按金额生成），给店铺各设备排
	 * update_qr_scans_payment_result 并唤醒
	 */
	private String payOrder(long shopId, String billCode) {
		synchronized (mStore) {
			CloudStore.ShopState shop = mStore.shop(shopId);
			JsonObject order = shop == null ? null : shop.orders.get(billCode);
			if (order == null) {
				throw new HttpError(404, "订单不存在：" + billCode);
			}
			if (order.get("cancelled").getAsBoolean()) {
				throw new HttpError(409, "订单已取消：" + billCode);
			}
			if (shop.payResults.containsKey(billCode)) {
				return "订单已支付：" + billCode;
			}
			double receivables = order.get("receivables").getAsDouble();
			JsonObject mode = shop.rows("ShopPaymentMode").values().stream()
					.filter(m -> m.get("shopPublicPaymentModeId").getAsLong() == 1000).findFirst().orElse(null);
			JsonObject result = new JsonObject();
			result.addProperty("billCode", billCode);
			result.addProperty("receivables", receivables);
			result.addProperty("payTime", System.currentTimeMillis());
			result.addProperty("payVerifyCode", PayVerifyCodeUtils.createVerifyCode(receivables));
			result.addProperty("notifyCasher", true);
			result.addProperty("devBill", false);
			for (String field : new String[] { "flagNo", "serviceType", "discountRate", "memberUserCode" }) {
				if (order.has(field)) {
					result.add(field, order.get(field));
				}
			}
			result.addProperty("paymentModeId", 1000);
			result.addProperty("paymentModeName", mode != null ? mode.get("name").getAsString() : "扫码支付");
			shop.payResults.put(billCode, result);
			mStore.queueMessage(shopId, null, "update", "update_qr_scans_payment_result");
			return String.format("支付成功：%s 金额 %.2f 元", billCode, receivables);
		}
	}

	/** {"errorCode":0,"errorMessage":"",data} */
	static String data(JsonElement data) {
		JsonObject rsp = result(0, "");
		rsp.add("data", data);
		return GSON.toJson(rsp);
	}

	static JsonObject result(int errorCode, String errorMessage) {
		JsonObject rsp = new JsonObject();
		rsp.addProperty("errorCode", errorCode);
		rsp.addProperty("errorMessage", errorMessage);
		return rsp;
	}

	static String ok() {
		return GSON.toJson(result(0, ""));
	}

	static JsonArray array(Iterable<JsonObject> items) {
		JsonArray array = new JsonArray();
		items.forEach(array::add);
		return array;
	}
}
