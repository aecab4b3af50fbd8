/*
 * Opens the login page inside the in-app browser and watches it. The deprecated Activity only
 * forwards to start() and finishes at once. Every start variant sets or clears a temporary
 * AccountOption and then calls loadAccountWebBrowser. That method prepares the "hjPassport" hybrid
 * resource and, once it is ready, picks a page URL from the package manifest and opens it with a
 * LoginJSEvent and a config that hides the action bar. The lifecycle listener from
 * createWebBrowserLifeCycleCallback registers JS event and network observers when the web view is
 * created and removes them on destroy. In between it forwards JS events to the SDK's account event
 * listener, logs login requests and replies to BI, and passes activity results to the social login
 * handlers.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.bi.AccountBIErrorCodeHelper;
import com.quavivik.account.bi.AccountBIErrorCodeModel;
import com.quavivik.account.bi.AccountBIUtils;
import com.quavivik.account.bi.AccountJSLoginModel;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.html5.SocialBindService;
import com.quavivik.account.social.QQLoginListener;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.WebLifecycleListener;
import com.quavivik.browser.WebWindowController;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.download.ResourceType;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.PackageManifest;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.ResourcePackage;
import com.quavivik.framework.app.AppManager;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.util.JSNetworkRequestManager;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.social.sdk.SocialSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装登录模块。作为 Activity 启动时（登录按钮），打开登录页后即结束。
 */
