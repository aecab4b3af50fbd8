/*
 * Holds one lazily created instance that keeps, for each view id string, a list of Callback
 * objects and a loaded flag. Callers add or remove callbacks and mark or query loading; clearState
 * drops both for an id. No code in this class calls onComplete.
 */
package com.quavivik.dsp.templates.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listener and state manager for view event
 */

public class ViewListenerManager {

    private volatile static ViewListenerManager instance;

    private HashMap<String, List<Callback>> listeners = new HashMap<String, List<Callback>>();

    private HashMap<String, Boolean> loadedFlags = new HashMap<String, Boolean>();

    private ViewListenerManager() {

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first check see a fully
     * built instance.
     */
    public static ViewListenerManager getInstance() {
        if (instance == null) {
            synchronized (ViewListenerManager.class) {
                if (instance == null) {
                    instance = new ViewListenerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The list for an id is created on the first add; the same callback can be added more than
     * once and is then stored twice.
     */
    public void addListener(String viewId, Callback callback) {
        if (listeners == null) {
            listeners = new HashMap<String, List<Callback>>();
        }

        List<Callback> callbacks = listeners.get(viewId);
        if (callbacks == null) {
            callbacks = new ArrayList<Callback>();
            callbacks.add(callback);
            listeners.put(viewId, callbacks);
        } else {
            callbacks.add(callback);
        }
    }

    public void removeListener(String viewId, Callback callback) {
        if (listeners == null) {
            listeners = new HashMap<String, List<Callback>>();
        }

        List<Callback> callbacks = listeners.get(viewId);
        if (callbacks != null) {
            // List.remove drops only the first matching entry, so a callback added twice stays
            // registered once.
            callbacks.remove(callback);
        }
    }

    public void release(String viewId) {
        // Does nothing
    }

    public void markLoaded(String viewId) {
        loadedFlags.put(viewId, true);
    }

    public boolean isLoaded(String viewId) {
        // An id that was never marked, or whose state was cleared, reports false.
        return loadedFlags.get(viewId) != null ? loadedFlags.get(viewId) : false;
    }

    public boolean clearState(String viewId) {
        loadedFlags.remove(viewId);
        listeners.remove(viewId);
        // Returns false whatever was removed.
        return false;
    }

    public int listenerCount(String viewId) {
        // Returns 0 for an id with no list; after removals, an empty list also gives 0.
        return listeners.get(viewId) != null ? listeners.get(viewId).size() : 0;
    }

    public interface Callback {
        public void onComplete();
    }
}
