/*
 * Receives status changes for a resource item, together with extra data keyed by string.
 */
package com.quavivik.doraemon.listener;

import com.quavivik.doraemon.model.ResourceItem;

import java.util.HashMap;

public interface UpdateStatusListener {
    void onStatusChanged(ResourceItem resourceItem, UpdateStatus status, HashMap<String, Object> data);
}
