/*
 * Callback the status views fire when their panel is tapped in STATUS_ERROR.
 */
package com.quavivik.imageselector.load;

/**
 * DataRequestView状态监听接口
 */

public interface LoadStatusListener {

    void onStatusChanged(LoadStatus status);
}
