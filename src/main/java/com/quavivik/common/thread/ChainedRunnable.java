package com.quavivik.common.thread;

/**
 * 链式执行两个 runnable 对象，即执行完 firstTask 之后执行 thenTask
 * <p>
 * firstTask 后台执行
 * thenTask  前台执行
 */


final class ChainedRunnable implements Runnable {
    final Runnable firstTask;
    final Runnable thenTask;

    ChainedRunnable(Runnable firstTask, Runnable thenTask) {
        this.firstTask = firstTask;
        this.thenTask = thenTask;
    }

    /**
     * then is posted only after first returns. If first throws, then is never posted.
     */
    @Override
    public void run() {
        if (firstTask != null) {
            firstTask.run();
        }
        if (thenTask != null) {
            AsyncExecutor.mainHandler.post(thenTask);
        }
    }
}
