/*
 * Base for a task built with its input. BackgroundTaskRunnable and TaskRunnable call
 * onDoInBackground with mInput on a worker thread, then pass its result to onPostExecuteForeground
 * on the main thread.
 */
package com.quavivik.common.thread;

/**
 * 用于后台启动后台任务，并执行后还可以返回数据(运行在前台UI线程中)的类<br>
 *
 *
 * @param <Input>  如果任务所需外部输入数据就设置为输入数据类型(联系命名规范)，如String,BookActor等
 * @param <Output> 如果任务需要执行后将数据返回给前台的那么返回类型写在第二个参数中，如果不需要任何返回前台的数据则返回类型应该写为Void，
 *                 不能不写，也不能写void
 */
public abstract class AsyncTask2<Input, Output> {
    /**
     * Read when the task runs, not when it is built, so a change made before then is what the
     * background step receives.
     */
    public Input mInput;

    public AsyncTask2(Input input) {
        mInput = input;
    }

    /**
     * 调用 onDoInBackground()
     */
    public Output workInBackground(Input input) {
        return onDoInBackground(input);
    }

    /**
     * 调用 onPostExecuteForeground()
     */
    public void workInForeground(Output output) {
        onPostExecuteForeground(output);
    }

    /**
     * 后台执行的业务代码
     */
    protected abstract Output onDoInBackground(Input input);

    /**
     * 后台代码执行完成前台做的事务代码
     */
    protected abstract void onPostExecuteForeground(Output output);




}
