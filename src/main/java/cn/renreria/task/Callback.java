/*
 * Groups the callback types for grouped tasks: per-item and all-finished callbacks, a memberless
 * Cancelable handed back for a started group, and a cancellation exception.
 */
package cn.renreria.task;

/**
 * 任务回调相关的类型
 */
public interface Callback {

	/**
	 * startTasks 返回的任务组
	 */
	interface Cancelable {
	}

	/**
	 * 分组任务的回调, 每个任务结束后回调一次, 全部结束后回调 onAllFinished
	 */
	interface GroupCallback<ItemType> {
		void onSuccess(ItemType item);

		void onError(ItemType item, Throwable ex, boolean isOnCallback);

		void onCancelled(ItemType item, CancelledException cex);

		void onFinished(ItemType item);

		void onAllFinished();
	}

	class CancelledException extends RuntimeException {
	}
}
