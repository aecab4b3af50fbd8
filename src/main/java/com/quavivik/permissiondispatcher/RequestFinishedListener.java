/*
 * Moves the dispatcher on to its next queued permission request each time one finishes, and tells
 * the caller whether another request was started.
 */
package com.quavivik.permissiondispatcher;

/**
 * @className RequestFinishedListener
 * @packageName com.quavivik.permissiondispatcher
 */
class RequestFinishedListener implements ShadowPermissionActivity.PermissionFinishListener {

    final PermissionDispatcher dispatcher;

    RequestFinishedListener(PermissionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean onRequestFinished(String[] permissions) {

        // Overwrites currentRequest even when the queue is empty, resetting it to null so the next
        // request() call starts at once.
        dispatcher.currentRequest = dispatcher.pendingQueue.poll();

        if (dispatcher.currentRequest != null) {
            dispatcher.handleRequest(dispatcher.currentRequest);
        }

        return dispatcher.currentRequest != null;
    }

}
