/*
 * Launch listener registered by openMiniProgram; it only logs when the WeChat response type is 19
 * and ignores incoming requests.
 */
package com.quavivik.dsp.action;

import android.content.Context;
import android.util.Log;

import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

final class WxLaunchCallback implements BaseWXEntryActivity.OnLaunchMiniProgramListener {
    @Override
    public void onResp(Context context, WXLaunchMiniProgram.Resp resp) {
        if (resp.getType() == 19) {
            Log.i("onWXResp", "onWXResp callback...");
        }
    }

    @Override
    public void onReq(Context context, WXLaunchMiniProgram.Req req) {

    }
}
