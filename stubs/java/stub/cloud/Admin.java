package stub.cloud;

import static stub.cloud.CloudServer.GSON;
import static stub.cloud.CloudServer.array;

import java.util.List;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.renreria.util.PayVerifyCodeUtils;

import stub.cloud.CloudServer.Call;
import stub.cloud.CloudServer.HttpError;
import stub.cloud.CloudStore.ShopState;

/**
 * 替身：云端后台的管理端（真实系统里是商户后台和顾客手机端的操作），供试运行时手动驱动：
 * 查看上传、给设备排消息、停用或恢复店铺、改或删店铺资料、往会员队列里放待建会员/充值/消费并通知设备。
 * 调用时已持有 CloudStore 的锁。
 */
class Admin {

	static String handle(CloudServer server, Call call, String[] p) {
		CloudStore store = server.mStore;
		String what = call.method + " " + (p.length > 2 ? p[2] : "");
		if (what.equals("GET uploads")) {
			if (p.length == 3) {
				JsonObject counts = new JsonObject();
				store.mUploads.forEach((kind, list) -> counts.addProperty(kind, list.size()));
				return GSON.toJson(counts);
			}
			JsonArray list = store.mUploads.get(p[3]);
			return GSON.toJson(list != null ? list : new JsonArray());
		}
		if (what.equals("POST messages")) {
			// {shopId, devCode(可省，省则发给店铺全部设备), messageType, content(文字，或对象如打印机行)}
			JsonObject body = call.json().getAsJsonObject();
			String devCode = CloudStore.str(body, "devCode");
			JsonElement content = body.get("content");
			return GSON.toJson(store.queueMessage(shopOf(store, body.get("shopId").getAsLong()).id(), devCode.isEmpty() ? null : devCode,
					body.get("messageType").getAsString(), content.isJsonPrimitive() ? content.getAsString() : GSON.toJson(content)));
		}
		if (p.length < 4 || !p[2].equals("shops")) {
			throw new HttpError(404, "没有这个地址：" + call.path);
		}
		ShopState shop = shopOf(store, Long.parseLong(p[3]));
		String action = call.method + " " + (p.length > 4 ? p[4] : "") + (p.length > 5 && p[4].equals("members") ? "/" + p[5] : "");
		JsonElement json = call.json();
		switch (action) {
			case "GET ":
				return GSON.toJson(summary(store, shop));
			case "POST stop":
				// 之后该店的调用一律答406
				shop.shop.addProperty("isStop", true);
				shop.shop.addProperty("lastOperateTime", System.currentTimeMillis());
				return GSON.toJson(shop.shop);
			case "POST start":
				// 撤销停用（POS那边已记下的停用只有 ShopService.destroy 清得掉）
				shop.shop.addProperty("isStop", false);
				shop.shop.addProperty("lastOperateTime", System.currentTimeMillis());
				return GSON.toJson(shop.shop);
			case "POST rows":
				// body 为一行或多行，按主键新增或修改，改动时间记为现在；设备要靠 update 消息或下次登录才来取
				JsonArray rows = new JsonArray();
				if (json.isJsonArray()) {
					rows = json.getAsJsonArray();
				} else {
					rows.add(json);
				}
				JsonArray saved = new JsonArray();
				for (JsonElement e : rows) {
					// 已有的行只改给出的字段
					JsonObject row = e.getAsJsonObject();
					JsonObject old = shop.rows(p[5]).get(CloudStore.key(p[5], row));
					if (old != null) {
						old.entrySet().forEach(f -> {
							if (!row.has(f.getKey())) {
								row.add(f.getKey(), f.getValue());
							}
						});
					}
					saved.add(shop.upsert(p[5], row));
				}
				return GSON.toJson(saved);
			case "DELETE rows":
				// 删一行并留删除记录（设备收到 delete/delete_record 消息后按 id 删）
				JsonObject removed = shop.rows(p[5]).remove(p[6]);
				if (removed == null) {
					throw new HttpError(404, "没有这一行：" + p[5] + " " + p[6]);
				}
				if (removed.has("id")) {
					JsonObject record = new JsonObject();
					record.addProperty("tableName", p[5]);
					record.addProperty("tableId", removed.get("id").getAsLong());
					record.addProperty("createTime", System.currentTimeMillis());
					shop.deletions.add(record);
				}
				return GSON.toJson(removed);
			case "POST members/pre_create":
				return preCreate(store, shop, json.getAsJsonObject());
			case "POST members/prepaid":
				return prepaid(store, shop, json.getAsJsonObject());
			case "POST members/pre_consume":
				return preConsume(store, shop, json.getAsJsonObject());
			default:
				throw new HttpError(404, "没有这个地址：" + call.method + " " + call.path);
		}
	}

	private static ShopState shopOf(CloudStore store, long shopId) {
		ShopState shop = store.shop(shopId);
		if (shop == null) {
			throw new HttpError(404, "店铺不存在：" + shopId);
		}
		return shop;
	}

