/*
 * Turns request parameters into calls on service classes and formats their JSON replies.
 * accessRequest may decrypt a "d" parameter, then loads the class named by action from SERVICE_PKG
 * and invokes its method named by cmd with the parameter map. It encrypts the reply only when the
 * request was encrypted. sessionToMap and dataToMap build the map from a NanoHTTPD session or a
 * query string, and the toJson family builds replies with errorCode and errorMessage fields,
 * encrypting only where isDes is true.
 */
package cn.renreria.servlet;

import cn.renreria.api.ApiException;
import cn.renreria.control.entity.ResultData;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.HttpUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.LogUtils;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ProxyUtils
{
	public static final String SERVICE_PKG = "cn.renreria.servlet.service.";

	public static String accessRequest(Map<String, String> params)
	{
		String d = params == null ? null : params.get("d");
		boolean isDes = false;
		// When "d" is present, the whole map is replaced by the decrypted parameters, so any other
		// plain parameters are dropped, and the reply is encrypted as well.
		if (!CheckUtils.isEmpty(d))
		{
			params = getDesMap(d);
			isDes = true;
		}
		// A null or empty map, including a null from a failed body parse, gets a reply with
		// errorCode 0 and a message.
		if (CheckUtils.isEmpty(params))
			return toJson(0, "参数为空", isDes);

		String action = params.get("action");
		String cmd = params.get("cmd");
		if (CheckUtils.isOrEmpty(action, cmd))
			return toJson(0, "没有action 或 cmd", isDes);

		// Both names must pass isValidName before they reach Class.forName and getMethod.
		if (isValidName(action) && isValidName(cmd))
		{
			String msg = "";
			try
			{
				// A service must be a class in SERVICE_PKG with a no-argument constructor and a
				// method cmd(Map) that returns String; a new instance is made for each request.
				Class<?> clazz = Class.forName(SERVICE_PKG + action);
				msg = (String) clazz.getMethod(cmd, Map.class).invoke(clazz.newInstance(), params);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				LogUtils.e("error", true, e);
				// Any failure in the lookup or the call, including an exception thrown by the
				// service, comes back as errorCode 1 with the exception text.
				return toJson(1, e.toString(), isDes);
			}
			// The service's string is returned as it is, encrypted only when the request was.
			return BaseUtils.encodeDes(msg, isDes);
		}
		return toJson(0, "参数不合法", isDes);
	}

	public static boolean isValidName(String value)
	{
		if (value == null)
		{
			return false;
		}
		if (value.length() == 0)
		{
			return false;
		}
		// The explicit empty-string check above is needed because the pattern uses *, which also
		// matches "".
		return value.matches("[0-9A-Za-z_]*");
	}

	public static Map<String, String> sessionToMap(IHTTPSession session)
	{
		Method method = session.getMethod();
		Map<String, String> params = new HashMap<String, String>();
		LogUtils.e("params :" + session.getQueryParameterString() + ":" + session.getParms() + "  method:" + method);
		if (Method.PUT.equals(method) || Method.POST.equals(method))

		{
			try
			{
				// parseBody fills the given map with NanoHTTPD's body file entries; that map is
				// then replaced by getParms, which holds the parsed form and query parameters.
				session.parseBody(params);
				params = session.getParms();
			}
			catch (Exception ioe)
			{
				LogUtils.e("error", true, ioe);
				// null tells the caller that the body could not be parsed.
				return null;
			}
		}
		else if (Method.GET.equals(method))
		{

			// 解析地址栏参数
			params = dataToMap(session.getQueryParameterString());
		}
		// Methods other than GET, POST and PUT yield an empty map.
		return params;
	}

	// /////////////////////////////////////////////////////////////////-公共类-///////////////////////////////////////////////////////////////////////////////

	public static Map<String, String> dataToMap(String data)
	{

		Map<String, String> dataMap = new HashMap<String, String>();
		if (CheckUtils.isEmpty(data))
			return dataMap;
		// 先按&和=拆开再逐个解码，值里编码过的&、=不会拆出多余的参数
		if (data.startsWith("d="))
		{
			// A string starting with "d=" is taken whole as one encrypted value, so any "&" or "="
			// inside it are not split.
			dataMap.put("d", HttpUtils.decodeUTF8(data.substring(2)));
			return dataMap;
		}
		String[] params = data.split("&");
		if (CheckUtils.isEmpty(params))
			return dataMap;
		for (String param : params)
		{
			// Only the first "=" separates key from value, so "a=b=c" gives key "a" and value
			// "b=c". Pieces with no "=" are skipped, and a repeated key keeps its last value.
			int start = param.indexOf("=");
			if (start == -1)
				continue;
			dataMap.put(HttpUtils.decodeUTF8(param.substring(0, start)), HttpUtils.decodeUTF8(param.substring(start + 1, param.length())));
		}
		return dataMap;
	}

	// 解密Des
	public static Map<String, String> getDesMap(String d)
	{
		// The decrypted text is parsed the same way as a plain query string.
		String data = BaseUtils.decodeDesJson(d, true);
		return dataToMap(data);
	}

	public static String toDesParams(String data)
	{
		// Produces the "d=" form that dataToMap and accessRequest recognize.
		return "d=" + BaseUtils.encodeDes(data, true);
	}

	public static String undesParams(String data)
	{
		return BaseUtils.decodeDesJson(data, true);
	}

	// /////////////////////////////////////////////////////////////////-返回消息管理-///////////////////////////////////////////////////////////////////////////////
	public static String toJsonFailed(String message)
	{
		return toJson(1, message);
	}

	public static String toJson(int code, String message)
	{
		return toJson(code, message, false);
	}

	public static String toJson(ApiException ex)
	{
		return toJson(ex.getCode(), ex.getMessage());
	}

	public static String toJson(boolean isSuccess)
	{
		return toJson(isSuccess ? 0 : -1, isSuccess ? "操作成功" : "操作失败");
	}

	public static String toJson(int code, JsonObject data)
	{
		return toJson(code, data, false);
	}

	public static String toJson(int code, JsonObject data, boolean isDes)
	{
		JsonObject json = new JsonObject();
		try
		{
			json.addProperty("errorCode", code);
			// errorMessage is the same fixed text whatever the code.
			json.addProperty("errorMessage", "数据返回成功");
			json.add("data", data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return BaseUtils.encodeDes(json.toString(), isDes);
	}

	public static String toJson(Object data)
	{
		// This overload never encrypts.
		return BaseUtils.encodeDes(JsonUtils.to(data), false);
	}

	public static <T> String toResultData(T data)
	{
		@SuppressWarnings("unchecked")
		ResultData<T> result = new ResultData<T>(data, 0, "操作成功");
		return BaseUtils.encodeDes(JsonUtils.to(result), false);
	}
	
	/**
	 * Same as toResultData but with code -1 and the failure message; neither encrypts.
	 */
	public static <T> String toFailedData(T data)
	{
		@SuppressWarnings("unchecked")
		ResultData<T> result = new ResultData<T>(data, -1, "操作失败");
		return BaseUtils.encodeDes(JsonUtils.to(result), false);
	}

	public static <T> String toJson(int code, String message, T data)
	{
		@SuppressWarnings("unchecked")
		ResultData<T> result = new ResultData<T>(data, code, message);
		return BaseUtils.encodeDes(JsonUtils.to(result), false);
	}

	public static String toJson(int code, String message, boolean isDes)
	{
		JsonObject json = new JsonObject();
		try
		{
			json.addProperty("errorCode", code);
			json.addProperty("errorMessage", message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return BaseUtils.encodeDes(json.toString(), isDes);
	}

	public static boolean isRespone(String data)
	{
		// Empty data is not a response. Otherwise the text counts as a response when it is wrapped
		// in braces, or when it has no "&" and doesn't start with "d=". For example, "{...}" and
		// "ok" give true, while "a=1&b=2" and "d=xyz" give false.
		if (CheckUtils.isEmpty(data))
			return false;
		// Json格式数据
		if ((data.indexOf("{") == 0 && data.lastIndexOf("}") == data.length() - 1)
				|| (data.indexOf("&") == -1 && !data.startsWith("d=")))
		{
			// 单请求回调
			return true;
		}
		return false;
	}
}
