/*
 * Receives the SDK's callback intents: onCreate and onNewIntent pass the intent to handleIntent
 * with this activity as the handler, which calls back onReq or onResp. Both handlers first give
 * every object to the general WXEntryListener, then to at most one typed callback chosen by the
 * object's class. All callbacks sit in static fields set ahead of time from other code, so they
 * outlive any single activity instance, and each setter replaces the previous value.
 */
package com.quavivik.social.sdk.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.social.sdk.SocialSdk;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页（应用的 wxapi.WXEntryActivity 继承它）：把微信返回的请求、结果交给登录、分享、
 * 打开小程序各自登记的回调，然后结束。
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Shared by all instances. A null field means that kind of event is ignored, so passing null
     * to a setter switches it off.
     */
    private static WXSendAuthCallback<SendAuth.Req, SendAuth.Resp> sSendAuthCallback;
    private static OnSendMessageToWXCallback sOnSendMessageToWXCallback;
    private static OnLaunchMiniProgramListener sOnLaunchMiniProgramListener;
    private static WXEntryListener sWXEntryListener;

    public static void setSendAuthCallback(WXSendAuthCallback<SendAuth.Req, SendAuth.Resp> callback) {
        sSendAuthCallback = callback;
    }

    public static void setOnSendMessageToWXCallback(OnSendMessageToWXCallback callback) {
        sOnSendMessageToWXCallback = callback;
    }

    public static void setOnLaunchMiniProgramListener(OnLaunchMiniProgramListener listener) {
        sOnLaunchMiniProgramListener = listener;
    }

    public static void setWXEntryListener(WXEntryListener listener) {
        sWXEntryListener = listener;
    }

    /**
     * Same effect as setWXEntryListener; both write the one general listener.
     */
    public static void setListener(WXEntryListener listener) {
        setWXEntryListener(listener);
    }

    /**
     * finish is requested right after handing the intent over, so the activity is not kept on
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialSdk.getWXAPI(this).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * setIntent makes later getIntent calls return the new intent. Unlike onCreate, this path does
     * not call finish.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SocialSdk.getWXAPI(this).handleIntent(intent, this);
    }

    /**
     * The else-if chain means a request reaches at most one typed callback. If the callback
     * matching its class is unset, only the general listener sees it.
     */
    @Override
    public void onReq(BaseReq req) {
        if (sWXEntryListener != null) {
            sWXEntryListener.onReq(this, req);
        }
        if (req instanceof SendAuth.Req && sSendAuthCallback != null) {
            sSendAuthCallback.onWXReq(this, (SendAuth.Req) req);
        } else if (req instanceof SendMessageToWX.Req && sOnSendMessageToWXCallback != null) {
            sOnSendMessageToWXCallback.onReq(this, (SendMessageToWX.Req) req);
        } else if (req instanceof WXLaunchMiniProgram.Req && sOnLaunchMiniProgramListener != null) {
            sOnLaunchMiniProgramListener.onReq(this, (WXLaunchMiniProgram.Req) req);
        }
    }

    /**
     * Responses follow the same order: the general listener first when set, then the single
     * callback matching the response class.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (sWXEntryListener != null) {
            sWXEntryListener.onResp(this, resp);
        }
        if (resp instanceof SendAuth.Resp && sSendAuthCallback != null) {
            sSendAuthCallback.onWXResp(this, (SendAuth.Resp) resp);
        } else if (resp instanceof SendMessageToWX.Resp && sOnSendMessageToWXCallback != null) {
            sOnSendMessageToWXCallback.onResp(this, (SendMessageToWX.Resp) resp);
        } else if (resp instanceof WXLaunchMiniProgram.Resp && sOnLaunchMiniProgramListener != null) {
            sOnLaunchMiniProgramListener.onResp(this, (WXLaunchMiniProgram.Resp) resp);
        }
    }

    /**
     * Generic over request and response types, though the only field using it fixes them to
     * SendAuth.Req and SendAuth.Resp.
     */
    public interface WXSendAuthCallback<REQ extends BaseReq, RESP extends BaseResp> {
        void onWXReq(Context context, REQ req);

        void onWXResp(Context context, RESP resp);
    }

    public interface OnSendMessageToWXCallback {
        void onReq(Context context, SendMessageToWX.Req req);

        void onResp(Context context, SendMessageToWX.Resp resp);
    }

    public interface OnLaunchMiniProgramListener {
        void onReq(Context context, WXLaunchMiniProgram.Req req);

        void onResp(Context context, WXLaunchMiniProgram.Resp resp);
    }

    /**
     * Sees every request and response, including classes that no typed callback handles.
     */
    public interface WXEntryListener {
        void onReq(Context context, BaseReq req);

        void onResp(Context context, BaseResp resp);
    }
}
