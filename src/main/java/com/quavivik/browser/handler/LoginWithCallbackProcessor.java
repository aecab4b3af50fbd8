/*
 * Registers a login listener with the account manager; the callback name and bridge are not used,
 * so the page gets no reply.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.browser.account.AccountManager2;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 注册登录监听
 */
public class LoginWithCallbackProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, final String callBack, final
    JSCallback jsCallback) {
        // A new listener is added on every call.
        AccountManager2.getInstance().addLoginListener(new LoginCallbackListener(this));
    }
}
