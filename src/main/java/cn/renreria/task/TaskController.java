package cn.renreria.task;

/**
 * Runs AbsTask work and schedules Runnables. start hands back the same task so callers keep a
 * handle, while startSync blocks the calling thread until the task returns or throws.
 */
public interface TaskController {
	/**
	 * 启动一个task
	 * 
	 * @param task
	 *            要执行的任务
	 * @return 这个任务本身
	 */
	public <T> AbsTask<T> start(final AbsTask<T> task);

	/**
	 * 同步启动一个task, 这个task将阻塞调用线程.
	 * 
	 * @param task
	 *            要执行的任务
	 * @param <T>
	 *            task的返回数据结构
	 * @return
	 * @throws Throwable
	 */
	public <T> T startSync(AbsTask<T> task) throws Throwable;

	/**
	 * 使用默认关联关系的分组task
	 * 
	 * @param groupCallback
	 *            分组task完成后的总回调
	 * @param tasks
	 *            要启动的多个task
	 * @return 任务本身
	 */
	public <T extends AbsTask<?>> Callback.Cancelable startTasks(Callback.GroupCallback<T> groupCallback,
			T... tasks);

	/**
	 * 在UI线程中执行
	 * 
	 * @param runnable
	 */
	public void run(Runnable runnable);

	/**
	 * 分发一个UI线程执行的Runnable
	 * 
	 * @param runnable
	 */
	public void post(Runnable runnable);

	/**
	 * 延迟分发一个UI 线程执行的Runnable
	 * 
	 * @param runnable
	 * @param delayMillis
	 */
	public void postDelayed(Runnable runnable, long delayMillis);

	/**
	 * 移除一个Runnable
	 * 
	 * @param runnable
	 */
	public void removeCallbacks(Runnable runnable);
}
