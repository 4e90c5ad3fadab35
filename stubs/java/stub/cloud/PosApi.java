package stub.cloud;

import static stub.cloud.CloudServer.GSON;
import static stub.cloud.CloudServer.array;
import static stub.cloud.CloudServer.data;
import static stub.cloud.CloudServer.ok;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import stub.cloud.CloudServer.Call;
import stub.cloud.CloudServer.HttpError;
import stub.cloud.CloudStore.ShopState;

/**
 * 替身：云端的 /pos/shops… 接口（POS 经 api/Api.java、DataDownloadManager、DataUploadManager、PushManager、
 * PayBillUploadManager、PayResultManager、MemberPushManager、MemberUploadManager 调用）。
 * 下载按 lastOperateTime 只给之后改动的行；上传存下并答 errorCode 0。调用时已持有 CloudStore 的锁。
 */
class PosApi {
	/** 下载地址（去掉 /pos/shops/{shopId}）-> 行的类名 */
	private static final Map<String, String> KINDS = new HashMap<>();

	static {
		String[] pairs = { "/devices/printers", "ShopPrinter", "/payments", "ShopPaymentMode", "/tables/areas", "ShopTableArea",
				"/tables", "ShopTable", "/goods", "ShopGoods", "/goods/tastes", "ShopTaste", "/goods/firstcategories", "ShopGoodsFirstCategory",
				"/goods/secondcategories", "ShopGoodsSecondCategory", "/goods/printers", "ShopGoodsPrinter", "/goods/standard", "ShopGoodsStandard",
				"/goods/standard/definition", "ShopGoodsStandardDefinition", "/goods/standard/value/definition", "ShopGoodsStandardValueDefinition",
				"/goods/sets/items", "ShopGoodsSetItem", "/goods/sets/categories", "ShopGoodsSetCategory", "/stocks/inventories", "ShopStockInventory",
				"/stocks/goods/items", "ShopStockGoodsItem", "/stocks/items", "ShopStockItem", "/members/users", "ShopMemberUser",
				"/members", "ShopMember", "/members/account", "ShopMemberAccount" };
		for (int i = 0; i < pairs.length; i += 2) {
			KINDS.put(pairs[i], pairs[i + 1]);
		}
	}

	private final CloudServer mServer;
	private final CloudStore mStore;

	PosApi(CloudServer server) {
		mServer = server;
		mStore = server.mStore;
	}

	String handle(Call call) {
		String path = call.path;
		if (path.equals("/pos/shops") && "GET".equals(call.method)) {
			return shopList(call);
		}
		ShopState shop;
		String rest;
		if (path.equals("/pos/shops/goods/tastes")) {
			// 口味地址不带店铺id，店铺由密钥认出
			shop = mStore.shop(mServer.authDevice(call).get("shopId").getAsLong());
			rest = "/goods/tastes";
		} else {
			String tail = path.substring("/pos/shops/".length());
			int slash = tail.indexOf('/');
			shop = mStore.shop(Long.parseLong(slash < 0 ? tail : tail.substring(0, slash)));
			rest = slash < 0 ? "" : tail.substring(slash);
			if (shop == null) {
				throw new HttpError(404, "店铺不存在");
			}
			if ("POST".equals(call.method) && rest.equals("/devices")) {
				return registerDevice(call, shop);
			}
			mServer.authDevice(call);
		}
		switch (call.method) {
			case "GET":
				return get(call, shop, rest);
			case "POST":
				return post(call, shop, rest);
			case "PUT":
				return put(call, shop, rest);
			case "DELETE":
				return delete(shop, rest);
			default:
				throw new HttpError(405, call.method);
		}
	}

	/** 登录用户的密钥（POS客户端传来）不空即认 */
	private static void authUser(Call call) {
		if (call.token == null || call.token.isEmpty() || "null".equals(call.token)) {
			throw new HttpError(401, "未登录");
		}
	}

