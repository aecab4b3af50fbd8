/*
 * Maps a push extras Bundle to a PushPayload by reading six string entries stored under
 * JPushInterface keys.
 */
package com.quavivik.pushsdk.model;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 将Bundle对象转化成PushPayload对象的实例。
 */
public class BundlePushConverter implements Converter<PushPayload, Bundle> {

    @Override
    public PushPayload convert(Bundle bundle) {
        // Arguments must follow the builder's parameter order; any key absent from the Bundle
        // gives null from Bundle.getString.
        return new PushPayload.PushPayloadBuilder(
                bundle.getString(JPushInterface.EXTRA_TITLE),
                bundle.getString(JPushInterface.EXTRA_MESSAGE),
                bundle.getString(JPushInterface.EXTRA_EXTRA),
                bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE),
                bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH),
                bundle.getString(JPushInterface.EXTRA_MSG_ID)
        ).build();
    }
}
