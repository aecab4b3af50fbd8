package com.quavivik.pushsdk.service;

/**
 * 自定义扩展notification相关事件的接口。
 */
public interface PushHandler extends EventIntentFactory , NotificationFactory {

}