	private static JsonObject summary(CloudStore store, ShopState shop) {
		JsonObject s = new JsonObject();
		s.add("shop", shop.shop);
		s.add("devices", array(store.devicesOf(shop.id())));
		JsonObject pending = new JsonObject();
		for (JsonObject device : store.devicesOf(shop.id())) {
			String devCode = device.get("devCode").getAsString();
			pending.add(devCode, array(store.mMessages.getOrDefault(devCode, List.of())));
		}
		s.add("pendingMessages", pending);
		s.add("orders", array(shop.orders.values()));
		s.add("payResults", array(shop.payResults.values()));
		s.add("bills", array(shop.bills.values()));
		s.add("shifts", array(shop.shifts.values()));
		s.add("deletions", array(shop.deletions));
		s.add("preCreate", array(shop.preCreate));
		s.add("corporatePrepaid", array(shop.corporatePrepaid));
		s.add("individualPrepaid", array(shop.individualPrepaid));
		s.add("preConsume", array(shop.preConsume));
		return s;
	}

	/** 手机端新会员 {phone, name}：排入待建队列，通知设备 sync_add_member_from_mobile */
	private static String preCreate(CloudStore store, ShopState shop, JsonObject body) {
		JsonObject user = new JsonObject();
		user.addProperty("shopId", shop.id());
		user.addProperty("phone", body.get("phone").getAsString());
		user.addProperty("name", body.get("name").getAsString());
		shop.preCreate.add(user);
		store.queueMessage(shop.id(), null, "sync", "sync_add_member_from_mobile");
		return GSON.toJson(user);
	}

	/**
	 * 充值 {type: corporate|individual, phone, capital, cashGift(可省，省则按充值赠送档位), shopPublicPaymentModeId(可省，1000)}：
	 * 按手机号找会员，生成充值记录排入队列，通知设备
	 */
	private static String prepaid(CloudStore store, ShopState shop, JsonObject body) {
		String type = body.get("type").getAsString();
		JsonObject member = shop.find("ShopMember", "phone", body.get("phone").getAsString());
		if (member == null || !type.equals(CloudStore.str(member, "type"))) {
			throw new HttpError(404, "没有该手机号的" + ("corporate".equals(type) ? "企业" : "个人") + "会员");
		}
		double capital = body.get("capital").getAsDouble();
		double cashGift = body.has("cashGift") ? body.get("cashGift").getAsDouble() : cashGift(shop, capital);
		JsonObject record = new JsonObject();
		record.addProperty("prepaidCode", UUID.randomUUID().toString().replace("-", ""));
		record.addProperty("shopId", shop.id());
		record.addProperty("memberCode", member.get("memberCode").getAsString());
		record.addProperty("prepaidPhone", member.get("phone").getAsString());
		record.addProperty("prepaidName", CloudStore.str(member, "name"));
		record.addProperty("capital", capital);
		record.addProperty("cashGift", cashGift);
		record.addProperty("totalAmount", capital + cashGift);
		record.addProperty("shopPublicPaymentModeId", body.has("shopPublicPaymentModeId") ? body.get("shopPublicPaymentModeId").getAsLong() : 1000);
		record.addProperty("createTime", System.currentTimeMillis());
		record.addProperty("prepaidTime", System.currentTimeMillis());
		if ("corporate".equals(type)) {
			shop.corporatePrepaid.add(record);
			store.queueMessage(shop.id(), null, "sync", "sync_corporate_member_prepaid");
		} else {
			shop.individualPrepaid.add(record);
			store.queueMessage(shop.id(), null, "sync", "sync_recharge_member_from_mobile");
		}
		return GSON.toJson(record);
	}

	/** 充值赠送：充值额达到的最高档位的 cashGift */
	private static double cashGift(ShopState shop, double capital) {
		double best = -1;
		double gift = 0;
		if (shop.memberConfig != null) {
			for (JsonElement e : shop.memberConfig.getAsJsonArray("prepaidConfigs")) {
				double c = e.getAsJsonObject().get("capital").getAsDouble();
				if (c <= capital && c > best) {
					best = c;
					gift = e.getAsJsonObject().get("cashGift").getAsDouble();
				}
			}
		}
		return gift;
	}

	/**
	 * 会员在手机端用余额付款 {phone, amount, billCode(可省)}：按手机号找会员用户，生成 MemberPay 排入队列，
	 * 通知设备 sync_bill_pay_from_member
	 */
	private static String preConsume(CloudStore store, ShopState shop, JsonObject body) {
		JsonObject user = shop.find("ShopMemberUser", "phone", body.get("phone").getAsString());
		if (user == null) {
			throw new HttpError(404, "没有该手机号的会员用户");
		}
		double amount = body.get("amount").getAsDouble();
		JsonObject pay = new JsonObject();
		pay.addProperty("shopId", shop.id());
		pay.addProperty("billCode", body.has("billCode") ? body.get("billCode").getAsString() : UUID.randomUUID().toString().replace("-", ""));
		pay.addProperty("amount", amount);
		pay.addProperty("consumeCode", UUID.randomUUID().toString().replace("-", ""));
		pay.addProperty("memberCode", user.get("memberCode").getAsString());
		pay.addProperty("memberUserCode", user.get("memberUserCode").getAsString());
		pay.addProperty("consumeUserPhone", user.get("phone").getAsString());
		pay.addProperty("payVerifyCode", PayVerifyCodeUtils.createVerifyCode(amount));
		shop.preConsume.add(pay);
		store.queueMessage(shop.id(), null, "sync", "sync_bill_pay_from_member");
		return GSON.toJson(pay);
	}
}
