// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: only the members this app calls.
// QQ sign-in and sharing are not available here: every call reports an error to its listener,
// so no user is ever signed in through QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.HttpUtils;

public class Tencent {
    private static final String NOT_AVAILABLE = "QQ is not available";

    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
        return -1;
    }

    /**
     * Always reports a cancel here, whatever the intent holds; the QQ SDK reads the login result
     * from it and reports completion or an error.
     */
    public void handleLoginData(Intent data, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
        listener.onNetworkUnavailableException(new HttpUtils.NetworkUnavailableException(NOT_AVAILABLE));
    }
}
