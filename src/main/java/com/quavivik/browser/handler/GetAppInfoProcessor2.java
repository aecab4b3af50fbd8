/*
 * Answers a page's request for app details by building one success JSON reply and sending it to
 * the page's named callback. It reads the access token, user agent, locale, package name, login
 * state and user id at call time, so the reply shows whatever the account and app managers hold at
 * that moment; nothing is cached here.
 */
package com.quavivik.browser.handler;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.AppManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import java.util.Locale;

/**
 * 获取app信息
 */
public class GetAppInfoProcessor2 implements BaseDataProcessor {
    /**
     * Keys of the extra-data fields in the reply; the page reads each value under these names.
     */
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String USER_AGENT_KEY = "hj_user_agent";
    public static final String IS_TRIAL_KEY = "is_trial";
    public static final String LANGUAGE_KEY = "language";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String USER_ID_KEY = "user_id";
    /**
     * Language sent only when neither the browser nor the system supplies a locale.
     */
    public static final String DEFAULT_LANGUAGE = "zh-CN";

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBack, JSCallback jsCallback) {
        String result;

        // The browser's own locale wins; the system configuration locale is used only when it is
        // null.
        Locale locale = BrowserManager.getInstance().getLocale();
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        result = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage(context.getString(R.string.web_browser_request_success))
                .addExtraData(ACCESS_TOKEN_KEY, TextUtils.isEmpty(AccountManager2.getInstance().getAccessToken()) ?
                        "" : AccountManager2.getInstance().getAccessToken())
                .addExtraData(USER_AGENT_KEY, AppManager.getInstance().getUserAgent())
                .addExtraData(LANGUAGE_KEY, locale != null ? locale.toString().replace("_", "-") : DEFAULT_LANGUAGE)
                .addExtraData(PACKAGE_NAME_KEY, MetaDataUtil.getPackageName(context))
                .addExtraData(IS_TRIAL_KEY, !AccountManager2.getInstance().isLoggedIn() && !TextUtils.isEmpty
                        (AccountManager2.getInstance().getAccessToken()))
                .addExtraData(USER_ID_KEY, AppManager.getInstance().getUserId())
                .build();
        JSEvent.callJSMethod(jsCallback, callBack, result);
    }
}
