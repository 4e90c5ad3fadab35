package cn.renreria.util;

import java.util.Collection;
import java.util.Map;

/**
 * 检测工具类
 */
public class CheckUtils {

	/**
	 * 判断是否为空或者是否为"NULL"(不区分大小写),返回真假
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// "null" in any letter case counts as empty. trim applies only to the blank test, so "
		// null " is not empty.
		return str == null || str.trim().length() == 0 || str.toLowerCase().equals("null");
	}

	/**
	 * 判断是否为空或者toString是否为"NULL",返回真假
	 * 
	 * @param object
	 * @return
	 */
	public static boolean isEmpty(Object object) {
		// Any object whose toString is blank or "null" counts as empty, for example a
		// StringBuilder holding "NULL".
		return object == null || isEmpty(object.toString());
	}

	/**
	 * 判断所有是否为空或者是否为"NULL",返回真假
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isAndEmpty(String... args) {
		// The varargs array matches the generic array overload, so null or no arguments count as
		// all empty.
		if (isEmpty(args)) {
			return true;
		}
		int emptyCount = 0;
		for (String str : args) {
			if (isEmpty(str)) {
				emptyCount++;
			}
		}
		// True only when every element is empty.
		return args.length == emptyCount;
	}

	/**
	 * 判断是否有一个为空或者是否为"NULL",返回真假
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isOrEmpty(String... args) {
		if (isEmpty(args)) {
			return true;
		}
		for (String str : args) {
			if (isEmpty(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否为空,返回真如果为空
	 * 
	 * @param collection
	 *            集合对象
	 * @return
	 */
	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * 判断所有是否为空,返回真假
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isAndEmpty(Collection... args) {
		if (isEmpty(args)) {
			return true;
		}
		int emptyCount = 0;
		for (Collection collection : args) {
			if (isEmpty(collection)) {
				emptyCount++;
			}
		}
		return args.length == emptyCount;
	}

	/**
	 * 判断是否有一个为空,返回真假
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isOrEmpty(Collection... args) {
		if (isEmpty(args)) {
			return true;
		}
		for (Collection collection : args) {
			if (isEmpty(collection)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否为空并返回真如果为空
	 * 
	 * @param map
	 *            Map对象
	 * @return
	 */
	public static boolean isEmpty(Map map) {
		return map == null || map.isEmpty();
	}

	/**
	 * 判断所有是否为空,返回真假
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isAndEmpty(Map... args) {
		if (isEmpty(args)) {
			return true;
		}
		int emptyCount = 0;
		for (Map map : args) {
			if (isEmpty(map)) {
				emptyCount++;
			}
		}
		return args.length == emptyCount;
	}

	/**
	 * 判断是否有一个为空,返回真假
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isOrEmpty(Map... args) {
		if (isEmpty(args)) {
			return true;
		}
		for (Map map : args) {
			if (isEmpty(map)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否为空并返回真如果为空
	 * 
	 * @param sourceArray
	 *            数组对象
	 * @return
	 */
	public static <V> boolean isEmpty(V[] sourceArray) {
		return (sourceArray == null || sourceArray.length == 0);
	}

	/**
	 * 判断某个数据是否在某个数组中存在
	 * 
	 * @param data
	 *            数据
	 * @param array
	 *            数组
	 * @return
	 */
	public static <T> boolean isExist(T data, T[] array) {
		if (data == null || array == null || array.length <= 0) {
			return false;
		}
		for (T element : array) {
			if (data.equals(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断某个类是否在类数组中存在
	 * 
	 * @param clazz
	 *            类
	 * @param array
	 *            类数组
	 * @return
	 */
	public static <T> boolean isExist(Class<?> clazz, T[] array) {
		if (clazz == null || array == null || array.length <= 0) {
			return false;
		}
		for (T element : array) {
			// Only an exact class match counts, not a subclass. Elements must be non-null, or
			// getClass throws.
			if (clazz == element.getClass()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是json格式
	 * 
	 * @param msg
	 * @return
	 */
	public static boolean isJson(String msg) {
		if (isEmpty(msg)) {
			return false;
		}
		// Only the first and last characters are tested, without parsing, so surrounding
		// whitespace makes it false.
		return (msg.startsWith("{") && msg.endsWith("}")) || (msg.startsWith("[") && msg.endsWith("]"));
	}

	/**
	 * 判断是否是json数组格式
	 * 
	 * @param msg
	 * @return
	 */
	public static boolean isJsonArray(String msg) {
		if (isEmpty(msg)) {
			return false;
		}
		return msg.startsWith("[") && msg.endsWith("]");
	}

	/**
	 * 判断两个数据是否相等,只要有一个为空,即返回false
	 * 
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static boolean isEquals(String data1, String data2) {
		// Any empty or "null" input gives false, so isEquals("null", "null") is false.
		if (isAndEmpty(data1, data2)) {
			return false;
		}
		if (isOrEmpty(data1, data2)) {
			return false;
		}
		return data1.equals(data2);
	}

	/**
	 * 判断两个数据是否相等,如果都为空,即返回true,只有一个为空则返回false
	 * 
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static boolean isEqualsAndEmpty(String data1, String data2) {
		// Two empty values count as equal, for example null and "  " give true.
		if (isAndEmpty(data1, data2)) {
			return true;
		}
		if (isOrEmpty(data1, data2)) {
			return false;
		}
		return data1.equals(data2);
	}

	/**
	 * 比较前将参数转换为小写
	 * 
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static boolean isEqualsToLower(String data1, String data2) {
		// Lowercasing happens before the empty check, so "NULL" is still treated as empty.
		if (data1 != null) {
			data1 = data1.toLowerCase();
		}
		if (data2 != null) {
			data2 = data2.toLowerCase();
		}
		return isEquals(data1, data2);
	}

	/**
	 * 判断左边的数据是否要右边的数据中的一个相同 有一个相同的就返回true
	 * 
	 * @param leftData
	 * @param rightDataArray
	 * @return
	 */
	public static boolean isOrEquals(String leftData, String... rightDataArray) {
		if (isEmpty(rightDataArray)) {
			return false;
		}
		for (String item : rightDataArray) {
			if (isEquals(leftData, item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断左边的数据是否要右边的数据中的一个相同 有一个相同的就返回true
	 * 
	 * @param leftData
	 * @param rightDataArray
	 * @return
	 */
	public static boolean isOrEquals(long leftData, long... rightDataArray) {
		// A long[] matches the Object overload, so only null returns here; an empty array falls
		// through and the loop returns false.
		if (isEmpty(rightDataArray)) {
			return false;
		}
		for (long item : rightDataArray) {
			if (leftData == item) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断输入的电话是否有效<br/>
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isMobileNumber(String number) {
		if (CheckUtils.isEmpty(number)) {
			return false;
		}
		// Exactly 11 digits starting with 1, with no separators, for example 13800000000.
		return number.matches("[1]\\d{10}");
	}

	/**
	 * 判断输入的电话是否有效<br/>
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isMobileOrHomeNumber(String number) {
		if (CheckUtils.isEmpty(number)) {
			return false;
		}
		// Hyphens and spaces are stripped first, so "010-12345678" becomes "01012345678", a 0
		// followed by 10 digits.
		number = number.replaceAll("-", "").replaceAll(" ", "");
		return number.matches("[1]\\d{10}|[0]\\d{10,11}");
	}
}
