/*
 * Each call makes a fresh random UUID string; the timestamp is wall-clock milliseconds since the
 * epoch.
 */
package com.quavivik.pushsdk.utils;

import java.util.UUID;

/**
 * 上报请求的唯一id与时间戳
 */
public final class RequestIds {

    private RequestIds() {
    }

    public static String getRequestId() {
        return UUID.randomUUID().toString();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
