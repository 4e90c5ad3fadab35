package cn.renreria.task;

/**
 * 异步任务: doBackground 在后台线程执行, 之后按结果回调 onSuccess 或 onError
 */
public abstract class AbsTask<ResultType> {

	public abstract ResultType doBackground() throws Throwable;

	public abstract void onSuccess(ResultType result);

	/**
	 * @param isCallbackError
	 *            为true表示异常来自 onSuccess 回调, 而不是 doBackground
	 */
	public abstract void onError(Throwable ex, boolean isCallbackError);
}
