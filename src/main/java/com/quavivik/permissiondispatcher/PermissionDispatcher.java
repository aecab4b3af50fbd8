/*
 * Runs runtime permission requests one at a time. request() queues a request and starts it only
 * when nothing is in progress. handleRequest() either reports success at once when every
 * permission is already held or launches ShadowPermissionActivity with the rationale, settings and
 * denial texts. When a request ends, RequestFinishedListener (registered with the activity in the
 * constructor) polls the next queued request, so pendingQueue and currentRequest are shared with
 * that listener and stay package-private. Below Marshmallow every request is granted immediately
 * without queueing.
 */
package com.quavivik.permissiondispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import junit.framework.Assert;

/**
 * @className PermissionDispatcher
 * @packageName com.quavivik.permissiondispatcher
 * @description 权限分发器，根据具体的权限情况决定权限请求的顺序
 */

public class PermissionDispatcher {

    private static final String TAG = "CheckPermission";

    private static PermissionDispatcher instance;
    private final Context context;

    /**
     * Requests waiting for their turn. Example: A is in progress and B arrives, so B sits here
     * until A's finish callback polls it.
     */
    Queue<PendingRequest> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Request now being shown, or null when idle. A null value is what lets request() start the
     * next one directly.
     */
    PendingRequest currentRequest;

    private ShadowPermissionActivity.PermissionFinishListener finishedListener = new RequestFinishedListener(this);
    private Handler handler = new Handler(Looper.getMainLooper());

    private PermissionDispatcher(Context context) {
        // Keeps the application context, so the singleton never holds onto an activity.
        this.context = context.getApplicationContext();
        // Static registration, so every finish reported by ShadowPermissionActivity advances this
        // dispatcher's queue.
        ShadowPermissionActivity.setOnPermissionRequestFinishedListener(finishedListener);
    }

    /**
     * 请求权限，不用考虑当前是不是还有权限未处理完
     */
    public void request(PermissionRequest request, PermissionListener callback) {
        //有null的情况下直接返回
        if (request == null || callback == null) {
            return;
        }

        // Before Marshmallow, install-time permissions are already granted, so the callback fires
        // at once and nothing is queued.
        if (!PermissionUtils.isMarshmallow()) {
            onPermissionGranted(request, callback);
            return;
        }

        pendingQueue.add(new PendingRequest(request, callback));

        //没有正在申请的权限
        if (currentRequest == null) {
            // Moves the head of the queue into currentRequest. When the queue was empty before the
            // add, this is the request just added.
            currentRequest = pendingQueue.poll();

            handleRequest(currentRequest);
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PermissionDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionDispatcher.class) {
                if (instance == null) {
                    instance = new PermissionDispatcher(context);
                }
            }
        }
        return instance;
    }

    void handleRequest(PendingRequest request) {
        final PermissionRequest req = request.request;
        final PermissionListener listener = request.callback;


        // Already-held permissions skip the activity, and onPermissionGranted moves straight on to
        // the next queued request.
        if (PermissionUtils.hasPermissions(context, req.permissions)) {
            onPermissionGranted(req, listener);
            return;
        }

        ShadowPermissionActivity.start(context, req.permissions,
                req.rationalMessage, req.rationalButton,
                req.needGotoSetting, req.settingText,
                req.deniedMessage, req.deniedButton,
                listener);
    }

    private void onPermissionGranted(PermissionRequest req, PermissionListener listener) {
        Assert.assertNotNull(req);

        if (listener != null) {
            listener.permissionGranted();
        }

        // Each outcome ends by advancing the queue; without this call currentRequest would never
        // clear and later requests would wait forever.
        finishedListener.onRequestFinished(req.permissions);
    }

    private void onPermissionDenied(PermissionRequest req, PermissionListener listener) {

        Assert.assertNotNull(req);

        if (listener != null) {
            listener.permissionDenied();
        }

        finishedListener.onRequestFinished(req.permissions);

    }

    class PendingRequest {
        public PendingRequest(PermissionRequest request, PermissionListener callback) {
            this.request = request;
            this.callback = callback;
        }

        PermissionRequest request;
        PermissionListener callback;
    }
}
