package cn.renreria.util;

/**
 * 工厂类<br/> 一般使用该工厂类创建Util方法的实例
 */
public class FactoryUtils {

	/**
	 * 实现类名格式
	 */
	private static final String CLASS_FORMAT = "%s.impl.%sImpl";

	/**
	 * 创建实例并返回对象
	 * 
	 * @param clazz
	 *            类
	 * @return
	 */
	public static <T> T newImpl(Class<T> clazz) {
		return (T) ReflectUtils.newInstance(getClassName(clazz));
	}

	/**
	 * 单例模式创建实例并返回
	 * 
	 * @param clazz
	 * @return
	 */
	public static <T> T getImpl(Class<T> clazz) {
		return ReflectUtils.getInstance(getClassName(clazz));
	}

	/**
	 * 获取实现类名
	 * 
	 * @param clazz
	 * @return
	 */
	private static String getClassName(Class<?> clazz) {
		// cn.renreria.foo.Bar maps to cn.renreria.foo.impl.BarImpl; an implementation must follow this
		// naming to be found.
		return String.format(CLASS_FORMAT, clazz.getPackage().getName(), clazz.getSimpleName());
	}

}
