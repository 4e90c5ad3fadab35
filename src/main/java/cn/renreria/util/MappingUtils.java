/*
 * Copies values between objects by field name using reflection. For each non-static, non-final
 * field declared on the target's class, the source field with the same name is read as a string
 * through ReflectUtils.getFieldString, then parsed into the target field's type. mappingList and
 * mapping create fresh targets with ReflectUtils.newInstance and then delegate to mappingObject.
 */
package cn.renreria.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 映射
 */
public class MappingUtils {

	public static <T> List<T> mappingList(List<?> objectList, Class<T> clazz) {
		// A null or empty source list gives null, not an empty list.
		if (CheckUtils.isEmpty(objectList)) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (Object object:objectList) {
			list.add(mapping(object, clazz));
		}
		return list;
	}
	
	public static <T> T mapping(Object object, Class<T> clazz) {
		T t = ReflectUtils.newInstance(clazz);
		return mappingObject(object, t);
	}

	public static <T> T mappingObject(Object object, T t) {
		// getDeclaredFields covers only the target's own class, so inherited fields are never
		// filled.
		Field[] fields = t.getClass().getDeclaredFields();
		if (CheckUtils.isEmpty(fields)) {
			return t;
		}
		for (Field field:fields) {
			try {
				field.setAccessible(true);
				if (ReflectUtils.isFinal(field) || ReflectUtils.isStatic(field)) {
					continue;
				}
				String value = ReflectUtils.getFieldString(object, field.getName());
				// An empty or missing source value leaves the target field at its current value.
				if (CheckUtils.isEmpty(value)) {
					continue;
				}
				
				// Primitive and boxed types both go through ParseUtils. Field types other than
				// these and String are skipped.
				if ((field.getType() == boolean.class) || (field.getType() == Boolean.class)) {
					field.set(t, ParseUtils.parseBoolean(value));
				} else if ((field.getType() == byte.class) || (field.getType() == Byte.class)) {
					field.set(t, ParseUtils.parseByte(value));
				} else if ((field.getType() == short.class) || (field.getType() == Short.class)) {
					field.set(t, ParseUtils.parseShort(value));
				} else if ((field.getType() == int.class) || (field.getType() == Integer.class)) {
					field.set(t, ParseUtils.parseInt(value));
				} else if ((field.getType() == long.class) || (field.getType() == Long.class)) {
					field.set(t, ParseUtils.parseLong(value));
				} else if ((field.getType() == float.class) || (field.getType() == Float.class)) {
					field.set(t, ParseUtils.parseFloat(value));
				} else if ((field.getType() == double.class) || (field.getType() == Double.class)) {
					field.set(t, ParseUtils.parseDouble(value));
				} else if (field.getType() == String.class) {
					field.set(t, value);
				}
			} catch (Exception e) {
			}
		}
		return t;
	}
}