	/** GET /pos/shops?mobile= 店铺电话或店长手机号为该号码的店铺 */
	private String shopList(Call call) {
		authUser(call);
		String mobile = call.query.get("mobile");
		JsonArray list = new JsonArray();
		for (ShopState s : mStore.mShops.values()) {
			boolean match = s.shop.has("phone") && s.shop.get("phone").getAsString().equals(mobile);
			for (JsonElement m : s.managers) {
				JsonObject user = m.getAsJsonObject().getAsJsonObject("shopUser");
				match |= user != null && user.has("mobile") && user.get("mobile").getAsString().equals(mobile);
			}
			if (match) {
				list.add(s.shop);
			}
		}
		return data(list);
	}

	/** POST /pos/shops/{shopId}/devices 登记设备，通知同店其他设备更新设备表 */
	private String registerDevice(Call call, ShopState shop) {
		authUser(call);
		if (shop.isStop()) {
			throw new HttpError(406, "店铺已停用");
		}
		JsonObject device = mStore.registerDevice(shop.id(), call.json().getAsJsonObject());
		mStore.record("devices", device);
		for (JsonObject other : mStore.devicesOf(shop.id())) {
			if (other != device) {
				mStore.queueMessage(shop.id(), other.get("devCode").getAsString(), "update", "update_device");
			}
		}
		return GSON.toJson(CloudServer.result(0, "设备登记成功，id " + device.get("id").getAsLong()));
	}

	private String get(Call call, ShopState shop, String rest) {
		long since = call.queryLong("lastOperateTime");
		String kind = KINDS.get(rest);
		if (kind != null) {
			return data(changedAfter(shop.rows(kind).values(), "lastOperateTime", since));
		}
		if (rest.startsWith("/device/") && rest.endsWith("/messages")) {
			return data(mStore.takeMessages(rest.substring("/device/".length(), rest.length() - "/messages".length())));
		}
		switch (rest) {
			case "":
				return data(shop.shop.get("lastOperateTime").getAsLong() > since ? shop.shop : JsonNull.INSTANCE);
			case "/devices":
				return data(array(mStore.devicesOf(shop.id())));
			case "/managers":
				return data(shop.managers);
			case "/versions":
				return data(shop.version);
			case "/deletion/record":
				return data(changedAfter(shop.deletions, "createTime", since));
			case "/bills/qr_scene_pay_result":
				List<JsonObject> unacked = new ArrayList<>();
				for (JsonObject r : shop.payResults.values()) {
					if (!r.has("acked")) {
						unacked.add(r);
					}
				}
				return data(array(unacked));
			case "/members/individual/recharge_record":
			case "/members/individual/prepaid_record":
				return data(array(shop.individualPrepaid));
			case "/members/corporate/prepaid_record":
				return data(array(shop.corporatePrepaid));
			case "/members/pre_create":
				return data(array(shop.preCreate));
			case "/members/pre_consume":
				return data(array(shop.preConsume));
			case "/members/config":
				return data(shop.memberConfig);
			case "/members/update":
				return membersUpdate(call, shop);
			case "/shifts":
				// 只还未交班的上班记录，已上传过，故 workUpload 为1（交班后的、已结的再给会让POS重传）
				List<JsonObject> open = new ArrayList<>();
				for (JsonObject s : shop.shifts.values()) {
					if (s.get("state").getAsInt() == 0) {
						JsonObject row = s.deepCopy();
						row.addProperty("workUpload", 1);
						open.add(row);
					}
				}
				return data(array(open));
			case "/bills":
				// 未交班的班次里收到的结账单（反结的不算）连同菜品、付款，BillRsp 的样子；已上传过，故 checkoutUpload 为1
				JsonObject bills = new JsonObject();
				bills.add("billList", new JsonArray());
				bills.add("billItemList", new JsonArray());
				bills.add("billPaymentList", new JsonArray());
				for (JsonObject b : shop.bills.values()) {
					JsonObject s = shop.shifts.get(CloudStore.str(b, "shiftCode"));
					if (s != null && s.get("state").getAsInt() == 0 && !b.get("cancelled").getAsBoolean()) {
						JsonObject row = b.deepCopy();
						bills.getAsJsonArray("billItemList").addAll(row.remove("billItemList").getAsJsonArray());
						bills.getAsJsonArray("billPaymentList").addAll(row.remove("billPaymentList").getAsJsonArray());
						row.addProperty("checkoutUpload", 1);
						bills.getAsJsonArray("billList").add(row);
					}
				}
				return data(bills);
			default:
				throw new HttpError(404, "没有这个地址：GET " + call.path);
		}
	}

