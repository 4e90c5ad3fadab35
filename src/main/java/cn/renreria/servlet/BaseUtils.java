/*
 * Helpers for signing and DES-wrapping the data of the local HTTP service. createCheckCode builds
 * an MD5 signature from the sorted parameters followed by KEY. The encode and decode methods use
 * DES with a fixed key and IV, and they hand back their input unchanged when useDes is false or
 * the cipher fails.
 */
package cn.renreria.servlet;

import cn.renreria.util.CheckUtils;
import cn.renreria.util.DesSecurity;
import cn.renreria.util.EncryptUtils;
import cn.renreria.util.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUtils
{
	public static final String KEY = "renreria";
	public static final String DES_KEY = "CHANGEME";
	public static final String DES_IV = "CHANGEIV";

	public static String createCheckCode(List<String> args)
	{
		String checkCode = "";
		// A null or empty list yields "" rather than a hash.
		if (CheckUtils.isEmpty(args))
			return checkCode;

		// Sorting makes the signature independent of parameter order; note that it sorts the
		// caller's list in place.
		Collections.sort(args);
		for (String arg : args)
		{
			checkCode += arg + "&";
		}

		// Drops the trailing "&" before KEY is appended, so ["b=2", "a=1"] becomes "a=1&b=2"
		// followed by KEY, and that string is hashed.
		checkCode = checkCode.substring(0, checkCode.length() - 1);
		checkCode += KEY;
		return EncryptUtils.md5(checkCode);
	}

	public static String createCheckCode(Map<String, String> argMap)
	{
		String checkCode = "";
		if (CheckUtils.isEmpty(argMap))
			return checkCode;

		List<String> argList = new ArrayList<String>();
		for (String key : argMap.keySet())
		{
			argList.add(key + "=" + argMap.get(key));
		}
		return createCheckCode(argList);
	}

	public static String encodeDes(String msg, boolean useDes)
	{
		if (!useDes)
			return msg;
		try
		{
			DesSecurity ds = new DesSecurity(DES_KEY, DES_IV);
			return ds.encrypt64(msg.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// On failure the plain message is returned, so the result alone does not show whether it
		// was encrypted.
		return msg;
	}

	public static Map<String, String> encodeDesMap(Map<String, String> srcMap, boolean useDes)
	{
		if (!useDes)
			return srcMap;

		try
		{
			Map<String, String> map = new HashMap<String, String>();
			DesSecurity ds = new DesSecurity(DES_KEY, DES_IV);
			// All parameters are joined into one string, encrypted, and sent as the single
			// parameter "d", which ProxyUtils.accessRequest looks for.
			String d = ds.encrypt64(HttpUtils.joinParas(srcMap).getBytes());
			map.put("d", d);
			return map;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return srcMap;
	}

	public static String decodeDesJson(String json, boolean useDes)
	{
		if (CheckUtils.isEmpty(json))
			return json;

		if (!useDes)
			return json;

		try
		{
			DesSecurity ds = new DesSecurity(DES_KEY, DES_IV);
			// The decrypted bytes are read as UTF-8, the same charset encodeDes encrypts from.
			return new String(ds.decrypt64(json), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}
}
