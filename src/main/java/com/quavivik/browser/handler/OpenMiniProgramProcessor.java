/*
 * Opens a WeChat mini program described by a ReleaseInfo and tells the page the request was sent.
 * A null model or an unavailable WeChat gets an early failure reply. Otherwise it builds a launch
 * request from the name, optional path and release type, sends it through the WeChat API, then
 * replies with success and the chosen type. Success here only means the request was handed to the
 * SDK.
 */
package com.quavivik.browser.handler;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.model.ReleaseInfo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.social.sdk.SocialSdk;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 跳转小程序.
 */
public class OpenMiniProgramProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBack, JSCallback jsCallback) {
        String result;
        // A null model gets a failure reply and no request is sent.
        if (data == null) {
            result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("open mini program fail, " +
                    "maybe share data json was wrong.").build();
            JSEvent.callJSMethod(jsCallback, callBack, result);
            return;
        }
        if (!SocialSdk.isWxAvailable(context)) {
            result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("open mini program fail, " +
                    "isWXAppInstalled false or isWXAppSupportAPI false.").build();
            JSEvent.callJSMethod(jsCallback, callBack, result);
            return;
        }
        // The cast requires the model for this call to be a ReleaseInfo; any other type throws
        // ClassCastException.
        ReleaseInfo releaseInfo = (ReleaseInfo) data;
        JSONUtil builder = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("call " +
                "WXLaunchMiniProgram.Req.");
        IWXAPI msgApi = SocialSdk.getWxApi(context);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = releaseInfo.getName();
        // The path is set only when non-empty, so a null or empty path leaves the request's
        // default.
        if (!TextUtils.isEmpty(releaseInfo.getPath())) {
            req.path = releaseInfo.getPath();
        }
        // TEST picks the test type and reports 1, PREVIEW picks the preview type and reports 2,
        // and any other value picks the release type and reports 0.
        switch (releaseInfo.getType()) {
            case ReleaseInfo.TEST:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                builder.addExtraData("miniprogramType", 1);
                break;
            case ReleaseInfo.PREVIEW:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                builder.addExtraData("miniprogramType", 2);
                break;
            default:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                builder.addExtraData("miniprogramType", 0);
                break;
        }
        // The reply below is sent after this call whatever sendReq returns.
        msgApi.sendReq(req);

        JSEvent.callJSMethod(jsCallback, callBack, builder.build());
    }
}
