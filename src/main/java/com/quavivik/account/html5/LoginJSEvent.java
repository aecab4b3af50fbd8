/*
 * Exposes JavaScript-callable methods to the login web page. Each one takes a params string and a
 * JS callback name, builds a status, message and extra-data JSON with JSONUtil, and replies
 * through callJSMethod on mJSCallback. account_getEnvironment gives the page its configuration.
 * account_getSocialInfo runs a third-party bind through SocialBindService and returns the tokens.
 * account_loginSuccess exchanges the page's cookie for user info, then hands off to
 * onNormalLoginSuccess, where an optional login-complete listener can accept or reject the user
 * before callLoginSuccess replies and records the login. The shared state is the mLastRunTime
 * throttle and mCookie, which is read before a social bind and written back after a successful
 * one.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.api.model.APICallbackWithRequest;
import com.quavivik.account.api.model.OpenNewBrowserData;
import com.quavivik.account.api.model.OpenNewBrowserDataProcessor;
import com.quavivik.account.api.model.ThirdPartInfo;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.bi.AccountBIErrorCodeHelper;
import com.quavivik.account.bi.AccountBIErrorCodeModel;
import com.quavivik.account.html5.model.LoginSuccessResult;
import com.quavivik.account.html5.model.SocialInfo;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.account.utils.CCTalkLoginType;
import com.quavivik.account.utils.UserCountryUtils;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.account.view.UploadAvatarBottomSheet;
import com.quavivik.browser.BrowserProcessorFactory;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.http.callback.ApiCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.restvolley.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给JS的API，JS通过调用这些API实现SDK页面操作如登录操作。
 */
public class LoginJSEvent extends BrowserProcessorFactory {

    public static final String IS_SUPPORT_FULL_SCREEN = "is_support_full_screen";
    public static final String DISABLED_PLATFORM = "disabled_platform";
    public static final String SOURCE = "source";
    public static final String API_SLD = "api_sld";
    public static final String SKIP_INTEREST = "skip_interest";
    public static final String ICON_LOCAL_ID = "icon_local_id";
    /**
     * Prefix of keys registered in HJUploadResourceMap; account_getEnvironment appends a digest of
     * the asset path so the page can refer to a local logo by this id.
     */
    public static final String HJLOCALRESOURCE_IMAGEID = "hjlocalresource://imageid";
    /**
     * Joined with an asset file name to form the logo path, e.g. "logo.png" becomes the
     * android_asset URL of that file.
     */
    public static final String FILE_ANDROID_ASSET = "file:///android_asset/";
    public static final String NAME = "name";
    public static final String CONTENT_APP_INFO = "content_app_info";
    /**
     * The HTTP_PASS_URL_HEAD_ values are chosen by getHttpPassUrlHead and sent to the page as
     * API_SLD; the DAMAIN_ values are the matching hosts that getDomain returns for cookie reads
     * and writes.
     */
    public static final String HTTP_PASS_URL_HEAD_ALPHA = "https://qapass"; // 内测环境
    public static final String DAMAIN_ALPHA = "qapass.quavivik.com"; // 内测环境
    public static final String HTTP_PASS_URL_HEAD_BETA = "https://yzpass"; // 公测环境
    public static final String DAMAIN_BETA = "yzpass.quavivik.com"; // 公测环境
    public static final String HTTP_PASS_URL_HEAD_RELEASE = "https://pass";// 正式
    public static final String DAMAIN_RELEASE = "pass.quavivik.com";//正式
    public static final String WECHAT = "wechat";
    public static final String WEIBO = "weibo";
    public static final String QQ = "qq";
    public static final String IS_WEIXIN_REGISTER_DISABLED = "is_weixin_register_disabled";
    public static final String IS_WEIBO_REGISTER_DISABLED = "is_weibo_register_disabled";
    public static final String IS_QQ_REGISTER_DISABLED = "is_qq_register_disabled";
    public static final String IS_MAIL_REGISTER_DISABLED = "is_mail_register_disabled";
    public static final String MOBILE_REGISTER_GIVE_GIFTS = "mobile_register_give_gifts";
    public static final String IS_SUPPORT_SAVE_PASSWORD = "is_support_save_password";
    public static final String IS_SUPPORT_TRIAL = "is_support_trial";
    /**
     * getDisabledPlatformString checks these package names to decide whether the WECHAT and WEIBO
     * apps are installed.
     */
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    public static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";
    public static final String DISABLE_LOGIN_BACK_BUTTON = "disable_login_back_button";
    public static final String IS_SUPPORT_CLOSE_BUTTON = "is_support_close_button";
    public static final String HIDE_CLOSE_BTN = "hide_closebtn";
    /**
     * Reply keys used only by account_info.
     */
    public static final String ACCOUNT_INFO_ACCESS_TOKEN = "access_token";
    public static final String ACCOUNT_INFO_USER_ID = "user_id";
    public static final String ACCOUNT_INFO_IS_TRIAL = "is_trial";
    public static final String IS_SKIP_INTEREST = "is_skip_interest";
    public static final String SUPPORT_TRIAL = "support_trial";
    public static final String SUPPORT_SAVEPWD = "support_savepwd";
    public static final String MAIL_REGISTER_DISABLED = "mail_register_disabled";
    public static final String PREVIOUS_USER_INFO = "previous_user_info";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String UID = "uid";
    public static final String ENTRY = "entry";
    public static final String CN = "cn"; // 简体中文
    public static final String LANGUAGE = "zh";
    public static final String GMT8 = "gmt+08:00";
    public static final String APP_UNINSTALLED = "app_uninstalled";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String APP_ID = "app_id";
    public static final String CLUB_AUTH = "club_auth";
    public static final String EXPIRE_IN = "expire_in";
    public static final String OPEN_ID = "open_id";
    public static final String PLATFORM = "platform";
    public static final String REFRESH_TOKEN = "refresh_token";
    private static final String ACTION_KEY = "action";
    private static final String LOGIN_KEY = "login";
    /**
     * Minimum gap in milliseconds between accepted account_getSocialInfo calls; a call that
     * arrives sooner is dropped with no JS reply.
     */
    public static final int INTERVAL_TIME = 500;
    /**
     * Time of the last accepted account_getSocialInfo call; starting at 0 means the first call
     * always passes the gap check.
     */
    private long mLastRunTime = 0;

