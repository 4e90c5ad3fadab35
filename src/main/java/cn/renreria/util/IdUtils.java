/*
 * Builds string ids by joining the shop id, the current time and a main/branch flag, using a
 * ShopControl taken from FactoryUtils when the class loads.
 */
package cn.renreria.util;

import cn.renreria.control.ShopControl;

public class IdUtils {

	private static ShopControl mShopControl;
	
	static {
		mShopControl = FactoryUtils.getImpl(ShopControl.class);
	}
	
	/**
	 * The method is synchronized and sleeps 1 ms first, so consecutive calls are at least a
	 * millisecond apart.
	 */
	public static synchronized String newId() {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
            e.printStackTrace();
		}
		return buildId(TimeUtils.nowLong());
	}
	
	/**
	 * Example: shop id 12, time 1000 and isMain true give "1210001".
	 */
	private static String buildId(long nowLong) {
		return "" + mShopControl.getShopId() 
				+ nowLong
				+ (mShopControl.isMain() ? "1" : "0");
	}
}
