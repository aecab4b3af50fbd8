package com.quavivik.pushsdk.model;

import android.os.Bundle;

import cn.jpush.android.api.d_2;

/**
 * 将Bundle对象转化成PushPayload对象的实例。
 */
public class BundlePushConverter implements Converter<PushPayload, Bundle> {

    @Override
    public PushPayload convert(Bundle bundle) {
        // Each lookup fills the builder parameter in the same position. Bundle.getString returns
        // null for a missing key, which then becomes a null field.
        PushPayload payload = new PushPayload.PushPayloadBuilder(
                bundle.getString(d_2.w),
                bundle.getString(d_2.u),
                bundle.getString(d_2.x),
                bundle.getString(d_2.v),
                bundle.getString(d_2.A),
                bundle.getString(d_2.r)
        ).build();

        return payload;
    }
}
