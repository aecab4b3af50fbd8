/*
 * Updates the navigation bar title from a JS request; the constructor flag decides whether the
 * change targets only the current screen's listener or goes through the manager's general title
 * update.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.ActionBarCallbackManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.NavigatorTitle;

/**
 * Describe: js-sdk 导航栏标题 data 处理
 */
public class NavigatorTitleProcessor implements BaseDataProcessor {

    private boolean mIsChangeCurrentTitle;

    public NavigatorTitleProcessor(boolean isChangeCurrentTitle) {
        mIsChangeCurrentTitle = isChangeCurrentTitle;
    }

    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, JSCallback callback) {
        if (mIsChangeCurrentTitle) {
            // In current-title mode the title changes only when the context itself implements
            // OnActionBarChangedListener; otherwise it is left alone, yet success is still
            // returned below.
            if (context instanceof ActionBarCallbackManager.OnActionBarChangedListener) {
                ActionBarCallbackManager.getInstance().onActionBarTitleChanged(((NavigatorTitle) data).getTitle(), (ActionBarCallbackManager.OnActionBarChangedListener) context);
            }
        } else {
            ActionBarCallbackManager.getInstance().onActionBarTitleChanged(((NavigatorTitle) data).getTitle());
        }
        String action = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, action);
    }
}
