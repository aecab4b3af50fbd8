/*
 * Process-wide singleton list of Callback listeners. addCallback ignores a listener already
 * present, and notifyCallbacks calls onChanged on each listener in registration order. The
 * instance is created lazily with double-checked locking on a volatile field.
 */
package com.quavivik.dsp.action;

import java.util.ArrayList;
import java.util.List;

public class CallbackRegistry {

    private volatile static CallbackRegistry instance;

    private List<Callback> callbacks = new ArrayList<Callback>();

    public static CallbackRegistry getInstance() {
        if (null == instance) {
            synchronized (CallbackRegistry.class) {
                if (null == instance) {
                    instance = new CallbackRegistry();
                }
            }
        }

        return instance;
    }

    private CallbackRegistry() {
    }

    public void addCallback(Callback callback) {
        if (null == callbacks) {
            return;
        }

        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void notifyCallbacks() {
        // Iterates the ArrayList directly, so a callback must not add or remove listeners during
        // onChanged, or the iterator throws ConcurrentModificationException.
        for (Callback callback : callbacks) {
            callback.onChanged();
        }
    }

    public interface Callback {
        void onChanged();
    }
}
