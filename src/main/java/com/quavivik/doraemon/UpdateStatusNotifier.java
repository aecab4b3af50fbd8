/*
 * Broadcasts resource update status process-wide. Callers get the single instance, register each
 * listener at most once, and every notify call walks the listener list in the order listeners were
 * added. notifyStatusChanged passes a fresh empty data map, so listeners must not expect extra
 * data from that path.
 */
package com.quavivik.doraemon;

import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.listener.UpdateStatusListener;
import com.quavivik.doraemon.model.ResourceItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UpdateStatusNotifier {
    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built instance, and the lock ensures only one instance is created.
     */
    public static UpdateStatusNotifier getInstance() {
        if (instance == null) {
            synchronized (UpdateStatusNotifier.class) {
                if (instance== null) {
                    instance= new UpdateStatusNotifier();
                }
            }
        }
        return instance;
    }

    private UpdateStatusNotifier() {
    }

    private static volatile UpdateStatusNotifier instance = null;

    /**
     * The LinkedList keeps insertion order, and contains() in addListener stops the same listener
     * from being added twice.
     */
    private List<UpdateStatusListener> mUpdateStatusListenerList = new LinkedList<UpdateStatusListener>();

    public void addListener(UpdateStatusListener listener) {
        if (mUpdateStatusListenerList !=null
                && !mUpdateStatusListenerList.contains(listener)) {
            mUpdateStatusListenerList.add(listener);
        }
    }

    public void removeListener(UpdateStatusListener listener) {
        if (mUpdateStatusListenerList !=null) {
            mUpdateStatusListenerList.remove(listener);
        }
    }

    public void notifyListeners(ResourceItem resourceItem, UpdateStatus status, HashMap<String, Object> data) {
        for (UpdateStatusListener l: mUpdateStatusListenerList) {
            l.onStatusChanged(resourceItem, status, data);
        }
    }

    public void notifyStatusChanged(ResourceItem resourceItem, UpdateStatus status) {
        notifyListeners(resourceItem, status, new HashMap<String, Object>());
    }
}
