/*
 * Thin wrappers over File and Files. Most helpers report I/O failure as false or an empty result,
 * printing the stack trace rather than throwing.
 */
package cn.renreria.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 创建目录
	 * 
	 * @param isDeleteOld
	 *            为true时先删除已存在的目录(仅空目录可删)
	 */
	public static boolean createDir(String path, boolean isDeleteOld) {
		File dir = new File(path);
		if (isDeleteOld) {
			// File.delete removes only an empty directory or a plain file. A non-empty directory
			// stays and is reused as it is.
			dir.delete();
		}
		// A plain file at the path makes both checks fail, giving false.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 创建文件
	 * 
	 * @param isDeleteOld
	 *            为true时先删除已存在的文件
	 */
	public static boolean createFile(String path, boolean isDeleteOld) {
		File file = new File(path);
		if (isDeleteOld) {
			file.delete();
		}
		try {
			// exists is also true for a directory at the path. A missing parent directory makes
			// createNewFile throw, which gives false.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 以UTF-8写入文本, append为true时追加到末尾
	 */
	public static boolean writeFile(String path, String content, boolean append) {
		try {
			Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 目录下的文件列表, 目录不存在时为空列表
	 */
	public static List<File> getChildFiles(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null for a non-directory or an unreadable path; both become an empty,
		// modifiable list.
		return files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
	}

	public static long getFileSize(File file) {
		return file.length();
	}

	/**
	 * 以UTF-8读取文本(保留换行), 读取失败时返回空内容
	 */
	public static StringBuilder readFile(String path) {
		StringBuilder sb = new StringBuilder();
		try {
			// An empty builder means either an empty file or a read failure; callers cannot tell
			// the two apart.
			sb.append(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb;
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
