/*
 * Gathers account, client and locale details into one success reply for the page's JS method. It
 * reads the access token and login state from AccountManager2, the user agent and user id from
 * AppManager, and the package name from MetaDataUtil, and it never sends a failure status.
 */
package com.quavivik.browser.handler;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.framework.app.AppManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import java.util.Locale;

public class GetAppInfoProcessor implements BaseDataProcessor {
    /**
     * These are the key names of the extra data in the reply. Pages read the values by these exact
     * keys, so renaming one breaks them.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_AGENT = "hj_user_agent";
    public static final String LANGUAGE = "language";
    public static final String PACKAGE_NAME = "package_name";
    public static final String IS_TRIAL = "is_trial";
    public static final String USER_ID = "user_id";

    /**
     * Used only when neither the browser manager nor the system configuration yields a locale.
     */
    public static final String DEFAULT_LANGUAGE = "zh-CN";

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String jsMethodName,
                                                    JSCallback callback) {
        // A locale set on BrowserManager2 takes priority. The system configuration locale is the
        // fallback when none is set.
        Locale locale = BrowserManager2.getInstance().getLocale();
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().locale;
        }

        // An empty or null token is sent as "". The language turns the Java form into a hyphenated
        // tag, for example zh_CN becomes zh-CN. IS_TRIAL is true only when no account is logged in
        // but a token exists.
        String jsonAfterProcessData = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage(context.getString(R.string.web_browser_request_success))
                .addExtraData(ACCESS_TOKEN, TextUtils.isEmpty(AccountManager2.getInstance().getAccessToken()) ? ""
                        : AccountManager2.getInstance().getAccessToken())
                .addExtraData(USER_AGENT, AppManager.getInstance().getUserAgent())
                .addExtraData(LANGUAGE, locale != null ? locale.toString().replace("_", "-") : DEFAULT_LANGUAGE)
                .addExtraData(PACKAGE_NAME, MetaDataUtil.getPackageName(context))
                .addExtraData(IS_TRIAL, !AccountManager2.getInstance().isLoggedIn()
                        && !TextUtils.isEmpty(AccountManager2.getInstance().getAccessToken()))
                .addExtraData(USER_ID, AppManager.getInstance().getUserId())
                .build();

        JSEvent.callJSMethod(callback, jsMethodName, jsonAfterProcessData);
    }
}
