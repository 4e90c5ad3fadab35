/*
 * Singleton front for the task layer. It wraps tasks in new TaskProxyImpl objects, hands out the
 * shared TaskControllerImpl, and forwards post, postDelayed and removeCallbacks to the static
 * handler in TaskProxyImpl. removeCallbacks therefore cancels only runnables still queued on that
 * same handler.
 */
package cn.renreria.control.impl;

import cn.renreria.control.TaskControl;
import cn.renreria.task.AbsTask;
import cn.renreria.task.TaskController;
import cn.renreria.task.TaskControllerImpl;
import cn.renreria.task.TaskProxy;
import cn.renreria.task.TaskProxyImpl;

/**
 * 任务控制中心
 */
public class TaskControlImpl implements TaskControl {

	private static TaskControl mInstance;

	private TaskControlImpl() { }

	/**
	 * 获取实例入口
	 */
	public synchronized static TaskControl getInstance() {
		if(mInstance == null) {
			mInstance = new TaskControlImpl();
		}
		return mInstance;
	}

	@Override
	public <T> TaskProxy<T> newTaskProxy(AbsTask<T> task) {
		// A new proxy on each call; nothing is cached here.
		return new TaskProxyImpl<T>(task);
	}
	
	@Override
	public TaskController task() {
		return TaskControllerImpl.getInstance();
	}

	@Override
	public void post(Runnable runnable) {
		TaskProxyImpl.sHandler.post(runnable);
	}

	@Override
	public void postDelayed(Runnable runnable, long delayMillis) {
		TaskProxyImpl.sHandler.postDelayed(runnable, delayMillis);
	}

	@Override
	public void removeCallbacks(Runnable runnable) {
		TaskProxyImpl.sHandler.removeCallbacks(runnable);
	}

}
