/*
 * Builds strings of random decimal digits from one shared Random; a length of zero or less gives
 * "".
 */
package cn.renreria.util;

import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtils {

	private static final Random RANDOM = new Random();

	/**
	 * 生成指定长度的随机数字串(可以0开头)
	 */
	public static String getFixLenthString(int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
