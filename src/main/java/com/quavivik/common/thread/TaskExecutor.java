package com.quavivik.common.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 提供了多线程能力的辅助类，提供了两种方法来执行任务
 * <ol>
 * <li> 通过一个 Runnable 对象直接执行后台任务 </li>
 * <li> 通过一个 AsyncTask2 对象完成后台执行后做前台UI的任务处理 </li>
 * </ol>
 *
 */
public class TaskExecutor {

    /**
     * Bound to the main looper, so posted results run on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The pool throws on null tasks and after shutdown. The null checks here avoid the first of
     * those.
     */
    private static TaskThreadPool threadPool = new TaskThreadPool("task_scheduler");

    /**
     * 用异步方法执行参数中的 Runnable 任务，后台方法中一般只包含后台进程的参数执行，不应做任何和前台 UI 交互相关的事情
     *
     * @param runnable 任务参数对象
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            threadPool.execute(runnable);
        }
    }

    /**
     * 用异步方法执行两个 Runnable 任务，first 在后台执行， then 在前台执行，即 first 执行完成后，将 then
     * post到前台线程的handler中执行
     *
     * @param first 在后台执行的任务
     * @param then  在前台执行的任务
     */
    public static void executeWithCallback(Runnable first, Runnable then) {
        // Either runnable may be null, and ChainedTaskRunnable skips whichever one is null.
        threadPool.execute(new ChainedTaskRunnable(first, then));
    }

    /**
     * [Deprecated]推荐使用@link TaskExecutor.execute(AsyncTask2<IN, OUT> task)
     *
     * @param task IN 为任务所需输入数据类型, OUT 为task后台执行后交给前台的结果类型
     */
    @Deprecated
    public static <IN, OUT> void executeDeprecated(DeprecatedTask<IN, OUT> task) {
        executeTask(task);
    }

    /**
     * 异步执行task,task.onDoInBackground()在后台执行,task.onPostExecuteForeground()在前台执行 ,应该使用此方法
     */
    public static <IN, OUT> void execute(AsyncTask2<IN, OUT> task) {
        executeTask(task);
    }

    private static <IN, OUT> void executeTask(AsyncTask2<IN, OUT> task) {
        if (task != null) {
            // Null tasks are ignored. The result is posted to the main thread after
            // onDoInBackground returns.
            threadPool.execute(new TaskRunnable(task));
        }
    }

    @Deprecated
    public static abstract class DeprecatedTask<Input, Output> extends AsyncTask2<Input, Output> {
        public DeprecatedTask(Input input) {
            super(input);
        }
    }


}
