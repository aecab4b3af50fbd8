/*
 * Contract for showing a notification for a push message; the int result serves as its id, and -1
 * asks for the built-in notification.
 */
package com.quavivik.pushsdk.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quavivik.pushsdk.PushException;
import com.quavivik.pushsdk.model.QuavivikPushMessage;

public interface NotificationFactory {
    /**
     * 自定制notification, 返回-1时使用默认的notification.
     */
    public int createNotification(Context context, QuavivikPushMessage pushMessage) throws PushException, PackageManager.NameNotFoundException;
}