    /**
     * Cookie for the getDomain host, read before a social bind and written back by saveCookies on
     * success; if the cookie store is empty it keeps whatever an earlier call left, possibly null.
     */
    String mCookie;

    //统一处理性能监控参数
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * Event name passed to trackMap when the user-info request fails.
     */
    public static final String BI_HJ_ACCOUNT_API_CONVERT_USER_INFO = "hj_account_api_convert_user_info";
    /**
     * ERROR_MODULE and ERROR_MODULE_CODE label the error-code event sent by uploadBI.
     */
    public static final String ERROR_MODULE = "com.quavivik.account.h5";
    public static final int ERROR_MODULE_CODE = 110;

    /**
     * 获取环境
     */
    @JavascriptInterface
    public void account_getEnvironment(String params, String callback) {
        // Each flag below is read entirely from the temporary option when one is set, otherwise
        // entirely from the SDK option; the two sources are never mixed field by field.
        boolean isWechatVisible;
        boolean isQQVisible;
        boolean isWeiboVisible;
        boolean isDisableLoginBackButton;
        boolean isMobileRegisterGiveGifts;
        String source;

        // 临时配置优先于SDK配置
        AccountOption runTimeOption = AccountManager.instance().getTemporaryAccountOption();
        // The SDK option is always fetched because it is both the fallback source and the base for
        // the content-app info below.
        AccountOption sdkOption = HJAccountSDK.getInstance().getAccountOption();

        if (runTimeOption != null) {
            isWechatVisible = runTimeOption.isWeChatVisible();
            isQQVisible = runTimeOption.isQQVisible();
            isWeiboVisible = runTimeOption.isWeiboVisible();
            isDisableLoginBackButton = runTimeOption.isDisableLoginBackButton();
            isMobileRegisterGiveGifts = runTimeOption.isMobileRegisterGiveGifts();
        } else {
            isWechatVisible = sdkOption.isWeChatVisible();
            isQQVisible = sdkOption.isQQVisible();
            isWeiboVisible = sdkOption.isWeiboVisible();
            isDisableLoginBackButton = sdkOption.isDisableLoginBackButton();
            isMobileRegisterGiveGifts = sdkOption.isMobileRegisterGiveGifts();
        }

        //处理平台禁用展示
        String disabledPlatform = getDisabledPlatformString(isWechatVisible, isQQVisible, isWeiboVisible);

        boolean isTrial;
        boolean savePassword;
        boolean skipInterest;
        boolean closeButton;
        boolean isMailRegisterDisabled;

        //额外参数优先级处理
        PreferenceClient localClient = PreferenceClient.getInstance(AppManager.getInstance().getContext());
        // Without a temporary option the extras come from preferences, with these defaults: trial
        // true, save password false, skip interest false, close button false, mail register
        // disabled true.
        if (runTimeOption != null) {
            isTrial = runTimeOption.isTrial();
            savePassword = runTimeOption.isSavePassword();
            skipInterest = runTimeOption.isRegisterSkipInterest();
            closeButton = runTimeOption.isHideCloseButton();
            isMailRegisterDisabled = runTimeOption.isMailRegisterDisabled();

            // This source is sent under ENTRY, while the SOURCE key in the reply carries
            // AccountRunTime's app source instead.
            source = runTimeOption.getSource();
        } else {
            isTrial = localClient.getBoolean(IS_SUPPORT_TRIAL, true);
            savePassword = localClient.getBoolean(IS_SUPPORT_SAVE_PASSWORD, false);
            skipInterest = localClient.getBoolean(IS_SKIP_INTEREST, false);
            closeButton = localClient.getBoolean(IS_SUPPORT_CLOSE_BUTTON, false);
            isMailRegisterDisabled = localClient.getBoolean(IS_MAIL_REGISTER_DISABLED, true);

            source = sdkOption.getSource();
        }

        // 记住密码，需要取出上帐号、上密码
        Map<String, Object> previousUserInfoMap = new HashMap<>();
        // Previous user id and name are always sent; the password is blanked unless savePassword
        // is on, so the page can prefill it only when remembering passwords is enabled.
        previousUserInfoMap.put(UID, AccountManager.instance().getPreviousUserID());
        previousUserInfoMap.put(USERNAME, AccountManager.instance().getPreviousUsername());
        previousUserInfoMap.put(PASSWORD, savePassword ? AccountManager.instance().getPreviousPassword() : "");

        //内容平台的信息传递处理，相关key用于页面展示
        Map<String, String> contentAppInfoMap = new HashMap<>();
        // When a temporary option exists, its name and logo replace the SDK values outright, even
        // if they are null.
        if (sdkOption != null) {
            // 临时配置优先
            String name = sdkOption.getContentAppName();
            String fileName = sdkOption.getContentAppLogoNameFromAsset();

            if (runTimeOption != null) {
                name = runTimeOption.getContentAppName();
                fileName = runTimeOption.getContentAppLogoNameFromAsset();
            }

            // For example, fileName "logo.png" gives the asset path of logo.png, and the key is
            // HJLOCALRESOURCE_IMAGEID plus a digest of that path, so the same file always maps to
            // the same key.
            String logoFilePath = FILE_ANDROID_ASSET + fileName;
            String tempKey = HJLOCALRESOURCE_IMAGEID + HashUtils.HashDigester.digest(logoFilePath);
            // Registers key to path so the page can load the logo through the local-resource id
            // instead of a file URL.
            HJUploadResourceMap.putData(tempKey, logoFilePath);

            contentAppInfoMap.put(ICON_LOCAL_ID, tempKey);
            contentAppInfoMap.put(NAME, name);
        }

        // APP_UNINSTALLED passes true for every platform, so that list depends only on
        // installation: it names WECHAT and/or WEIBO when those apps are missing and never
        // includes QQ.
        String success = JSONUtil.getInstance().addStatus(STATUS_SUCCESS)
                .addMessage(AppManager.getInstance().getContext().getString(R.string.request_success))
                .addExtraData(DISABLED_PLATFORM, disabledPlatform)
                .addExtraData(SOURCE, AccountRunTime.instance().getAppSource())
                .addExtraData(API_SLD, getHttpPassUrlHead())
                .addExtraData(SKIP_INTEREST, skipInterest)
                .addExtraData(SUPPORT_TRIAL, isTrial)
                .addExtraData(HIDE_CLOSE_BTN, closeButton)
                .addExtraData(DISABLE_LOGIN_BACK_BUTTON, isDisableLoginBackButton)
                .addExtraData(SUPPORT_SAVEPWD, savePassword)
                .addExtraData(PREVIOUS_USER_INFO, previousUserInfoMap)
                .addExtraData(MAIL_REGISTER_DISABLED, isMailRegisterDisabled)
                .addExtraData(CONTENT_APP_INFO, contentAppInfoMap)
                .addExtraData(MOBILE_REGISTER_GIVE_GIFTS, isMobileRegisterGiveGifts)
                .addExtraData(ENTRY, source)
                .addExtraData(APP_UNINSTALLED, getDisabledPlatformString(true, true, true))
                .build();
        callJSMethod(mJSCallback, callback, success);
    }

