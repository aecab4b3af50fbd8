/*
 * Singleton fan-out for events emitted from JS. Observers register once, and onJSEventEmit hands
 * each an EventEmitResult, the method name and a JSCallback for replying. Observers are held
 * strongly until unregistered.
 */
package com.quavivik.js;

import com.quavivik.js.model.EventEmitResult;

import java.util.ArrayList;
import java.util.List;

public class JSEventEmitManager {

    private volatile static JSEventEmitManager sInstance;

    private List<JSEventEmitObserver> mJSEventEmitObservers = new ArrayList<JSEventEmitObserver>();

    private JSEventEmitObserver mJSEventEmitObserver;

    public static JSEventEmitManager getInstance() {
        if (sInstance == null) {
            synchronized (JSEventEmitManager.class) {
                if (sInstance == null) {
                    sInstance = new JSEventEmitManager();
                }
            }
        }
        return sInstance;
    }

    private JSEventEmitManager() {

    }

    public void registerJSEmitEventObserver(JSEventEmitObserver jseventObserver) {
        // contains uses equals, so an observer already in the list is not added twice.
        if (mJSEventEmitObservers != null && !mJSEventEmitObservers.contains(jseventObserver)) {
            mJSEventEmitObservers.add(jseventObserver);
        }
    }

    public void unRegisterJSEmitEventObserver(JSEventEmitObserver jseventObserver) {
        mJSEventEmitObservers.remove(jseventObserver);
    }

    public void onJSEventEmit(EventEmitResult result, String method, JSCallback callback) {
        // Observers are called in registration order on the caller's thread.
        for (JSEventEmitObserver jseObserver : mJSEventEmitObservers) {
            jseObserver.onJSEmitEvent(result, method, callback);
        }
    }

    public interface JSEventEmitObserver {
        void onJSEmitEvent(EventEmitResult result, String method, JSCallback callback);
    }

}
