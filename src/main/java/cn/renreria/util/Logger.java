/*
 * Declares two method names, each in a tag-and-message form and a form that also takes a
 * Throwable.
 */
package cn.renreria.util;

/**
 * 日志输出接口, 实现类为 impl.LoggerImpl
 */
public interface Logger {

	void d(String tag, String msg);

	void d(String tag, String msg, Throwable tr);

	void e(String tag, String msg);

	void e(String tag, String msg, Throwable tr);
}
