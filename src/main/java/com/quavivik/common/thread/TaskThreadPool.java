/*
 * Wraps a ThreadPoolExecutor whose threads are named, daemon and at top priority, and guards
 * submission. Each submit method refuses a shut-down pool first and a null task second, and the
 * submit, remove and shutdown methods share this object's monitor. The default size is 8 core and
 * 128 maximum threads over an unbounded queue.
 */
package com.quavivik.common.thread;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池类.
 *
 *
 */
public final class TaskThreadPool {
    private final static int CORE_POOL_SIZE = 8;
    private final static int MAX_POOL_SIZE = 128;

    /**
     * Applies only to threads above the core count. With the unbounded queue below,
     * ThreadPoolExecutor adds threads past coreSize only when the queue refuses a task, which it
     * never does, so the pool stays at coreSize and neither this nor maxSize comes into play.
     */
    private final static int KEEP_ALIVE_SECONDS = 1;
    /**
     * Upper bound on how long both shutdown methods wait; they return after it even if tasks are
     * still running.
     */
    private final static int CORE_TERMINATION_TIMEOUT_MS = 10000;


    private ThreadPoolExecutor taskExecutor;
    private String threadPoolName;

    public TaskThreadPool(String poolName) {
        this(poolName, CORE_POOL_SIZE, MAX_POOL_SIZE);
    }

    public TaskThreadPool(String poolName, int coreSize, int maxSize) {
        super();
        this.threadPoolName = poolName;
        taskExecutor = new ThreadPoolExecutor(
                coreSize, maxSize,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory());

    }

    public String getThreadPoolName() {
        return threadPoolName;
    }

    /**
     * 提交任务
     */
    public synchronized void execute(Runnable runnable) {
        // Shutdown is checked first, so a null task on a shut-down pool gets IllegalStateException
        // rather than IllegalArgumentException.
        ensureNotShutdown();
        checkTaskNotNull(runnable);
        taskExecutor.execute(runnable);
    }

    /**
     * 提交带有返回值的任务,可以通Future.get()获得任务返回结果
     */
    public synchronized <T> Future<T> submitCallable(Callable<T> taskCallable) {
        ensureNotShutdown();
        checkTaskNotNull(taskCallable);

        return taskExecutor.submit(taskCallable);
    }

    /**
     * 提交任务,返回任务执行状态
     */
    public synchronized Future<?> submitRunnable(Runnable runnable) {
        ensureNotShutdown();
        checkTaskNotNull(runnable);

        // submit wraps the runnable in a FutureTask, so remove cannot find the original object
        // afterwards.
        return taskExecutor.submit(runnable);
    }

    private void ensureNotShutdown() {
        if (taskExecutor.isShutdown()) {
            throw new IllegalStateException(
                    "this ThreadPool has been shutdown!!");
        }
    }

    private void checkTaskNotNull(Object task) {
        if (task == null) {
            throw new IllegalArgumentException("task must not be null !!");
        }

    }

    /**
     * 删除指定任务
     */
    public synchronized boolean remove(Runnable runnable) {
        // purge first drops cancelled Future tasks from the queue; remove then succeeds only if
        // this exact runnable is still waiting, not once it has started or ended.
        taskExecutor.purge();
        return taskExecutor.remove(runnable);
    }

    /**
     * 立即关闭线程池,返回未执行的任务列表,并等待正在执行的任务结束
     */
    public synchronized List<Runnable> shutdownNow() throws InterruptedException {
        // Interrupts running tasks and returns the queued ones unexecuted; the wait holds this
        // object's monitor, so other submissions block for up to 10 seconds.
        List<Runnable> result = taskExecutor.shutdownNow();
        // 可能要等待比较长的一段时间
        taskExecutor.awaitTermination(CORE_TERMINATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return result;
    }

    /**
     * 优雅的比较耗时的关闭线程池
     */
    public synchronized void shutdown() throws InterruptedException {
        // Queued tasks still run; the wait result is ignored, so a return does not prove the pool
        // has terminated.
        taskExecutor.shutdown();
        taskExecutor.awaitTermination(CORE_TERMINATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    public boolean isShutdown() {
        return taskExecutor.isShutdown();
    }

    public boolean isTerminated() {
        return taskExecutor.isTerminated();
    }

    static class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each new pool gets the next number in its thread names:
         * pool-1, pool-2 and so on.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // Daemon threads do not keep the process alive; a zero stack size leaves the size to
            // the platform.
            t.setDaemon(true);
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    }

}