@Deprecated
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page opens asynchronously through the resource callback, so this Activity can finish
        // right away without closing it.
        start(this);
        finish();
    }

    protected static void loadAccountWebBrowser(final Context context) {
        // An empty page key is looked up in the manifest entries like any other; when no entry
        // matches, the package's default URL is used.
        loadAccountWebBrowser(context, "");
    }

    protected static void loadAccountWebBrowser(final Context context,
                                                final String specialPage) {
        // A temporary option, if one is set, overrides the stored "is_support_full_screen"
        // preference, which defaults to false.
        AccountOption mAccountOption = AccountManager.instance().getTemporaryAccountOption();
        Context mContext = AppManager.getInstance().getContext();
        boolean isSupportFullScreen = PreferenceClient.getInstance(mContext).getBoolean("is_support_full_screen", false);
        if (null != mAccountOption) {
            isSupportFullScreen = mAccountOption.isSupportFullScreen();
        }

        // Final copy so the anonymous listener below can read the flag.
        final boolean finalIsSupportFullScreen = isSupportFullScreen;
        final ResourceItem resourceItem = new ResourceItem(
                "hjPassport", ResourceType.HYBRID);

        // Nothing opens until the hybrid resource is prepared; the URL choice happens in
        // onPreparedFinished.
        DoraemonManager.getInstance().prepareWithListener(context,
                resourceItem, new DoraemonManager.PreparedListener() {

                    @Override
                    public void onPreparedFinished(BaseResource result) {
                        WebLifecycleListener webLifecycleListener = createWebBrowserLifeCycleCallback();
                        WebActivityConfig config = new WebActivityConfig.WebActivityConfigBuilder()
                                .setTitle("")
                                .setWebLifecycleListener(webLifecycleListener)
                                .setShowActionBar(false)
                                .setShowShareButton(false)
                                .setShowMoreButton(false)
                                .setSupportFullScreen(finalIsSupportFullScreen)
                                .setUseHybridPackage(true)
                                .build();
                        // The result is cast to ResourcePackage, so a prepared resource of another
                        // type throws ClassCastException here.
                        ResourcePackage packageInfo = (ResourcePackage) result;
                        PackageManifest mPackageManifest = packageInfo.getManifest();
                        if (null != context) {
                            String targetUrl;
                            // Without a manifest a fixed remote login page is opened, and an
                            // update check is requested for the same resource.
                            if (mPackageManifest == null) {
                                String path = "https://cdn.example/co/pass/0.4.5-4app/login.html";
                                BrowserManager.getInstance().open(context, path,  new LoginJSEvent(), config);
                                DoraemonManager.getInstance().checkUpdate(context,
                                        new ResourceItem("hjPassport", ResourceType.HYBRID));
                            } else {
                                // A null or empty entry for specialPage selects the package's
                                // default URL in both branches below.
                                String path = mPackageManifest.getEntries().get(specialPage);
                                // Enabled packages with an empty name first ask the current web
                                // window to close, then use the display name or URL plus the
                                // entry; all other packages use the name or path plus the entry.
                                if (packageInfo.isEnabled() && TextUtils.isEmpty(packageInfo.getName())) {
                                    WebWindowController.getInstance().requestCloseWindow();
                                    if (TextUtils.isEmpty(path)) {
                                        targetUrl = packageInfo.getDisplayName();
                                    } else {
                                        // Plain string concatenation; e.g. a base "a/" and an
                                        // entry "b.html" give "a/b.html".
                                        targetUrl=packageInfo.getUrl()+path;
                                    }
                                    BrowserManager.getInstance().open(context, targetUrl, new LoginJSEvent(),
                                            config);

                                } else {
                                    if (TextUtils.isEmpty(path)) {
                                        targetUrl = packageInfo.getName();
                                    } else {
                                        targetUrl=packageInfo.getPath()+path;
                                    }
                                    BrowserManager.getInstance().open(context,  targetUrl, new LoginJSEvent(),
                                            config);
                                }
                                // Logged only on the manifest branch; the fixed-page branch opens
                                // without logging.
                                LogUtil.info("load web browser path:" + targetUrl);
                            }

                        }
                    }

                });
    }

    @NonNull
    static WebLifecycleListener createWebBrowserLifeCycleCallback() {
        // Each call builds a new adapter with its own observers, so register and unregister always
        // act on the same pair.
        return new WebLifecycleListener.WebLifecycleAdapter() {

            // Set once the web activity saves instance state and never reset; while true,
            // onWebDestroy keeps the social bind state.
            private boolean mIsNeedSaveState;

            JSEventEmitManager.JSEventEmitObserver jsEventEmitObserver = new JSEventEmitManager.JSEventEmitObserver() {
                @Override
                public void onJSEmitEvent(EventEmitResult result, String eventName,
                        JSCallback callback) {
                    if (result != null) {
                        // Forwards the event name carried in the result, not the eventName
                        // argument.
                        String key = result.getEventName();
                        if(HJAccountSDK.getInstance().getOnAccountEventListener() != null){
                            HJAccountSDK.getInstance().getOnAccountEventListener().onEvent(key);
                        }
                    }
                }
            };

            JSNetworkRequestManager.JSNetworkRequestObserver jsNetworkRequestObserver = new
                    JSNetworkRequestManager.JSNetworkRequestObserver() {

                /**
                 * 判断是不是登录接口
                 */
                private boolean isLoginRequest(NetworkRequestData data) {
                    // Only the "action" parameters "Login", "MobileMsgLogin" and
                    // "AppOauthUserToCache" count as login, compared case-sensitively; null data
                    // or params give false.
                    boolean isLogin = false;
                    if (null != data && null != data.getParams()) {
                        Map<String, String> params = data.getParams();
                        String action = params.get("action");
                        if (TextUtils.equals("Login", action) ||
                                TextUtils.equals("MobileMsgLogin", action) ||
                                TextUtils.equals("AppOauthUserToCache", action)) {
                            isLogin = true;
                        }
                    }
                    return isLogin;
                }

                @Override
                public void onStart(NetworkRequestData data) {
                    super.onStart(data);
                    if (isLoginRequest(data)) {
                        // Records the login action name as a BI node as soon as a login request
                        // starts.
                        AccountBIErrorCodeModel accountBIErrorCodeModel = new AccountBIErrorCodeModel();
                        accountBIErrorCodeModel.setNodeName("usernameFromJSSDK");
                        accountBIErrorCodeModel.setNetworkTransferData(data.getParams().get("action"));
                        AccountBIErrorCodeHelper.getInstance().commit(accountBIErrorCodeModel, null);
                    }
                }

                @Override
                public void onSuccess(NetworkRequestData data, String result, int httpCode,
                        APIResponse<String> aPIResponse) {
                    if (isLoginRequest(data)) {
                        // A reply that fails to parse or reports no success is handed to onFail,
                        // so it is logged as a login failure.
                        AccountJSLoginModel accountJSLoginModel = JsonUtils.fromJson(result, AccountJSLoginModel.class);
                        if (null != accountJSLoginModel && accountJSLoginModel.isSuccess()) {
                            AccountBIErrorCodeModel accountBIErrorCodeModel = new AccountBIErrorCodeModel();
                            accountBIErrorCodeModel.setNodeName("responseFromJSSDK");
                            accountBIErrorCodeModel.setNetworkTransferData(result);
                            accountBIErrorCodeModel.setURL(data.getHost() + data.getPath());
                            AccountBIErrorCodeHelper.getInstance().commit(accountBIErrorCodeModel, aPIResponse);
                        } else {
                            onFail(data, result, httpCode, aPIResponse);
                        }
                    }
                }

                @Override
                public void onFail(NetworkRequestData data, String result, int httpCode,
                        APIResponse<String> aPIResponse) {
                    // Parsed before the login check; for other requests the parsed model is not
                    // used.
                    AccountJSLoginModel accountJSLoginModel = JsonUtils.fromJson(result, AccountJSLoginModel.class);
                    if (isLoginRequest(data)) {
                        AccountBIErrorCodeModel accountBIErrorCodeModel = new AccountBIErrorCodeModel();
                        accountBIErrorCodeModel.setNodeName("responseFromJSSDK");
                        accountBIErrorCodeModel.setNetworkTransferData(result);
                        accountBIErrorCodeModel.setURL(data.getHost() + data.getPath());
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("httpCode", httpCode);
                        map.put("errorMessage", "");
                        // When the reply cannot be parsed, the server code falls back to -1 and
                        // the message to an empty string.
                        map.put("serverCode", accountJSLoginModel != null ? accountJSLoginModel.getCode() : -1);
                        map.put("serverMessage", accountJSLoginModel != null ? accountJSLoginModel.getMessage() : "");
                        accountBIErrorCodeModel.setErrorInfoMap(map);
                        AccountBIErrorCodeHelper.getInstance().commit(accountBIErrorCodeModel, aPIResponse);
                        // Besides the error-code record, the same code and message are sent
                        // through AccountBIUtils.
                        AccountBIUtils.uploadBI(accountJSLoginModel != null ? accountJSLoginModel.getCode() : -1, accountJSLoginModel != null ? accountJSLoginModel.getMessage() : "");
                    }
                }
            };

            @Override
            public void onWebCreate(Context context, HJWebView webView) {
                super.onWebCreate(context, webView);

                // Registered when the page's web view is created; onWebDestroy removes exactly
                // these instances.
                JSEventEmitManager.getInstance().registerJSEmitEventObserver(jsEventEmitObserver);
                JSNetworkRequestManager.getInstance().registerObserver(jsNetworkRequestObserver);
            }

            @Override
            public void onWebResume(Context context, HJWebView webView) {
                super.onWebResume(context, webView);
                // Closes any loading dialog left open, for example the one shown during an avatar
                // upload, when the login page returns to the foreground.
                LoginLoadingDialog.Instance().dismiss();
            }

            @Override
            public void onWebDestroy(Context context, HJWebView webView) {
                // Social bind state is cleared only when the page was not saving state, such as on
                // a plain close.
                if (!mIsNeedSaveState) {
                    SocialBindService.getInstance().clear();
                }
                if (null != AccountManager.instance().getOnLoginPageFinishListener()) {
                    // Lets the account manager's listener know the login page has finished.
                    AccountManager.instance().getOnLoginPageFinishListener().onFinish();
                }
                JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(jsEventEmitObserver);
                JSNetworkRequestManager.getInstance().unRegisterObserver(jsNetworkRequestObserver);

                // Clears the SDK's login listeners so none of them outlives the page.
                HJAccountSDK.getInstance().setOnLoginCompleteListener(null);
                HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
            }

            @Override
            public void onSaveInstanceState(Context context, HJWebView webView, Bundle savedInstanceState) {
                super.onSaveInstanceState(context, webView, savedInstanceState);
                mIsNeedSaveState = true;
            }

            @Override
            public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data) {
                SocialLoginManager socialBindManager = SocialBindService.getInstance().getSocialLoginManager();
                // Passes every activity result to the social SSO handler when one is active.
                if(socialBindManager != null && socialBindManager.getSsoHandler() != null){
                    socialBindManager.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
                }
                // Only the result codes 10100 and 10101, with a social manager present, go to the
                // QQ handler, whose listener wraps the manager's social login listener.
                if (requestCode == 10100 && resultCode == 10101 && socialBindManager != null) {
                    SocialSdk.getQQHandler(context).handleLoginData(data,new QQLoginListener(context,socialBindManager.getOnSocialLoginListener()));
                }
            }

        };
    }

    public static void start(Context context) {
        // Drops any temporary option from an earlier call, so the full-screen flag comes from the
        // stored preference.
        AccountManager.instance().clearTemporaryOption();
        loadAccountWebBrowser(context);
    }

    public static void start(Context context,String source){
        AccountManager.instance().clearTemporaryOption();
        // Writes the source into the SDK-wide option instead of a temporary one.
        HJAccountSDK.getInstance().getAccountOption().setSource(source);
        loadAccountWebBrowser(context);
    }

    public static void start(Context context, AccountOption accountOption) {
        // The temporary option is read by loadAccountWebBrowser to set full-screen.
        AccountManager.instance().setTemporaryOption(accountOption);
        loadAccountWebBrowser(context);
    }

    @Deprecated
    public static void start(Context context, boolean comeFromCoins) {
        start(context);
    }

    @Deprecated
    public static void start(Context context, boolean comeFromCoins, boolean needTrial,
                             boolean showCloseBtn, boolean showSavePwdTick) {
        start(context);
    }

    @Deprecated
    public static void start(Context context, boolean comeFromCoins, boolean needTrial) {
        start(context);
    }

    @Deprecated
    public static void startH5(Context context, boolean comeFromCoins, boolean needTrial,
                               boolean showCloseBtn, boolean showSavePwdTick) {
        // Maps the flags into a temporary option: comeFromCoins to setRegisterSkipInterest,
        // showCloseBtn to setHideCloseButton, showSavePwdTick to setSavePassword.
        AccountOption option = new AccountOption.AccountOptionBuilder()
                .setTrial(needTrial)
                .setHideCloseButton(showCloseBtn)
                .setSavePassword(showSavePwdTick)
                .setRegisterSkipInterest(comeFromCoins)
                .build();
        AccountManager.instance().setTemporaryOption(option);
        loadAccountWebBrowser(context);
    }

}
