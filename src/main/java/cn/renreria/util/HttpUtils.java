/*
 * Builds and decodes URL query strings with UTF-8 percent-encoding.
 */
package cn.renreria.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求参数工具类
 */
public class HttpUtils {

	/**
	 * 按UTF-8做URL解码, 失败时返回原文
	 */
	public static String decodeUTF8(String data) {
		try {
			// '+' decodes to a space. A malformed '%' sequence throws; it is caught here, so the
			// input comes back unchanged.
			return URLDecoder.decode(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return data;
		}
	}

	/**
	 * 拼接成 key1=value1&key2=value2, 值按UTF-8做URL编码
	 */
	public static String joinParas(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				// Only values are encoded and keys go in raw. For example, {a: "x y", b: null}
				// gives "a=x+y&b=" in the map's iteration order.
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 把参数拼接到url后面
	 */
	public static String newUrlEncode(String url, Map<String, String> params) {
		return url + (url.contains("?") ? "&" : "?") + joinParas(params);
	}
}