    /**
     * 获取禁用展示平台 str：wechat,qq,weibo
     */
    @NonNull
    private String getDisabledPlatformString(boolean isWechatVisible, boolean isQQVisible, boolean isWeiboVisible) {
        // WECHAT and WEIBO count as available only when the app is installed and the option shows
        // it; QQ depends on its visibility flag alone.
        boolean canWechat = AppUtils.checkAppExists(mContext, WECHAT_PACKAGE_NAME);
        boolean canWeibo = AppUtils.checkAppExists(mContext, WEIBO_PACKAGE_NAME);
        //如果未安装微博或者微信，则默认将其隐藏
        if (canWechat) {
            canWechat = isWechatVisible;
        }

        if (canWeibo) {
            canWeibo = isWeiboVisible;
        }

        // Joins the disabled names in the fixed order wechat, weibo, qq, separated by commas with
        // no trailing comma. For example, a missing WeChat app plus a hidden QQ gives "wechat,qq",
        // and all visible gives "".
        String disabledPlatform = "";
        List<String> list = new ArrayList<>();
        if (!canWechat) {
            list.add(WECHAT);
        }
        if (!canWeibo) {
            list.add(WEIBO);
        }
        if (!isQQVisible) {
            list.add(QQ);
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            disabledPlatform += list.get(i);
            if (i < size - 1) {
                disabledPlatform += ",";
            }
        }
        return disabledPlatform;
    }


