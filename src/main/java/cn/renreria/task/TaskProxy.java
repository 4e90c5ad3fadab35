/*
 * Wraps another AbsTask and forwards doBackground, onSuccess and onError to it unchanged.
 * Subclasses can override one step and still reach the wrapped task through mTask.
 */
package cn.renreria.task;

/**
 * 任务代理, 把执行和回调转交给被代理的任务
 */
public class TaskProxy<ResultType> extends AbsTask<ResultType> {

	protected final AbsTask<ResultType> mTask;

	protected TaskProxy(AbsTask<ResultType> task) {
		this.mTask = task;
	}

	@Override
	public ResultType doBackground() throws Throwable {
		return mTask.doBackground();
	}

	@Override
	public void onSuccess(ResultType result) {
		mTask.onSuccess(result);
	}

	@Override
	public void onError(Throwable ex, boolean isCallbackError) {
		mTask.onError(ex, isCallbackError);
	}
}
