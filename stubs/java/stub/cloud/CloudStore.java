package stub.cloud;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 替身：云端后台的数据（店铺资料、设备、密钥、消息队列、上传记录、扫码预付单与支付结果、会员待同步队列），全部放在内存里。
 * 店铺资料取自夹具文件 stubs/fixture.json；各行按类名（与POS的 dao 实体同名）存放，主键为 id，会员类为各自的编码。
 * 所有方法都在本对象的锁内调用（CloudServer 负责），唤醒长轮询用本对象的 wait/notifyAll。
 */
public class CloudStore {
	/** 设备密钥有效期（秒），POS提前300秒视为过期 */
	static final long TOKEN_EXPIRES_IN = 7200;

	final Map<Long, ShopState> mShops = new LinkedHashMap<>();
	/** devCode -> ShopDevice */
	final Map<String, JsonObject> mDevices = new LinkedHashMap<>();
	/** tokenString -> {devCode, expiresAt} */
	final Map<String, JsonObject> mTokens = new HashMap<>();
	/** devCode -> 待取的 MessagePush */
	final Map<String, List<JsonObject>> mMessages = new HashMap<>();
	/** 有新消息、还没答过 wake_up 的设备 */
	final Set<String> mToWake = new HashSet<>();
	/** 上传种类 -> 收到的请求体，供 /admin/uploads 查看 */
	final Map<String, JsonArray> mUploads = new LinkedHashMap<>();
	private long mNextDeviceId = 1;
	private long mNextMessageId = 1;
	/** 登记过的设备存到这个文件，替身重启后POS仍能取密钥；null 不保存 */
	Path mDeviceFile;

	/** 一个店铺的全部数据 */
	static class ShopState {
		JsonObject shop;
		JsonArray managers = new JsonArray();
		JsonObject version;
		/** MemberConfigRsp.Data：memberConfig、levelConfigs、prepaidConfigs */
		JsonObject memberConfig;
		/** 类名 -> 主键 -> 行 */
		final Map<String, Map<String, JsonObject>> rows = new HashMap<>();
		/** DeletionRecordRsp：tableName、tableId、createTime */
		final List<JsonObject> deletions = new ArrayList<>();
		/** 收到的结账单（BillReq，附 cancelled 标记），按 billCode */
		final Map<String, JsonObject> bills = new LinkedHashMap<>();
		/** 收到的班次（ShiftReq），按 shiftCode */
		final Map<String, JsonObject> shifts = new LinkedHashMap<>();
		/** 扫码预付单（UploadPayBillReq，附 cancelled 标记），按 billCode */
		final Map<String, JsonObject> orders = new LinkedHashMap<>();
		/** 顾客已付款的结果（ShopBillPayResult，附 acked 标记），按 billCode */
		final Map<String, JsonObject> payResults = new LinkedHashMap<>();
		final List<JsonObject> preCreate = new ArrayList<>();
		final List<JsonObject> corporatePrepaid = new ArrayList<>();
		final List<JsonObject> individualPrepaid = new ArrayList<>();
		final List<JsonObject> preConsume = new ArrayList<>();

		long id() {
			return shop.get("id").getAsLong();
		}

		boolean isStop() {
			return shop.has("isStop") && shop.get("isStop").getAsBoolean();
		}

		Map<String, JsonObject> rows(String kind) {
			return rows.computeIfAbsent(kind, k -> new LinkedHashMap<>());
		}

		/** 按主键新增或覆盖一行，改动时间记为现在 */
		JsonObject upsert(String kind, JsonObject row) {
			row.addProperty("shopId", id());
			row.addProperty("lastOperateTime", System.currentTimeMillis());
			rows(kind).put(key(kind, row), row);
			return row;
		}

		/** 在某类行中按字段值找第一行 */
		JsonObject find(String kind, String field, String value) {
			for (JsonObject row : rows(kind).values()) {
				if (str(row, field).equals(value)) {
					return row;
				}
			}
			return null;
		}
	}

	/**
	 * 行的主键：会员、会员账户为 memberCode，会员用户为 memberUserCode，其余为 id
	 */
	static String key(String kind, JsonObject row) {
		String field = "ShopMemberUser".equals(kind) ? "memberUserCode"
				: ("ShopMember".equals(kind) || "ShopMemberAccount".equals(kind)) ? "memberCode" : "id";
		if (!row.has(field) || row.get(field).isJsonNull()) {
			throw new IllegalArgumentException(kind + " 缺少主键 " + field);
		}
		return row.get(field).getAsString();
	}

