/*
 * Declares wrapping an AbsTask in a typed TaskProxy, access to a TaskController, and posting,
 * delaying and removing Runnables.
 */
package cn.renreria.control;

import cn.renreria.task.AbsTask;
import cn.renreria.task.TaskController;
import cn.renreria.task.TaskProxy;

public interface TaskControl {
    <T> TaskProxy<T> newTaskProxy(AbsTask<T> task);

    TaskController task();

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void removeCallbacks(Runnable runnable);
}