    /**
     * 游客登录
     */
    @JavascriptInterface
    public void account_trialLogin(String params, String callback) {

        // With a null context nothing is sent, and the page never gets a reply.
        if (mContext != null) {
            // JavascriptInterface calls arrive on the WebView bridge thread, so the guest login is
            // started from the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info();
                    AccountManager.instance().loginGuestAccount(mContext, new ApiCallback<UserInfoResult>() {
                        @Override
                        public void onRequestSuccess(final UserInfoResult result, final int httpStatus) {
                            if (mContext != null) {
                                // The success reply carries only status and message; the guest
                                // user itself is handled inside AccountManager.
                                String success = JSONUtil.getInstance().addStatus(STATUS_SUCCESS).addMessage(mContext.getString(R.string.request_success)).build();
                                JSEvent.callJSMethod(mJSCallback, callback, success);
                            }
                        }

                        @Override
                        public boolean onRequestFail(UserInfoResult result, int httpStatus) {
                            if (mContext != null) {
                                // The failure reply adds an empty DISABLED_PLATFORM entry
                                // alongside the fail status.
                                String fail = JSONUtil.getInstance().addStatus(STATUS_FAIL).
                                        addMessage(mContext.getString(R.string.request_fail))
                                        .addExtraData(DISABLED_PLATFORM, "")
                                        .build();
                                JSEvent.callJSMethod(mJSCallback, callback, fail);
                            }
                            return true;
                        }
                    });
                }
            });
        }
    }


    /**
     * 图片上传
     */
    @JavascriptInterface
    public void account_chooseUploadAvatar(String params, String callback) {
        // Runs in two steps: resolve the user from the CLUB_AUTH cookie in params, then open the
        // avatar sheet with that user's id and token.
        if (mContext != null) {
            String cookie;
            // Malformed params JSON returns silently, without any JS reply.
            try {
                JSONObject jsonObject = new JSONObject(params);
                // optString yields "" when the key is absent, and the request is still sent with
                // that value.
                cookie = jsonObject.optString(CLUB_AUTH);
            } catch (JSONException er) {
                return;
            }

            APICallbackWithRequest<UserInfoResult> apiCallbackWithRequest = new APICallbackWithRequest<UserInfoResult>() {
                @Override
                public void onRequestSuccess(final UserInfoResult result, final int httpStatus) {
                    super.onRequestSuccess(result, httpStatus);
                    // Only a result that carries user info opens the sheet; any other response, or
                    // a request failure, replies with the remote-error string.
                    if (result != null && result.getUserInfo() != null) {
                        account_chooseUploadAvatar(mContext, result.getUserInfo().getUserId() + "", result.getUserInfo().getAccessToken(), callback);
                    } else {
                        chooseImageJSCallback(false, mContext.getString(R.string.account_str_remote_error), callback);
                    }
                }

                @Override
                public boolean onRequestFail(UserInfoResult result, int httpStatus) {
                    super.onRequestFail(result, httpStatus);
                    chooseImageJSCallback(false, mContext.getString(R.string.account_str_remote_error), callback);
                    return true;
                }
            };
            AccountAPI.requestUserInfoByAuthCookieVolley(cookie, apiCallbackWithRequest);
        }
    }

    /**
     * Public overload that opens the upload sheet directly for a known uid and token. The sheet is
     * dismissed on every outcome, and its result is reported through chooseImageJSCallback.
     */
    public void account_chooseUploadAvatar(Context context, String uid, String accessToken, final String callback) {
        if (context != null) {
            final UploadAvatarBottomSheet sheet = new UploadAvatarBottomSheet(context);
            sheet.setUserId(uid)
                    .setToken(accessToken)
                    .setUploadAvatarBindCallback(new UploadAvatarBindCallback(context, uid, accessToken) {
                        @Override
                        public void onUploadSuccess(String avatar) {
                            super.onUploadSuccess(avatar);
                            sheet.dismiss();
                            chooseImageJSCallback(true, avatar, callback);
                        }

                        @Override
                        public void onSocialBindCancel() {
                            // Cancelling dismisses the sheet without replying to the page.
                            super.onSocialBindCancel();
                            sheet.dismiss();
                        }

                        @Override
                        public void onError(String message) {
                            super.onError(message);
                            sheet.dismiss();
                            chooseImageJSCallback(false, message, callback);
                        }
                    }).setImageUploadListener(new UploadAvatarBottomSheet.ImageUploadListener() {
                @Override
                public void onChooseImage(boolean result, String value) {
                    sheet.dismiss();
                    chooseImageJSCallback(result, value, callback);
                }
            }).addContentView().refreshContent().show();
        }
    }

    /**
     * On success, value is sent as avatar_url with message "success"; on failure, value becomes
     * the message.
     */
    final void chooseImageJSCallback(boolean result, final String value, final String callback) {
        String json = result ? JSONUtil.getInstance().addStatus(STATUS_SUCCESS).addMessage("success").addExtraData("avatar_url", value).build() : JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(value).build();

        callJSMethod(mJSCallback, callback, json);
    }

    /**
     * 判断是在国内还是国外
     */
    @JavascriptInterface
    public void account_inChina(String params, String callback) {

        // is_in_china is the negation of outChina, and the status is always success.
        String success = UserCountryUtils.outChina(mContext) ?
                JSONUtil.getInstance().addStatus(STATUS_SUCCESS).addMessage("").
                        addExtraData("is_in_china", false).build() :
                JSONUtil.getInstance().addStatus(STATUS_SUCCESS).addMessage("").
                        addExtraData("is_in_china", true).build();

        callJSMethod(mJSCallback, callback, success);
    }

    /**
     * 获取社交登录信息
     */
    @JavascriptInterface
    public void account_getSocialInfo(String params, String callback) {

        // Drops the call silently when there is no context or fewer than INTERVAL_TIME ms have
        // passed since the last accepted one. For example, calls at t=1000 and t=1300 keep only
        // the first, while t=1600 is accepted; rejected calls do not move mLastRunTime.
        if (mContext == null || System.currentTimeMillis() - mLastRunTime < INTERVAL_TIME) {
            return;
        } else {
            mLastRunTime = System.currentTimeMillis();
        }
        //显示加载状态
        LoginLoadingDialog.Instance().show(mContext);
        // Captures the pass-domain cookie before the third-party flow so onSocialBindSuccess can
        // write it back through saveCookies.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            mCookie = cookieManager.getCookie(getDomain());
        }

        final SocialBindService socialBindService = SocialBindService.getInstance();
        // The service keeps this context for the bind; each callback calls clear() after replying.
        socialBindService.registerContext(mContext);
        LogUtil.info(params);
        // The parsed platform string must equal QQ, WECHAT or WEIBO exactly to start a bind.
        SocialInfo socialInfo = new Gson().fromJson(params, SocialInfo.class);
        SocialBindCallback socialBindCallback = new SocialBindCallback() {
            @Override
            public void onSocialBindSuccess(SocialLoginInfo info) {
                LoginLoadingDialog.Instance().dismiss();
                saveCookies(mCookie);
                callJSOfLoginInfo(info, callback);
                socialBindService.clear();
            }

            @Override
            public void onSocialBindCancel() {
                if (mContext != null) {
                    LoginLoadingDialog.Instance().dismiss();
                    String fail = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(mContext.getString(R.string.operation_already_cancel)).build();
                    JSEvent.callJSMethod(mJSCallback, callback, fail);
                    socialBindService.clear();
                }

            }

            @Override
            public void onSocialBindFail(final String message) {
                if (mContext != null) {
                    LoginLoadingDialog.Instance().dismiss();
                    String fail = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(mContext.getString(R.string.operation_fail)).build();
                    JSEvent.callJSMethod(mJSCallback, callback, fail);
                    socialBindService.clear();
                }
            }
        };

        String platform = socialInfo.getPlatform();
        if (TextUtils.equals(platform, QQ)) {

            socialBindService.bindQQ(socialBindCallback);

        } else if (TextUtils.equals(platform, WECHAT)) {

            socialBindService.bindWeChat(socialBindCallback);

        } else if (TextUtils.equals(platform, WEIBO)) {

            socialBindService.bindWeibo(socialBindCallback);

        } else {
            // An unknown platform only shows a toast naming it; the page gets no JS reply.
            if (mContext != null) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.no_platform, platform));
            }
        }
    }


    /**
     * The platform name and app id are resolved from platformValue through ThirdPartInfo; the
     * tokens and expiry are copied from the login info as they are.
     */
    final void callJSOfLoginInfo(SocialLoginInfo socialInfo, final String callback) {

        String success = JSONUtil.getInstance().addStatus(STATUS_SUCCESS).addMessage("success").addExtraData(PLATFORM, ThirdPartInfo.getPlatformName(socialInfo.platformValue)).addExtraData(OPEN_ID, socialInfo.openID).addExtraData(ACCESS_TOKEN, socialInfo.accessToken).addExtraData(REFRESH_TOKEN, socialInfo.refreshToken).addExtraData(EXPIRE_IN, socialInfo.expiresIn).addExtraData(APP_ID, ThirdPartInfo.getAppID(AppManager.getInstance().getContext(), socialInfo.platformValue)).addExtraData(SOURCE, AccountRunTime.instance().getAppSource()).build();
        callJSMethod(mJSCallback, callback, success);
    }

    /**
     * 登录成功后操作
     */
    @JavascriptInterface
    public void account_loginSuccess(String params, final String callback) {
        //统一处理登录后获取个人信息
        final String[] mUrl = new String[1];

        // The page posts its auth cookie, an optional third-party platform and an optional
        // password.
        LoginSuccessResult loginSuccessResult = new Gson().fromJson(params, LoginSuccessResult.class);
        // Exchanges the cookie for user info; every later step runs in this callback.
        AccountAPI.requestUserInfoByAuthCookieVolley(loginSuccessResult.getCookie(), new APICallbackWithRequest<UserInfoResult>() {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                // The one-element array lets the anonymous callback keep the URL captured at start
                // for use in later callbacks, since captured locals must be effectively final.
                mUrl[0] = getRequest().getUrl();
                //非CDN请求时上报
                if (!mUrl[0].contains("pass-cdn")) {
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("cookieFromFrontend");
                    model.setNetworkTransferData(String.valueOf(loginSuccessResult.getPlatform()));
                    model.setURL(getRequest().getUrl());
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getCallback());
                }
            }

            @Override
            public void onRequestSuccess(final UserInfoResult result, final int httpStatus) {
                super.onRequestSuccess(result, httpStatus);
                // A response whose server code is not a success is routed to onRequestFail, so it
                // gets the same BI reports and JS fail reply as a transport failure.
                if (result.isSuccessCode(result.getCode())) {
                    // 非第三方且非游客登录时记住上一个登录用户的信息
                    if (TextUtils.isEmpty(loginSuccessResult.getPlatform()) && !result.getUserInfo().isGuest()) {
                        AccountManager.instance().putPreviousUserID(String.valueOf(result.getUserInfo().getUserId()));
                        AccountManager.instance().putPreviousUsername(result.getUserInfo().getUserName());

                        if (!TextUtils.isEmpty(loginSuccessResult.getPassword())) {
                            AccountManager.instance().putPreviousPassword(loginSuccessResult.getPassword());
                        }
                    }

                    // Hands off to onNormalLoginSuccess, which continues on the main thread.
                    LoginJSEvent.this.onNormalLoginSuccess(result, loginSuccessResult.getPlatform(), callback, loginSuccessResult);

                    //此处上报UserInfo反馈
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("userInfoFromServer");
                    model.setNetworkTransferData(JsonUtils.toJson(result));
                    model.setURL(mUrl[0]);
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getCallback());
                } else {
                    onRequestFail(result, httpStatus);
                }
            }

            @Override
            public boolean onRequestFail(UserInfoResult result, int httpStatus) {
                super.onRequestFail(result, httpStatus);
                LogUtil.error("requestUserInfoByAuthCookie fail:" + httpStatus);
                //获取userinfo接口的失败上报
                String message = result != null ? result.getMessage() : "";
                uploadBI(httpStatus, result, getRequest().getParams(), System.currentTimeMillis(), message);
                // The page gets the server message, or a default text when it is empty.
                callLoginFail(result != null ? result.getMessage() : "", callback);
                //此处上报UserInfo反馈
                if (!mUrl[0].contains("pass-cdn")) {
                    AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                    model.setNodeName("userInfoFromServer");
                    model.setNetworkTransferData(JsonUtils.toJson(result));
                    model.setURL(mUrl[0]);
                    Map<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("httpCode", httpStatus);
                    errorInfoMap.put("errorMessage", message);
                    errorInfoMap.put("serverCode", result != null ? result.getCode() : "");
                    errorInfoMap.put("serverMessage", result != null ? result.getMessage() : "");
                    model.setErrorInfoMap(errorInfoMap);
                    AccountBIErrorCodeHelper.getInstance().commit(model, getRequest().getCallback());
                }
                return true;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            /**
             * 用于数据上报
             */
            private void uploadBI(int code, UserInfoResult result, Map<String, Object> paramsMap, long currentTime, String message) {
                // Builds a flat string map. The "cookie" entry records only whether a cookie was
                // present as true or false, never its value.
                try {
                    Map<String, String> extraInfo = new HashMap<>();

                    extraInfo.put("http_code", String.valueOf(code));
                    extraInfo.put("http_message", message);
                    // The request code is "-1" when there is no result body.
                    extraInfo.put("request_code", String.valueOf(result != null ? result.getCode() : "-1"));
                    extraInfo.put("request_message", result != null ? result.getMessage() : "");
                    extraInfo.put("cookie", String.valueOf(!TextUtils.isEmpty(loginSuccessResult.getCookie())));
                    extraInfo.put("network_time", String.valueOf(currentTime));
                    // Request params are merged last, so a param with the same name as an entry
                    // above replaces it.
                    if (paramsMap != null) {
                        for (Map.Entry<String, Object> param : paramsMap.entrySet()) {
                            extraInfo.put(param.getKey(), String.valueOf(param.getValue()));
                        }
                    }
                    // for 用户详情网络错误，只上报点
                    StringBuilder builder = new StringBuilder();
                    for (String key : extraInfo.keySet()) {
                        builder.append(key).append(":").append(extraInfo.get(key)).append(";");
                    }
                    // 上报到 站点日志
                    AnalyticsTracker.getInstance().trackMap(mContext, BI_HJ_ACCOUNT_API_CONVERT_USER_INFO, extraInfo);
                    // 错误码日志上报
                    AnalyticsTracker.getInstance().trackEvent(mContext.getClass().getName(), ERROR_MODULE,
                            String.valueOf(ERROR_MODULE_CODE), builder.toString());
                    LogUtil.info("错误码上报:" + mContext.getClass().getName() + ERROR_MODULE_CODE + ERROR_MODULE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void navigator_openNewBrowser(String params, String callback) {
        // Delegates to the base runJSEvent with OpenNewBrowserData and its processor.
        runJSEvent(params, callback, new OpenNewBrowserData(), new OpenNewBrowserDataProcessor());
    }

    /**
     * 登录成功后的统一处理
     */
    final void onNormalLoginSuccess(final UserInfoResult result, final String platform,
                                    final String callback, final LoginSuccessResult loginSuccessResult) {
        // Posted to the main looper because the caller is a network callback and the listener and
        // AccountManager work runs on the UI side.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final UserInfo user = result.getUserInfo();
                LogUtil.info(user.toString());

                // With a listener set, the listener decides: its onSuccess leads to
                // callLoginSuccess with the user it returns, and its onFailure sends a fail reply
                // with its message or a default text.
                if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
                    // Channel type is ACCOUNT when no platform was given, otherwise THIRD_PARTY.
                    int channelType = TextUtils.isEmpty(platform) ? CCTalkLoginType.ACCOUNT.value() : CCTalkLoginType.THIRD_PARTY.value();
                    HJAccountSDK.getInstance().getOnLoginCompleteListener().onSuccess(user, channelType, new HJAccountSDK.HandleLoginResultCallback() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            callLoginSuccess(userInfo, callback, loginSuccessResult);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            if (mContext != null) {
                                String fail = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(TextUtils.isEmpty(errorMessage) ? mContext.getString(R.string.get_user_info_fail) : errorMessage).build();
                                JSEvent.callJSMethod(mJSCallback, callback, fail);
                            }
                        }
                    });
                } else {
                    callLoginSuccess(user, callback, loginSuccessResult);
                }
            }
        });
    }

    /**
     * With a listener set, the page's error text comes from the listener's onFailure and the
     * message argument is not used; a listener onSuccess here does nothing. Without a listener,
     * the message or a default text is sent.
     */
    final void callLoginFail(final String message, final String callback) {
        if (mContext != null) {
            if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
                HJAccountSDK.getInstance().getOnLoginCompleteListener().onFailure(new HJAccountSDK.HandleLoginResultCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // donothinig
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (mContext != null) {
                            String fail = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(TextUtils.isEmpty(errorMessage) ? mContext.getString(R.string.get_user_info_fail) : errorMessage).build();
                            JSEvent.callJSMethod(mJSCallback, callback, fail);
                        }
                    }
                });
            } else {
                if (mContext != null) {
                    String fail = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(TextUtils.isEmpty(message) ? mContext.getString(R.string.get_user_info_fail) : message).build();
                    callJSMethod(mJSCallback, callback, fail);
                }
            }
        }
    }


    /**
     * Replies to the page first with the username, then records the login.
     */
    final void callLoginSuccess(UserInfo user, final String callback, LoginSuccessResult loginSuccessResult) {
        if (mContext != null) {
            String result = JSONUtil.getInstance().addStatus(STATUS_SUCCESS).addMessage(AppManager.getInstance().getContext().getString(R.string.login_success)).addExtraData("username", user.getUserName()).build();
            callJSMethod(mJSCallback, callback, result);

            //第三方登录需要单独走流程
            String thirdParty = loginSuccessResult.getPlatform();
            // An empty platform records a normal account login; otherwise the platform string is
            // mapped through ThirdPartInfo.getValue for a third-party login.
            if (TextUtils.isEmpty(thirdParty)) {
                AccountManager.instance().loginQuavivik(mContext, user);
            } else {
                AccountManager.instance().loginThirdParty(mContext, user, ThirdPartInfo.getValue(thirdParty));
            }
        }
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void account_info(String params, String callback) {

        // A missing token becomes "" and a user id of 0 becomes "", so a logged-out page sees
        // empty values rather than 0.
        String token = AccountManager.instance().getUserInfo().getAccessToken();
        long userId = AccountManager.instance().getUserId();
        String result = JSONUtil.getInstance().addStatus(STATUS_SUCCESS)
                .addMessage("success")
                .addExtraData(ACCOUNT_INFO_ACCESS_TOKEN, TextUtils.isEmpty(token) ? "" : token)
                .addExtraData(ACCOUNT_INFO_USER_ID, userId == 0 ? "" : userId)
                .addExtraData(ACCOUNT_INFO_IS_TRIAL, AccountManager.instance().getUserInfo().isGuest()).build();

        callJSMethod(mJSCallback, callback, result);
    }

    /**
     * 清除历史数据
     */
    @JavascriptInterface
    public void account_clearHistory() {
        // All clearHistory overloads funnel into the two-argument one, which clears stored
        // previous-user info and never replies to the page.
        account_clearHistory(null);
    }

    @JavascriptInterface
    public void account_clearHistory(String params) {
        account_clearHistory(null, params);
    }

    @JavascriptInterface
    public void account_clearHistory(String params, String callback) {
        AccountManager.instance().clearPreviousUserInfoHistory();
    }

    /**
     * 关闭登录页
     */
    @Override
    @JavascriptInterface
    public void navigator_closeWindow(String params, String callback) {
        // A finish listener gets to act before closing. The window closes only when it calls
        // closeLoginWindow, which also unregisters the listener so it fires once.
        if (HJAccountSDK.getInstance().getOnLoginActivityFinishListener() != null) {
            HJAccountSDK.getInstance().getOnLoginActivityFinishListener().beforeCloseWindow(new HJAccountSDK.CloseWindowCallback() {
                @Override
                public void closeLoginWindow() {
                    HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
                    directlyCloseWindow();
                }
            });
        } else {
            directlyCloseWindow();
        }
    }

    public void directlyCloseWindow() {
        // Only an Activity context can be finished; any other context is just logged.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        } else {
            LogUtil.error("Context be null or not activity instance.");
        }
    }

    /**
     * Release is the default; ENV_ALPHA and ENV_BETA map to their heads, and any other environment
     * gets release.
     */
    private static String getHttpPassUrlHead() {
        String url = HTTP_PASS_URL_HEAD_RELEASE;
        AppEnvironment env = AccountRunTime.instance().getEnvironment();
        switch (env) {
            case ENV_ALPHA:
                url = HTTP_PASS_URL_HEAD_ALPHA;
                break;
            case ENV_BETA:
                url = HTTP_PASS_URL_HEAD_BETA;
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Uses the same environment mapping as getHttpPassUrlHead so cookies are read and written on
     * the host the page talks to.
     */
    private static String getDomain() {
        String domain = DAMAIN_RELEASE;
        AppEnvironment env = AccountRunTime.instance().getEnvironment();
        switch (env) {
            case ENV_ALPHA:
                domain = DAMAIN_ALPHA;
                break;
            case ENV_BETA:
                domain = DAMAIN_BETA;
                break;
            default:
                break;
        }
        return domain;
    }

    /**
     * Splits the cookie on ";" and sets each trimmed, non-empty piece on the pass domain, e.g.
     * "a=1; b=2;" sets "a=1" and "b=2". createInstance must run before
     * CookieSyncManager.getInstance, and sync flushes the result.
     */
    final void saveCookies(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            CookieSyncManager.createInstance(AppManager.getInstance().getContext());
            CookieManager.getInstance().setAcceptCookie(true);
            for (String item : cookie.split(";")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    CookieManager.getInstance().setCookie(getDomain(), item.trim());
                }
            }
            CookieSyncManager.getInstance().sync();
        }
    }


    /**
     * Result contract for SocialBindService: each bind reports one of these three outcomes, and
     * the handlers in this class dismiss the dialog, reply to JS and clear the service.
     */
    public interface SocialBindCallback {

        void onSocialBindSuccess(SocialLoginInfo socialLoginInfo);


        void onSocialBindCancel();


        void onSocialBindFail(String errorMessage);
    }
}
