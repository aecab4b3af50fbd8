/*
 * Gives one object its own looper thread: the constructor starts a HandlerThread and binds a
 * Handler to its looper, and each post, send, remove and obtain call is forwarded to that handler.
 * Messages without a callback reach handleMessage, and onThreadStarted runs on the worker thread;
 * both are empty here unless overridden.
 */
package com.quavivik.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

public class WorkHandler {

    private static final String DEFAULT_THREAD_NAME = "work_thread_handler_default";

    private HandlerThread thread;

    private Handler handler;

    public WorkHandler() {
        this(DEFAULT_THREAD_NAME);
    }

    public WorkHandler(String threadName) {
        // A null or empty name falls back to the default, so several instances may share a thread
        // name.
        thread = new WorkHandlerThread(this, TextUtils.isEmpty(threadName) ? DEFAULT_THREAD_NAME : threadName);
        thread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is ready
        // when the constructor returns.
        handler = new WorkThreadHandler(this, thread.getLooper());
    }

    /**
     * Runs on the worker thread before its loop starts, possibly while a subclass constructor is
     * still running, so subclass fields assigned after the super call may not be set yet.
     */
    protected void onThreadStarted() {

    }

    /**
     * Called on the worker thread for each message that has no callback; the base version ignores
     * it.
     */
    protected void handleMessage(Message message) {

    }

    /**
     * Handles the message right away on the calling thread, not on the worker thread.
     */
    public void dispatchMessage(Message msg) {
        handler.dispatchMessage(msg);
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postAtFrontOfQueue(Runnable r) {
        handler.postAtFrontOfQueue(r);
    }

    public void postAtTime(Runnable r, long uptimeMillis) {
        handler.postAtTime(r, uptimeMillis);
    }

    public void postAtTime(Runnable r, Object token, long uptimeMillis) {
        handler.postAtTime(r, token, uptimeMillis);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    public android.os.Message obtainMessage() {
        return handler.obtainMessage();
    }

    public android.os.Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }

    public android.os.Message obtainMessage(int what, int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    public android.os.Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return handler.obtainMessage(what, arg1, arg2, obj);
    }

    public android.os.Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendEmptyMessageAtTime(int what, long uptimeMillis) {
        handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public void sendMessageAtFrontOfQueue(Message message) {
        handler.sendMessageAtFrontOfQueue(message);
    }

    public void sendMessageDelayed(Message message, long delayMillis) {
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void sendMessageAtTime(Message message, long uptimeMillis) {
        handler.sendMessageAtTime(message, uptimeMillis);
    }


    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeCallbacks(Runnable r, Object token) {
        handler.removeCallbacks(r, token);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Quits the looper at once, dropping pending and delayed messages; later posts and sends fail,
     * and these wrappers do not pass their false result back.
     */
    public void quit() {
        thread.quit();
    }
}
