package com.quavivik.permissiondispatcher;

/**
 * @className PermissionListener
 * @packageName com.quavivik.permissiondispatcher
 * @description 申请权限监听器
 */

public interface PermissionListener {
    /**
     * Called once the requested permissions are all held, or at once below Marshmallow.
     */
    void permissionGranted();

    /**
     * Called when the request ends without the permissions.
     */
    void permissionDenied();
}
