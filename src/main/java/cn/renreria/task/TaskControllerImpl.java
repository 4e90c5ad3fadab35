/*
 * Runs AbsTask instances on a cached thread pool, one at a time or as an ordered group, and runs
 * plain Runnables either on that pool or on one scheduler thread. Every task path goes through
 * execute, which calls doBackground, then onSuccess, and reports any throwable to the task and to
 * the optional group callback. Delayed Runnables stay in a map until they run or are removed, so
 * removeCallbacks can still cancel them.
 */
package cn.renreria.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行和Runnable调度.
 * start/startTasks/run 使用可扩展的线程池, 长时间阻塞的任务(如 PayResultManager 的重试)不会挡住其它任务;
 * post/postDelayed 在单独的调度线程上依次执行.
 */
public class TaskControllerImpl implements TaskController {

	private static TaskController mInstance;

	private ExecutorService mExecutor = Executors.newCachedThreadPool();

	private ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();

	/**
	 * postDelayed 尚未执行的Runnable, 供 removeCallbacks 取消
	 */
	private Map<Runnable, ScheduledFuture<?>> mFutureMap = new ConcurrentHashMap<Runnable, ScheduledFuture<?>>();

	private TaskControllerImpl() { }

	public static synchronized TaskController getInstance() {
		if (mInstance == null) {
			mInstance = new TaskControllerImpl();
		}
		return mInstance;
	}

	/**
	 * 执行任务并回调, 异常交给 task.onError(和分组回调)后再抛出
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> T execute(AbsTask<T> task, Callback.GroupCallback groupCallback) throws Throwable {
		T result;
		// Set to true only after doBackground returns. A throwable from onSuccess therefore
		// reaches onError marked as a callback error, while one from doBackground is marked false.
		boolean isCallbackError = false;
		try {
			result = task.doBackground();
			isCallbackError = true;
			task.onSuccess(result);
		} catch (Throwable ex) {
			task.onError(ex, isCallbackError);
			if (groupCallback != null) {
				groupCallback.onError(task, ex, isCallbackError);
			}
			throw ex;
		}
		// Reached only when both doBackground and onSuccess completed; an exception thrown here is
		// not passed to onError.
		if (groupCallback != null) {
			groupCallback.onSuccess(task);
		}
		return result;
	}

	@Override
	public <T> AbsTask<T> start(final AbsTask<T> task) {
		mExecutor.execute(() -> {
			try {
				execute(task, null);
			} catch (Throwable ex) {
				// 已经回调过 onError
			}
		});
		return task;
	}

	@Override
	public <T> T startSync(AbsTask<T> task) throws Throwable {
		return execute(task, null);
	}

	/**
	 * 同一组的任务在一个后台线程上按顺序执行(下载任务在同一个数据库连接上开启事务), 最后总是回调 onAllFinished.
	 * groupCallback 可以为null.
	 */
	@Override
	public <T extends AbsTask<?>> Callback.Cancelable startTasks(final Callback.GroupCallback<T> groupCallback,
			final T... tasks) {
		mExecutor.execute(() -> {
			// All tasks of one call share this single pooled thread and run in array order. A
			// failed task does not stop the loop, and onFinished follows each task whether it
			// succeeded or failed.
			for (T task : tasks) {
				try {
					execute((AbsTask<?>) task, groupCallback);
				} catch (Throwable ex) {
					// 已经回调过 onError
				}
				if (groupCallback != null) {
					groupCallback.onFinished(task);
				}
			}
			if (groupCallback != null) {
				groupCallback.onAllFinished();
			}
		});
		return new Callback.Cancelable() { };
	}

	@Override
	public void run(Runnable runnable) {
		mExecutor.execute(runnable);
	}

	@Override
	public void post(Runnable runnable) {
		mScheduler.execute(runnable);
	}

	@Override
	public void postDelayed(final Runnable runnable, long delayMillis) {
		// Keyed by the Runnable itself. Posting the same instance again before it runs replaces
		// the stored future, so removeCallbacks then cancels only the latest posting.
		mFutureMap.put(runnable, mScheduler.schedule(() -> {
			mFutureMap.remove(runnable);
			runnable.run();
		}, delayMillis, TimeUnit.MILLISECONDS));
	}

	@Override
	public void removeCallbacks(Runnable runnable) {
		ScheduledFuture<?> future = mFutureMap.remove(runnable);
		if (future != null) {
			// false lets a Runnable that has already started finish its run.
			future.cancel(false);
		}
	}
}
