/*
 * Gives task proxies a handler that delivers each message straight to the handler's handleMessage
 * on the sending thread. Posted Runnables run on one background scheduler thread instead. Delayed
 * Runnables are tracked per Runnable so that removeCallbacks can cancel them.
 */
package cn.renreria.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 异步请求的代理
 */
public class TaskProxyImpl<ResultType> extends TaskProxy<ResultType> {

	/**
	 * There is one static instance for the class, and its handleMessage is empty, so a message
	 * sent through it has no effect.
	 */
	public static final InternalHandler sHandler = new InternalHandler();

	/**
	 * Use this to construct the TaskProxyImpl.
	 * 
	 * @param task
	 */
	public TaskProxyImpl(AbsTask<ResultType> task) {
		super(task);
	}

	public static class Message {

		public int what, arg1, arg2;
		public Object obj;
		private JavaHandler handler;

		public Message(int what, Object obj) {
			this.what = what;
			this.obj = obj;
		}

		public Message(int what, Object obj, JavaHandler handler) {
			this.what = what;
			this.obj = obj;
			this.handler = handler;
		}

		public Message(int what, int arg1, int arg2, Object obj) {
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
		}

		public Message(int what, int arg1, int arg2, Object obj, JavaHandler handler) {
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
			this.handler = handler;
		}

		/**
		 * Delivery is synchronous on the calling thread and needs a handler, which only the
		 * handler-taking constructors and obtainMessage set.
		 */
		public void sendToTarget() {
			handler.handleMessage(this);
		}
	}

	public static class JavaHandler {
		private Message message;
		/**
		 * With a single thread, posted and scheduled Runnables run one at a time in the order they
		 * become due, never on the poster's thread.
		 */
		private ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

		/**
		 * Only postDelayed adds entries, so a Runnable given to post cannot be cancelled through
		 * removeCallbacks.
		 */
		private Map<Runnable, List<ScheduledFuture>> mRunnableMap = new HashMap<Runnable, List<ScheduledFuture>>();

		public Message obtainMessage(int what, Object obj) {
			// Each call builds a new Message bound to this handler and overwrites the one kept in
			// the field.
			message = new Message(what, obj, this);
			return message;
		}

		public Message obtainMessage(int what, int arg1, int arg2, Object obj) {
			message = new Message(what, arg1, arg2, obj, this);
			return message;
		}

		public void handleMessage(Message msg) {

		}

		public void post(Runnable runnable) {
			executorService.execute(runnable);
		}

		public void postDelayed(Runnable runnable, long delayMillis) {
			ScheduledFuture future = executorService.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
			// Keyed by the Runnable itself, so posting the same Runnable twice keeps both futures.
			// Entries leave the map only through removeCallbacks, not when the task runs.
			if (!mRunnableMap.containsKey(runnable)) {
				mRunnableMap.put(runnable, new ArrayList<ScheduledFuture>());
			}
			mRunnableMap.get(runnable).add(future);
		}

		public void removeCallbacks(Runnable runnable) {
			List<ScheduledFuture> futures = mRunnableMap.get(runnable);
			if (futures != null) {
				for (ScheduledFuture future : futures) {
					// Passing true interrupts a run already in progress; futures that have already
					// finished are not affected.
					future.cancel(true);
				}
				mRunnableMap.remove(runnable);
			}
		}
	}

	public static final class InternalHandler extends JavaHandler {
		@Override
		public void handleMessage(Message msg) {
		}

	}
}
