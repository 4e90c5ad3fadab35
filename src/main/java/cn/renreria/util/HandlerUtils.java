/*
 * Runs a delayed callback through one shared Handler. sendEmptyMessageDelayed stores the listener
 * in a static field and posts an empty message, and handleMessage passes each message to whichever
 * listener is stored when it fires.
 */
package cn.renreria.util;

import android.os.Handler;
import android.os.Message;

public class HandlerUtils {

	private static OnHandlerListener mListener;
	
	public interface OnHandlerListener {
		void onHandleMessage(Message msg);
	}
	
	public static void removeListener() {
		mListener = null;
	}
	
	/**
	 * Each call replaces the single stored listener, so messages already queued go to the newest
	 * listener. After removeListener, pending messages are dropped silently.
	 */
	public static void sendEmptyMessageDelayed(int what, long uptimeMillis, OnHandlerListener listener) {
		mListener = listener;
		mHandler.sendEmptyMessageDelayed(what, uptimeMillis);
	}
	
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mListener != null) {
				mListener.onHandleMessage(msg);
			}
		};
	};
}
