/*
 * Reflection helpers that create instances, fetch singletons through a static getInstance, read
 * field values and read generic type arguments. Failures are either wrapped in RuntimeException or
 * turned into null or 0.
 */
package cn.renreria.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具类
 */
public class ReflectUtils {

	/**
	 * 调用类的公有无参构造方法创建实例
	 */
	public static <T> T newInstance(Class<T> clazz) {
		try {
			// getDeclaredConstructor also finds a non-public constructor, but newInstance on one
			// not accessible here throws, and that is rethrown as RuntimeException.
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Object newInstance(String className) {
		try {
			return newInstance(Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 调用类的静态 getInstance() 获取单例(实现类的构造方法是私有的)
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getInstance(String className) {
		try {
			// getMethod finds only public methods, and invoke(null) needs a static one, as in
			// TokenDaoImpl and TaskControllerImpl. The cast is unchecked, so a wrong type fails at
			// the caller.
			return (T) Class.forName(className).getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isFinal(Field field) {
		return Modifier.isFinal(field.getModifiers());
	}

	public static boolean isStatic(Field field) {
		return Modifier.isStatic(field.getModifiers());
	}

	/**
	 * 读取字段值的文本(含父类字段), 字段不存在或值为null时返回null
	 */
	public static String getFieldString(Object obj, String fieldName) {
		// Walks from the object's class toward Object. The first class declaring the name wins, so
		// a subclass field hides a parent field of the same name.
		for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				Object value = field.get(obj);
				return value == null ? null : value.toString();
			} catch (NoSuchFieldException e) {
				// 到父类中查找
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 获取 clazz 的泛型父类的第 index 个类型参数
	 */
	public static Type getType(Class<?> clazz, int index) {
		// For Foo extends Base<String, Integer>, index 1 gives Integer. A non-generic superclass
		// throws ClassCastException.
		return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[index];
	}

	/**
	 * 读取静态int字段, 字段不存在时返回0
	 */
	public static int getStaticFieldInt(Class<?> clazz, String fieldName) {
		try {
			// Sees public fields only, inherited ones included; any failure returns 0, the same as
			// a real 0.
			return clazz.getField(fieldName).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