	private static JsonArray changedAfter(Iterable<JsonObject> rows, String field, long since) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			if (row.get(field).getAsLong() > since) {
				array.add(row);
			}
		}
		return array;
	}

	/**
	 * GET …/members/update：按两个时间给之后改动的企业会员及其用户（个人会员由POS自己建，不在此同步）
	 */
	private String membersUpdate(Call call, ShopState shop) {
		JsonArray members = new JsonArray();
		for (JsonObject m : shop.rows("ShopMember").values()) {
			if ("corporate".equals(CloudStore.str(m, "type")) && m.get("lastOperateTime").getAsLong() > call.queryLong("memberLastOperateTime")) {
				members.add(m);
			}
		}
		JsonArray users = new JsonArray();
		for (JsonObject u : shop.rows("ShopMemberUser").values()) {
			JsonObject m = shop.rows("ShopMember").get(CloudStore.str(u, "memberCode"));
			if (m != null && "corporate".equals(CloudStore.str(m, "type"))
					&& u.get("lastOperateTime").getAsLong() > call.queryLong("memberUserLastOperateTime")) {
				users.add(u);
			}
		}
		JsonObject d = new JsonObject();
		d.add("shopMemberList", members);
		d.add("shopMemberUserList", users);
		return data(d);
	}

	private String post(Call call, ShopState shop, String rest) {
		JsonElement body = call.json();
		if (rest.startsWith("/checkout_finish_record/")) {
			JsonObject day = new JsonObject();
			day.addProperty("shopId", shop.id());
			day.addProperty("day", rest.substring("/checkout_finish_record/".length()));
			mStore.record("checkout_finish_record", day);
			return ok();
		}
		switch (rest) {
			case "/bills/checkout":
			case "/bills/checkout_with_payverifycode":
				JsonObject bill = body.getAsJsonObject();
				JsonObject old = shop.bills.get(bill.get("billCode").getAsString());
				bill.addProperty("cancelled", old != null && old.get("cancelled").getAsBoolean());
				shop.bills.put(bill.get("billCode").getAsString(), bill);
				mStore.record(rest.substring(7), body);
				return ok();
			case "/shifts":
				shop.shifts.put(body.getAsJsonObject().get("shiftCode").getAsString(), body.getAsJsonObject());
				mStore.record("shifts", body);
				return ok();
			case "/devices/activity/log":
				body.getAsJsonArray().forEach(log -> mStore.record("activity_log", log));
				return ok();
			case "/bills/qr_scene_pay_result":
				// 支付结果回执：列出的单号不再下发
				for (JsonElement e : body.getAsJsonArray()) {
					JsonObject r = shop.payResults.get(e.getAsJsonObject().get("billCode").getAsString());
					if (r != null) {
						r.addProperty("acked", true);
					}
				}
				mStore.record("qr_scene_pay_result_ack", body);
				return ok();
			case "/bills/qr_scene_pre_pay":
				JsonObject order = body.getAsJsonObject();
				order.addProperty("cancelled", false);
				shop.orders.put(order.get("billCode").getAsString(), order);
				mStore.record("qr_scene_pre_pay", body);
				return ok();
			case "/members":
				return uploadMember(shop, body.getAsJsonObject());
			case "/members/account":
				JsonObject account = body.getAsJsonObject().deepCopy();
				account.addProperty("upload", 1);
				account.addProperty("uploadFailCount", 0);
				shop.upsert("ShopMemberAccount", account);
				mStore.record("members_account", body);
				return ok();
			case "/members/prepaid_record":
				String prepaidCode = body.getAsJsonObject().get("prepaidCode").getAsString();
				CloudStore.removeFrom(shop.corporatePrepaid, "prepaidCode", prepaidCode);
				CloudStore.removeFrom(shop.individualPrepaid, "prepaidCode", prepaidCode);
				mStore.record("prepaid_record", body);
				return ok();
			case "/members/consume_record":
				mStore.record("consume_record", body);
				return ok();
			case "/members/pay_result":
				CloudStore.removeFrom(shop.preConsume, "consumeCode", body.getAsJsonObject().get("consumeCode").getAsString());
				mStore.record("member_pay_result", body);
				return ok();
			case "/sync_result/sync_member":
			case "/sync_result/sync_member_config":
				mStore.record(rest.substring(13), body);
				return ok();
			default:
				throw new HttpError(404, "没有这个地址：POST " + call.path);
		}
	}

	/** POST …/members：UploadMemberReq{shopMember, shopMemberUser}，存入会员资料，清掉同手机号的待建会员 */
	private String uploadMember(ShopState shop, JsonObject req) {
		if (req.has("shopMember")) {
			shop.upsert("ShopMember", req.getAsJsonObject("shopMember").deepCopy());
		}
		if (req.has("shopMemberUser")) {
			JsonObject user = req.getAsJsonObject("shopMemberUser").deepCopy();
			user.addProperty("upload", 1);
			shop.upsert("ShopMemberUser", user);
			CloudStore.removeFrom(shop.preCreate, "phone", CloudStore.str(user, "phone"));
		}
		mStore.record("members", req);
		return ok();
	}

	private String put(Call call, ShopState shop, String rest) {
		JsonElement body = call.json();
		switch (rest) {
			case "/bills/shift/state":
				// 交班账单：全部单号都须已收到结账上传，否则拒收（POS计失败次数、下轮再传）
				List<String> unknown = new ArrayList<>();
				for (JsonElement e : body.getAsJsonArray()) {
					String billCode = e.getAsJsonObject().get("billCode").getAsString();
					JsonObject b = shop.bills.get(billCode);
					if (b == null || !b.has("state")) {
						unknown.add(billCode);
					}
				}
				if (!unknown.isEmpty()) {
					return GSON.toJson(CloudServer.result(1, "账单未上传：" + unknown));
				}
				for (JsonElement e : body.getAsJsonArray()) {
					shop.bills.get(e.getAsJsonObject().get("billCode").getAsString()).addProperty("shifted", true);
				}
				mStore.record("bills_shift_state", body);
				return ok();
			case "/devices/connect_test/state":
			case "/devices/connect/state":
				mStore.record(rest.substring(9).replace('/', '_'), body);
				return ok();
			case "/payments/members_enable":
				// 会员卡支付方式（5）记入店铺资料
				JsonObject mode = new JsonObject();
				mode.addProperty("id", 5);
				mode.addProperty("shopPublicPaymentModeId", 5);
				mode.addProperty("name", "会员卡");
				shop.upsert("ShopPaymentMode", mode);
				mStore.record("payments_members_enable", new JsonObject());
				return ok();
			case "/payments/members_disable":
				shop.rows("ShopPaymentMode").remove("5");
				mStore.record("payments_members_disable", new JsonObject());
				return ok();
			default:
				throw new HttpError(404, "没有这个地址：PUT " + call.path);
		}
	}

	private String delete(ShopState shop, String rest) {
		if (rest.startsWith("/bills/cancel/")) {
			// 反结账：单可能还没上传，先记个墓碑
			String billCode = rest.substring("/bills/cancel/".length());
			JsonObject bill = shop.bills.computeIfAbsent(billCode, k -> {
				JsonObject tomb = new JsonObject();
				tomb.addProperty("billCode", k);
				return tomb;
			});
			bill.addProperty("cancelled", true);
			JsonObject cancel = new JsonObject();
			cancel.addProperty("billCode", billCode);
			mStore.record("bills_cancel", cancel);
			return ok();
		}
		if (rest.startsWith("/bills/qr_scene_pre_pay/")) {
			String billCode = rest.substring("/bills/qr_scene_pre_pay/".length());
			JsonObject order = shop.orders.get(billCode);
			if (order != null) {
				order.addProperty("cancelled", true);
			}
			JsonObject cancel = new JsonObject();
			cancel.addProperty("billCode", billCode);
			mStore.record("qr_scene_pre_pay_cancel", cancel);
			return ok();
		}
		throw new HttpError(404, "没有这个地址：DELETE " + rest);
	}
}
