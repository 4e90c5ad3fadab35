package cn.renreria.util;

import cn.renreria.control.ResControl;

/**
 * 各个层关联的资源调用类
 */

public class ResUtils {
    /**
     * Resolved once when the class loads. If no implementation is found, strings come back empty.
     */
    private static ResControl mResControl = FactoryUtils.getImpl( ResControl.class);

    /**
     * 获取字符串
     * @param resId 字符串资源文件id
     */
    public static String getString(int resId){
        return mResControl == null ? "" : mResControl.getString(resId);
    }

    /**
     * 获取格式化字符串
     * @param resId 格式化字符串资源文件id
     * @param args 参数
     */
    public static String getString(int resId, Object... args){
        return mResControl == null ? "" : mResControl.getString(resId, args);
    }

    /**
     * 获取字符串数组
     * @param resId 字符串数组资源文件id
     */
    public static String[] getStringArray(int resId){
        // Returns null, not an empty array, when no resource control is available.
        return mResControl == null ? null : mResControl.getStringArray(resId);
    }
}
