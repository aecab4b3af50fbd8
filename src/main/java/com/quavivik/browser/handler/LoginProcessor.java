/*
 * Starts the login flow through the account manager when nobody is logged in; otherwise replies at
 * once with a failure whose message says the user is already logged in.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.browser.account.AccountManager2;
import com.quavivik.commbrowser.R;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 登录
 */
public class LoginProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBack, JSCallback
            jsCallback) {
        String result;
        // When a login is started, nothing is sent back from here, so the page's callback gets no
        // reply from this call.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().login(context);
        } else {
            result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(context.getString(R.string.user_already_login))
                    .build();
            JSEvent.callJSMethod(jsCallback, callBack, result);
        }
    }
}
