/*
 * Resolves paths against the directory that holds the running code. The code-source location is
 * URL-decoded and cut at its last slash, then a file name is appended. If that fails, the base is
 * an empty string, so callers get a bare relative path.
 */
package cn.renreria.util;

import java.net.URLDecoder;

/**
 * 设置文件工具配置</br> 使用编码以及获取相关配置文件路径
 */
public class ConfigUtils {

	/**
	 * 项目包名
	 */
	private static final String PACKAGE_NAME = "cn.renreria";

	/**
	 * assets目录名
	 */
	private static final String ASSETS = "assets";

	/**
	 * 日志目录name
	 */
	private static final String LOG_DIR_NAME = "log";

	/**
	 * 数据库file文件在包名下的目录
	 */
	private static final String DB_DIR_BASE_PATH = "../../bin";

	/**
	 * 获取资源文件的绝对路径(相对于代码所在位置的目录)
	 * 
	 * @param packageName
	 *            包名
	 * @return 出错时返回空字符串
	 */
	private static String getResFilePath(String packageName, String fileName) {
		String path = "";
		try {
			// A jar such as /app/lib/a.jar cuts to /app/lib, while a class folder such as
			// /app/classes/ cuts to /app/classes.
			String url = ConfigUtils.class.getProtectionDomain().getCodeSource().getLocation().getFile();
			url = URLDecoder.decode(url, "UTF-8");
			if (url != null) {
				url = url.substring(0, url.lastIndexOf("/"));
				path = url + "/" + fileName;
			}
			LogUtils.d("path:" + path, true);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("error", true, e);
		}
		return path;
	}

	/**
	 * 获取配置文件assets目录下文件的绝对路径
	 * 
	 * @return
	 */
	public static String getAssetsDirPath(String fileName) {
		return getResFilePath(PACKAGE_NAME, ASSETS + "/" + fileName);
	}

	/**
	 * 获取日志log文件所在的绝对路径
	 * 
	 * @return
	 */
	public static String getLogDirPath() {
		// An empty name leaves a trailing slash, so /app/lib/ plus log gives /app/lib/log.
		return getResFilePath(PACKAGE_NAME, "") + LOG_DIR_NAME;
	}

	/**
	 * 获取资源文件的绝对路径
	 * 
	 * @return
	 */
	public static String getResFilePath(String fileName) {
		return getResFilePath(PACKAGE_NAME, fileName);
	}

	/**
	 * 获取数据库的全路径
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getDbPath(String fileName) {
		// This gives, for example, /app/lib/../../bin/x.db, with the ../ parts left unresolved.
		return getResFilePath(PACKAGE_NAME, "") + DB_DIR_BASE_PATH + "/" + fileName;
	}

}