	/**
	 * 读夹具：{"shops":[{"shop":{…},"managers":[…],"version":{…},"memberConfig":{…},"rows":{"类名":[行…]}}]}。
	 * 各行（及店长、会员设置）补上店铺id，行缺 lastOperateTime 的记为载入时刻。
	 */
	void load(Path fixture) throws IOException {
		JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(fixture), StandardCharsets.UTF_8)).getAsJsonObject();
		long now = System.currentTimeMillis();
		for (JsonElement e : root.getAsJsonArray("shops")) {
			JsonObject item = e.getAsJsonObject();
			ShopState s = new ShopState();
			s.shop = item.getAsJsonObject("shop");
			if (!s.shop.has("lastOperateTime")) {
				s.shop.addProperty("lastOperateTime", now);
			}
			if (item.has("managers")) {
				s.managers = item.getAsJsonArray("managers");
				for (JsonElement m : s.managers) {
					m.getAsJsonObject().addProperty("shopId", s.id());
				}
			}
			s.version = item.getAsJsonObject("version");
			s.memberConfig = item.getAsJsonObject("memberConfig");
			if (s.memberConfig != null) {
				s.memberConfig.getAsJsonObject("memberConfig").addProperty("shopId", s.id());
				for (String list : new String[] { "levelConfigs", "prepaidConfigs" }) {
					for (JsonElement r : s.memberConfig.getAsJsonArray(list)) {
						r.getAsJsonObject().addProperty("shopId", s.id());
					}
				}
			}
			for (Map.Entry<String, JsonElement> kind : item.getAsJsonObject("rows").entrySet()) {
				for (JsonElement r : kind.getValue().getAsJsonArray()) {
					JsonObject row = stamp(r.getAsJsonObject(), s.id(), now);
					s.rows(kind.getKey()).put(key(kind.getKey(), row), row);
				}
			}
			mShops.put(s.id(), s);
		}
	}

	private static JsonObject stamp(JsonObject row, long shopId, long now) {
		if (!row.has("shopId")) {
			row.addProperty("shopId", shopId);
		}
		if (!row.has("lastOperateTime")) {
			row.addProperty("lastOperateTime", now);
		}
		return row;
	}

	ShopState shop(long shopId) {
		return mShops.get(shopId);
	}

	/** 按 devCode 登记设备，已有的保留原id，店铺取自URL */
	JsonObject registerDevice(long shopId, JsonObject device) {
		String devCode = device.get("devCode").getAsString();
		JsonObject old = mDevices.get(devCode);
		device.addProperty("id", old != null ? old.get("id").getAsLong() : mNextDeviceId++);
		device.addProperty("shopId", shopId);
		mDevices.put(devCode, device);
		if (mDeviceFile != null) {
			try {
				Files.createDirectories(mDeviceFile.toAbsolutePath().getParent());
				Files.write(mDeviceFile, CloudServer.GSON.toJson(mDevices.values()).getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return device;
	}

	/** 读回上次登记的设备 */
	void loadDevices(Path file) throws IOException {
		mDeviceFile = file;
		if (Files.exists(file)) {
			for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray()) {
				JsonObject device = e.getAsJsonObject();
				mDevices.put(device.get("devCode").getAsString(), device);
				mNextDeviceId = Math.max(mNextDeviceId, device.get("id").getAsLong() + 1);
			}
		}
	}

	List<JsonObject> devicesOf(long shopId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject device : mDevices.values()) {
			if (device.get("shopId").getAsLong() == shopId) {
				list.add(device);
			}
		}
		return list;
	}

	/** 发一个新密钥，返回 Token 的样子 {tokenString, expiresIn} */
	JsonObject issueToken(String devCode) {
		String tokenString = UUID.randomUUID().toString().replace("-", "");
		JsonObject t = new JsonObject();
		t.addProperty("devCode", devCode);
		t.addProperty("expiresAt", System.currentTimeMillis() + TOKEN_EXPIRES_IN * 1000);
		mTokens.put(tokenString, t);
		return token(tokenString);
	}

	/** 延长密钥：同一个 tokenString 从现在起重新计时 */
	JsonObject delayToken(String tokenString) {
		mTokens.get(tokenString).addProperty("expiresAt", System.currentTimeMillis() + TOKEN_EXPIRES_IN * 1000);
		return token(tokenString);
	}

	private static JsonObject token(String tokenString) {
		JsonObject token = new JsonObject();
		token.addProperty("tokenString", tokenString);
		token.addProperty("expiresIn", TOKEN_EXPIRES_IN);
		return token;
	}

	/** 本替身发出且未过期的密钥所属设备；不认识返回 null */
	JsonObject deviceOfToken(String tokenString) {
		JsonObject t = tokenString == null ? null : mTokens.get(tokenString);
		if (t == null || t.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
			return null;
		}
		return mDevices.get(t.get("devCode").getAsString());
	}

	/**
	 * 给一台设备（devCode 为空则给店铺的全部设备）排一条消息并唤醒长轮询，返回排入的消息
	 */
	JsonArray queueMessage(long shopId, String devCode, String messageType, String content) {
		JsonArray queued = new JsonArray();
		for (JsonObject device : devicesOf(shopId)) {
			String code = device.get("devCode").getAsString();
			if (devCode != null && !devCode.equals(code)) {
				continue;
			}
			JsonObject msg = new JsonObject();
			msg.addProperty("id", mNextMessageId++);
			msg.addProperty("devCode", code);
			msg.addProperty("shopId", shopId);
			msg.addProperty("messageType", messageType);
			msg.addProperty("content", content);
			msg.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			mMessages.computeIfAbsent(code, k -> new ArrayList<>()).add(msg);
			mToWake.add(code);
			queued.add(msg);
		}
		notifyAll();
		return queued;
	}

	boolean hasMessages(String devCode) {
		List<JsonObject> list = mMessages.get(devCode);
		return list != null && !list.isEmpty();
	}

	/** 取走一台设备的全部消息（POS不回执，取过即删） */
	JsonArray takeMessages(String devCode) {
		JsonArray array = new JsonArray();
		List<JsonObject> list = mMessages.remove(devCode);
		mToWake.remove(devCode);
		if (list != null) {
			list.forEach(array::add);
		}
		return array;
	}

	void record(String kind, JsonElement body) {
		mUploads.computeIfAbsent(kind, k -> new JsonArray()).add(body);
	}

	/** 字段的文字值，没有或为null时为空串 */
	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** 从队列里删掉字段等于 value 的项 */
	static void removeFrom(List<JsonObject> queue, String field, String value) {
		for (Iterator<JsonObject> it = queue.iterator(); it.hasNext();) {
			JsonObject item = it.next();
			if (str(item, field).equals(value)) {
				it.remove();
			}
		}
	}
}
