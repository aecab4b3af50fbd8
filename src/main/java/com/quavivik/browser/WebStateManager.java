/*
 * Broadcasts page-start and page-finish notices from one process-wide instance to listeners it
 * holds only weakly. Listeners register once by identity. The notify methods walk the list in
 * registration order, skipping any listener that has already been collected.
 */
package com.quavivik.browser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebStateManager {

    public interface WebStateListener {
        void onPageStarted();
        void onPageFinished();
    }

    /**
     * Weak references mean registration alone does not keep a listener alive; cleared entries
     * remain in the list.
     */
    private List<WeakReference<WebStateListener>> listeners = new ArrayList<WeakReference<WebStateListener>>();

    private static volatile WebStateManager instance;

    /**
     * Double-checked locking with the volatile field yields a single instance.
     */
    public static WebStateManager getInstance() {
        if (instance == null) {
            synchronized (WebStateManager.class) {
                if (instance == null) {
                    instance = new WebStateManager();
                }
            }
        }
        return instance;
    }

    public void notifyPageStarted() {
        for (WeakReference<WebStateListener> listener : listeners) {
            if (listener.get() != null) {
                listener.get().onPageStarted();
            }
        }
    }

    public void notifyPageFinished() {
        for (WeakReference<WebStateListener> listener : listeners) {
            if (listener.get() != null) {
                listener.get().onPageFinished();
            }
        }
    }

    public void addStateListener(WebStateListener l) {
        // Null is ignored, and an object that is already registered is not added again.
        if (l == null) return;
        for (WeakReference<WebStateListener> listener : listeners) {
            if (listener != null && l == listener.get()) {
                return;
            }
        }
        WeakReference<WebStateListener> listener = new WeakReference<WebStateListener>(l);
        listeners.add(listener);
    }

    public void removeStateListener(WebStateListener l) {
        if (l == null) return;
        for (WeakReference<WebStateListener> listener : listeners) {
            if (listener != null && l == listener.get()) {
                // Returns immediately after removing, ending the loop before the iterator can
                // throw ConcurrentModificationException.
                listeners.remove(listener);
                return;
            }
        }
    }
}
