/*
 * Writes log lines to the standard streams, debug lines to System.out and error lines to
 * System.err, each prefixed with the tag in square brackets, so tag Db and message x print as
 * [Db]x.
 */
package cn.renreria.util.impl;

import cn.renreria.util.Logger;

public class LoggerImpl implements Logger {
	private static final String FORMAT_TAG = "[%s]";

	private static Logger mInstance;

	/**
	 * Creates the single shared instance on first call; synchronized so that concurrent first
	 * calls cannot create two.
	 */
	public static synchronized Logger getInstance() {
		if (mInstance == null) {
			mInstance = new LoggerImpl();
		}
		return mInstance;
	}

	@Override
	public void d(String tag, String msg) {
		System.out.println(getTag(tag) + msg);
	}

	@Override
	public void d(String tag, String msg, Throwable throwable) {
		System.out.println(getTag(tag) + msg);
		throwable.printStackTrace();
	}

	@Override
	public void e(String tag, String msg) {
		System.err.println(getTag(tag) + msg);
	}

	@Override
	public void e(String tag, String msg, Throwable throwable) {
		System.err.println(getTag(tag) + msg);
		throwable.printStackTrace();
	}

	private String getTag(String tag) {
		return String.format(FORMAT_TAG, tag);
	}
}
