/*
 * Keeps the signed-in user as one in-memory UserInfo, saves it as JSON in preferences under
 * "userinfo", and copies its user id and access token into AppManager. The Quavivik, trial and
 * third-party login methods each set the is_quavivik_account_login flag and record a last login
 * type, then pass through one private login that swaps in the user, saves it and calls onLogin on
 * every registered AccountObserver. Logout clears the saved session, cookies and phone-dialog
 * state before observers get onLogout. AccountAPI calls sync visible user info, check the token
 * and refresh it, and merge results back through updateUserInfo, which saves and notifies. The
 * remaining methods are preference-backed switches and previous-login history.
 */
package com.quavivik.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;

import com.google.gson.reflect.TypeToken;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.RefreshTokenResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.api.model.VisibleUserInfoResult;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.SerializationUtils;
import com.quavivik.common.util.StringParseUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.http.callback.ApiCallback;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.social.sdk.SocialPlatform;

import java.lang.reflect.Type;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    /**
     * Login-type codes written to last_login_type and given to the analytics tracker; the empty
     * string marks a trial login or a social platform with no mapping below.
     */
    public static final String LOGIN_TYPE_DEFAULT = "";
    public static final String LOGIN_TYPE_QUAVIVIK = "1";
    public static final String LOGIN_TYPE_QQ = "2";
    public static final String LOGIN_TYPE_WEIXIN = "3";
    public static final String LOGIN_TYPE_SINA = "4";
    private static final String TAG = "AccountManager";
    private static AccountManager sInstance;
    /**
     * Upper bound for addLoginHistory; when a new name pushes the list past it, the oldest entry
     * is dropped.
     */
    private static final int MAX_HISTORY_COUNT = 5;
    /**
     * Starts as the UserInfo.NULL sentinel instead of null; isLogin treats that sentinel, null, or
     * a user id of 0 or less as signed out.
     */
    UserInfo mUserInfo = UserInfo.NULL;
    /**
     * Notified in registration order; registerAccountObserver skips nulls and duplicates, so each
     * observer appears at most once.
     */
    private List<AccountObserver> mAccountObservers = new ArrayList<>();
    private ExitAppObserver mExitAppObserver;
    private PreferenceClient mPreferenceHelper;
    /**
     * Held only in memory, so it is lost when the process ends; logout does not reset it, only
     * clearTemporaryOption does.
     */
    private AccountOption mTemporaryAccountOption = null;

    /**
     * onLogin fires after the new user is saved, onModifyAccount fires before commitModify saves,
     * and onLogout fires after the session is cleared.
     */
    public interface AccountObserver {
        public void onModifyAccount(UserInfo userInfo);

        public void onLogin(UserInfo userInfo);

        public void onLogout();
    }

    /**
     * checkTokenValidation calls this only after a token refresh has failed, and it passes false.
     */
    public interface CheckTokenValidationCallback {
        public void onCheckFinished(boolean isTokenInValid);
    }

    public interface OnSyncFinishedListener {
        void onSyncFinished(UserInfo userInfo);
    }

    public interface RefreshTokenCallback {

        public void onRefreshSuccess();

        public void onRefreshFailure();
    }

    public interface ExitAppObserver {
        void onNeedExitApp();
    }

    /**
     * Restores the user saved by commit. Only a stored user with a positive id is accepted, so a
     * missing or unreadable record leaves the sentinel and AppManager is not given an id or token.
     */
    private AccountManager() {
        mPreferenceHelper = PreferenceClient.getInstance(AppManager.getInstance().getContext());
        UserInfo uif = SerializationUtils.fromJsonCompat(
                mPreferenceHelper.getString("userinfo",
                        Prefs.PREF_DEFAULT_USERINFO), UserInfo.class);
        if (uif != null && uif.getUserId() > 0) {
            mUserInfo = uif;
            AppManager.getInstance().setUserId(mUserInfo.getUserId());
            AppManager.getInstance().setAccessToken(mUserInfo.getAccessToken());
        } else {
            mUserInfo = UserInfo.NULL;
        }
    }

    /**
     * The class lock covers only first creation; once the instance exists, calls return it without
     * locking.
     */
    public static AccountManager instance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public String getUserName() {
        return mUserInfo.getUserName();
    }

    public String getUserToken() {
        return mUserInfo.getAccessToken();
    }

    /**
     * Changes only the in-memory user; nothing is saved and AppManager is not updated until commit
     * or commitModify runs.
     */
    public void setUserToken(String userToken) {
        this.mUserInfo.setAccessToken(userToken);
    }

    public long getUserId() {
        return mUserInfo.getUserId();
    }

    public String getRefreshToken() {
        return mUserInfo.getRefreshToken();
    }

    /**
     * Like setUserToken, this stays in memory until the next commit.
     */
    public void setRefreshToken(String refreshToken) {
        this.mUserInfo.setRefreshToken(refreshToken);
    }

    /**
     * Merges fields from uif only when its user id matches the current one; otherwise the call
     * does nothing, not even notify. Text fields are copied when non-null and different, the two
     * tokens only when non-empty, and expireIn only when positive. A matching call always ends in
     * commitModify, even if nothing changed. Example: same id, nickName "" and accessToken "": the
     * nickname becomes "" but the access token is kept.
     */
    public void updateUserInfo(UserInfo uif) {
        if (mUserInfo.getUserId() != uif.getUserId()) {
            return;
        }

        if (uif.getAvatar() != null && !uif.getAvatar().equals(mUserInfo.getAvatar())) {
            mUserInfo.setAvatar(uif.getAvatar());
        }

        if (uif.getUserName() != null && !uif.getUserName().equals(mUserInfo.getUserName())) {
            mUserInfo.setUserName(uif.getUserName());
        }

        if (uif.getEmail() != null && !uif.getEmail().equals(mUserInfo.getEmail())) {
            mUserInfo.setEmail(uif.getEmail());
        }

        if (uif.getMobile() != null && !uif.getMobile().equals(mUserInfo.getMobile())) {
            mUserInfo.setMobile(uif.getMobile());
        }

        if (!TextUtils.isEmpty(uif.getAccessToken()) && !uif.getAccessToken().equals(mUserInfo.getAccessToken())) {
            mUserInfo.setAccessToken(uif.getAccessToken());
        }

        if (!TextUtils.isEmpty(uif.getRefreshToken()) && !uif.getRefreshToken().equals(mUserInfo.getRefreshToken())) {
            mUserInfo.setRefreshToken(uif.getRefreshToken());
        }

        if (uif.getNickName() != null && !uif.getNickName().equals(mUserInfo.getNickName())) {
            mUserInfo.setNickName(uif.getNickName());
        }

        if (uif.getSignature() != null && !uif.getSignature().equals(mUserInfo.getSignature())) {
            mUserInfo.setSignature(uif.getSignature());
        }

        if (uif.getExpireIn() > 0 && uif.getExpireIn() != mUserInfo.getExpireIn()) {
            mUserInfo.setExpireIn(uif.getExpireIn());
        }

        commitModify();
    }

    /**
     * A null user is rejected before last_login_type is written. The is_quavivik_account_login flag
     * set by the caller has already been stored by then.
     */
    private void login(Context context, UserInfo userInfo, String loginType) {
        if (userInfo == null) {
            LogUtil.debug(TAG, "userInfo param is invalid.");
            return;
        }

        // The login type is stored before the null check in the overload below can matter, but
        // after the caller's null check above, so a null user leaves last_login_type unchanged.
        mPreferenceHelper.putString("last_login_type", loginType);
        login(userInfo);
    }

    /**
     * Order matters: the user is swapped in, saved, and pushed to AppManager before observers run,
     * so onLogin handlers see the new id and token everywhere.
     */
    private void login(UserInfo user) {
        if (user != null) {
            mUserInfo = user;
            AnalyticsTracker.getInstance().setUserId(AccountRunTime.instance().getContext(), StringParseUtils.longToString(mUserInfo.getUserId()));
            commit();
            AppManager.getInstance().setUserId(mUserInfo.getUserId());
            AppManager.getInstance().setAccessToken(mUserInfo.getAccessToken());
            for (AccountObserver obs : mAccountObservers) {
                obs.onLogin(mUserInfo);
            }
        }
    }

    /**
     * The analytics login type is set after login returns, and it is set even when userInfo was
     * null and no login took place.
     */
    public void loginQuavivik(Context context, UserInfo userInfo) {
        mPreferenceHelper.putBoolean("is_quavivik_account_login", true);
        login(context, userInfo, LOGIN_TYPE_QUAVIVIK);
        AnalyticsTracker.getInstance().setLoginType(LOGIN_TYPE_QUAVIVIK);
    }

    /**
     * A trial login records LOGIN_TYPE_DEFAULT ("") as the last login type and clears the
     * Quavivik-account flag.
     */
    public void loginTrial(Context context, UserInfo userInfo) {
        mPreferenceHelper.putBoolean("is_quavivik_account_login", false);
        login(context, userInfo, LOGIN_TYPE_DEFAULT);
        AnalyticsTracker.getInstance().setLoginType("");
    }

    /**
     * The int is mapped through SocialPlatform.valueOf. A platform other than WeChat, Sina or QQ
     * keeps LOGIN_TYPE_DEFAULT and sets no analytics login type.
     */
    public void loginThirdParty(Context context, UserInfo userInfo, int socialType) {
        mPreferenceHelper.putBoolean("is_quavivik_account_login", false);
        String loginType = LOGIN_TYPE_DEFAULT;
        SocialPlatform type = SocialPlatform.valueOf(socialType);
        switch (type) {
            case PLATFORM_WEIXIN:
                loginType = LOGIN_TYPE_WEIXIN;
                AnalyticsTracker.getInstance().setLoginType(LOGIN_TYPE_WEIXIN);
                break;
            case PLATFORM_SINA:
                loginType = LOGIN_TYPE_SINA;
                AnalyticsTracker.getInstance().setLoginType(LOGIN_TYPE_SINA);
                break;
            case PLATFORM_QQ:
                loginType = LOGIN_TYPE_QQ;
                AnalyticsTracker.getInstance().setLoginType(LOGIN_TYPE_QQ);
                break;
        }
        login(context, userInfo, loginType);
    }

    /**
     * The context is not used; this just reaches the private logout.
     */
    public void logout(Context context) {
        logout();
    }

    private void logout() {
        clearUserInfoWithNoObserver();
        for (AccountObserver obs : mAccountObservers) {
            obs.onLogout();
        }
    }

    /**
     * Resets the session without notifying observers. commit saves the sentinel in place of the
     * old user, and several session preference keys are removed so the next user starts fresh.
     */
    private void clearUserInfoWithNoObserver() {
        SecureManager.INSTANCE.clear();
        mUserInfo = UserInfo.NULL;
        AnalyticsTracker.getInstance().setUserId(AccountRunTime.instance().getContext(), null);
        AnalyticsTracker.getInstance().setLoginType("");
        commit();
        AppManager.getInstance().getContext();
        mPreferenceHelper.remove("is_quavivik_account_login");
        mPreferenceHelper.remove("last_show_key");
        mPreferenceHelper.remove("last_audio_key");
        // These statics on RegisterPhoneDialog outlive any dialog, so they are reset here to keep
        // one user's phone-verification state from reaching the next.
        RegisterPhoneDialog.maskCode = null;
        RegisterPhoneDialog.maskCodeData = null;
        RegisterPhoneDialog.phoneNumber = null;
        RegisterPhoneDialog.showAudioText = false;
        SSOUtil.clearWeiboTokenAndUID(AccountRunTime.instance().getContext());
        AppManager.getInstance().setUserId(0);
        AppManager.getInstance().setAccessToken(null);
        clearCookie();
    }

    /**
     * Removes every WebView cookie. From the HTTP client's CookieStore it removes only cookies
     * named hj_token, ClubAuth_DEV or ClubAuth, compared without case, checking each stored URI.
     * It returns early when the store has no URIs.
     */
    private void clearCookie() {
        // clear cookie in web view
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        // clear cookie
        java.net.CookieManager hc = HttpHammer.INSTANCE.getCookieManager();
        if (hc != null) {
            CookieStore cs = hc.getCookieStore();

            if (cs != null) {
                List<URI> uriList = cs.getURIs();
                if (uriList == null || uriList.isEmpty()) {
                    return;
                }
                for (URI uri : uriList) {
                    List<HttpCookie> cookies = cs.get(uri);
                    if (cookies == null || cookies.isEmpty()) {
                        continue;
                    }
                    for (HttpCookie cookie : cookies) {
                        if ("hj_token".equalsIgnoreCase(cookie.getName())
                                || "ClubAuth_DEV".equalsIgnoreCase(cookie.getName())
                                || "ClubAuth".equalsIgnoreCase(cookie.getName())) {
                            cs.remove(uri, cookie);
                        }
                    }
                }
            }
        }

    }

    /**
     * Each stage of the guest-account request is forwarded to the caller's callback when one is
     * given. On success with a callback, the returned user is logged in as a trial user before the
     * caller sees the result.
     */
    public void loginGuestAccount(final Context context, final ApiCallback<UserInfoResult> callback) {
        AccountAPI.requestGuestAccount(new ApiCallback<UserInfoResult>() {

            @Override
            public void onRequestStart() {
                super.onRequestStart();
                if (callback != null) {
                    callback.onRequestStart();
                }
            }

            @Override
            public void onRequestSuccess(UserInfoResult result, int httpStatusCode) {
                if (callback != null) {
                    AccountManager.instance().loginTrial(context, result.getUserInfo());
                    callback.onRequestSuccess(result, httpStatusCode);
                }
            }

            @Override
            public boolean onRequestFail(UserInfoResult result, int httpStatusCode) {
                if (callback != null) {
                    callback.onRequestFail(result, httpStatusCode);
                }
                return true;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                if (callback != null) {
                    callback.onRequestFinish();
                }
            }
        });
    }

    /**
     * Compares by reference against the UserInfo.NULL sentinel and also requires a positive id.
     */
    public boolean isLogin() {
        return mUserInfo != null && mUserInfo != UserInfo.NULL && mUserInfo.getUserId() > 0;
    }

    /**
     * Returns false when signed out, even if userId equals the sentinel's id.
     */
    public boolean isMySelf(long userId) {
        return isLogin() && mUserInfo.getUserId() == userId;
    }

    /**
     * Returns the current state right away. When signed out it also shows a dialog whose login
     * button opens LoginActivity and dismisses it, and it logs the "main_login" event each time
     * the dialog is shown.
     */
    public boolean checkLogin(final Context context) {
        boolean isLogin = isLogin();
        if (!isLogin) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setMessage(context.getString(R.string.dialog_login_message));
            dialog.setRightButton(R.string.login, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoginActivity.start(context);
                    dialog.dismiss();
                }
            });
            AccountBIHelper.getInstance().buildEvent(context, "main_login").commit();
            dialog.show();
        }
        return isLogin;
    }

    /**
     * Observers are told before the save, so a handler that throws stops the save.
     */
    public void commitModify() {
        for (AccountObserver obs : mAccountObservers) {
            obs.onModifyAccount(mUserInfo);
        }
        commit();
    }

    /**
     * Writes the whole user under "userinfo", the key the constructor reads back on the next
     * start.
     */
    private void commit() {
        mPreferenceHelper.putString("userinfo",
                SerializationUtils.toJsonCompat(mUserInfo));
    }

    /**
     * Only one exit observer is held; with none registered, this does nothing.
     */
    public void needExitApp() {
        if (mExitAppObserver != null) {
            mExitAppObserver.onNeedExitApp();
        }
    }

    public void registerAccountObserver(AccountObserver obs) {
        if (obs != null && !mAccountObservers.contains(obs)) {
            mAccountObservers.add(obs);
        }
    }

    public void unRegisterAccountObserver(AccountObserver obs) {
        mAccountObservers.remove(obs);
    }

    public void clearAllObservers() {
        mAccountObservers.clear();
    }

    /**
     * Replaces any earlier observer; passing null removes it.
     */
    public void registerExitAppObserver(ExitAppObserver eao) {
        mExitAppObserver = eao;
    }

    /**
     * Keeps a most-recent-last list. An existing name is moved to the end (remove(Object) drops
     * its first match) and index 0 is removed when the size passes 5. Example: [a,b,c,d,e] plus f
     * gives [b,c,d,e,f]; then adding c gives [b,d,e,f,c].
     */
    public void addLoginHistory(String userName) {
        List<String> names = getLoginHistory();
        if (names == null) {
            names = new ArrayList<>();
        }

        if (names.contains(userName)) {
            names.remove(userName);
        }
        names.add(userName);
        if (names.size() > MAX_HISTORY_COUNT) {
            names.remove(0);
        }

        mPreferenceHelper.putString("user_name_list", SerializationUtils.toJsonCompat(names));
    }

    /**
     * Returns null, not an empty list, when no history is stored.
     */
    public List<String> getLoginHistory() {
        String historyNames = mPreferenceHelper.getString("user_name_list", "");
        if (TextUtils.isEmpty(historyNames)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the ArrayList<String> type argument so Gson can
        // build the typed list.
        Type nameType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return SerializationUtils.fromJsonCompat(historyNames, nameType);
    }

    /**
     * Any exception during encryption is printed and swallowed, and the previously stored value
     * stays.
     */
    public void putPreviousPassword(String password) {
        try {
            mPreferenceHelper.putString("previous_user_password",
                    HashUtils.PasswordCipher.encrypt(AppManager.getInstance().getContext(), password));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when nothing is stored or decryption throws. The empty check skips decrypt for
     * the blank value that clearPreviousUserInfoHistory writes.
     */
    public String getPreviousPassword() {
        String password = "";
        try {
            String encryptPassword = mPreferenceHelper.getString("previous_user_password",
                    "");
            if (!TextUtils.isEmpty(encryptPassword)) {
                password = HashUtils.PasswordCipher.decrypt(AppManager.getInstance().getContext(), encryptPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    public void putPreviousUsername(String previousName) {
        mPreferenceHelper.putString("previous_user_name", previousName);
    }

    public String getPreviousUsername() {
        return mPreferenceHelper.getString("previous_user_name", "");
    }

    public void putPreviousUserID(String previousId) {
        mPreferenceHelper.putString("previous_user_id", previousId);
    }

    public String getPreviousUserID() {
        return mPreferenceHelper.getString("previous_user_id", "");
    }

    /**
     * 同步用户信息
     */
    public void syncUserInfo(final OnSyncFinishedListener listener) {
        // 如果未登陆，不需要去向服务器更新用户信息
        if (!isLogin()) {
            return;
        }
        // The request uses the current access token. Results reach mUserInfo only through
        // updateUserInfo, so a reply for a different user id is dropped, yet the listener is still
        // called with the unchanged user.
        AccountAPI.requestVisibleUserInfo(getUserToken(),
                new ApiCallback<VisibleUserInfoResult>() {

                    @Override
                    public void onRequestSuccess(VisibleUserInfoResult result,
                            int httpStatusCode) {
                        if (result.getUserInfo() != null) {
                            // 后台返的电话号码是编码的，前台需要解码后才能用
                            String phone = result.getUserInfo().getMobile();
                            result.getUserInfo().setMobile(
                                    new String(Base64.decode(phone.getBytes(), Base64.DEFAULT)));

                            updateUserInfo(result.getUserInfo());
                            if (listener != null) {
                                listener.onSyncFinished(mUserInfo);
                            }
                        }
                    }

                    @Override
                    public boolean onRequestFail(VisibleUserInfoResult result, int httpStatusCode) {
                        LogUtil.error(result.getMessage());

                        return true;
                    }

                    @Override
                    protected boolean isTokenInValid(VisibleUserInfoResult result,
                                                     int httpStatusCode) {
                        // Code 50000 marks an invalid token here, the same code
                        // checkTokenValidation uses to start a refresh.
                        return result.getCode() == 50000;
                    }

                });
    }

    /**
     * 检测用户 token 有效性，失效时尝试刷新 token（未登录时不检测）
     */
    public void checkTokenValidation(final Context context, final CheckTokenValidationCallback callback) {
        // 如果未登陆，不需要去向服务器更新用户信息
        if (!isLogin()) {
            return;
        }
        // A successful reply is ignored. Only a failure with code 50000 starts a refresh with the
        // stored refresh token; other failure codes are dropped. A successful refresh stays silent
        // because refreshToken has already saved the new tokens.
        AccountAPI.requestVisibleUserInfo(mUserInfo.getAccessToken(), new ApiCallback<VisibleUserInfoResult>() {

            @Override
            public void onRequestSuccess(VisibleUserInfoResult result, int httpStatusCode) {
            }

            @Override
            public boolean onRequestFail(VisibleUserInfoResult result, int httpStatusCode) {
                if (result.getCode() == 50000) {
                    AccountManager.instance().refreshToken(AccountManager.instance().getRefreshToken(), new RefreshTokenCallback() {

                        @Override
                        public void onRefreshSuccess() {
                        }

                        @Override
                        public void onRefreshFailure() {
                            // With a callback the caller decides what to do; without one, the user
                            // sees a toast and the login screen.
                            if (callback != null) {
                                callback.onCheckFinished(false);
                            } else {
                                ToastUtils.showToast(context, R.string.invalid_login);
                                LoginActivity.start(context);
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Both shorter overloads pass a null callback, so the outcome is seen only through observers.
     */
    public void refreshToken() {
        refreshToken(mUserInfo.getRefreshToken());
    }

    public void refreshToken(String refreshToken) {
        refreshToken(refreshToken, null);
    }

    /**
     * On success the new tokens and expiry are written straight into mUserInfo, then passed to
     * updateUserInfo. Because it is the same object, the ids match and every field compares equal,
     * so the call only saves and fires onModifyAccount.
     */
    public void refreshToken(String refreshToken, final RefreshTokenCallback callback) {
        AccountAPI.refreshToken(refreshToken, new ApiCallback<RefreshTokenResult>() {

            @Override
            public void onRequestSuccess(RefreshTokenResult result, int httpStatusCode) {
                String accessToken = result.getAccessToken();
                String refreshToken = result.getRefreshToken();
                long expireIn = result.getExpireIn();
                mUserInfo.setAccessToken(accessToken);
                mUserInfo.setRefreshToken(refreshToken);
                mUserInfo.setExpireIn(expireIn);
                updateUserInfo(mUserInfo);
                if (callback != null) {
                    callback.onRefreshSuccess();
                }
            }

            @Override
            public boolean onRequestFail(RefreshTokenResult result, int httpStatusCode) {
                // Failures without a callback are dropped and leave the old tokens in place.
                if (callback != null) {
                    callback.onRefreshFailure();
                }
                return true;
            }
        });
    }

    // 允许免费体验
    public void openTrial() {
        mPreferenceHelper.putBoolean("is_support_trial", true);
    }

    // 关闭免费体验
    public void closeTrial() {
        mPreferenceHelper.putBoolean("is_support_trial", false);
    }

    // 打开兴趣类别设定开关
    public void openInterest() {
        // is_skip_interest is a skip flag, so opening writes false and closing writes true.
        mPreferenceHelper.putBoolean("is_skip_interest", false);
    }

    // 关闭兴趣类别设定开关
    public void closeInterest() {
        mPreferenceHelper.putBoolean("is_skip_interest", true);
    }

    // 隐藏关闭注册页
    public void hideCloseButton() {
        // Hiding writes is_support_close_button as true and showing writes false.
        mPreferenceHelper.putBoolean("is_support_close_button", true);
    }

    // 显示关闭注册页
    public void showCloseButton() {
        mPreferenceHelper.putBoolean("is_support_close_button", false);
    }

    // 支持保存密码
    public void supportSavePassword() {
        mPreferenceHelper.putBoolean("is_support_save_password", true);
    }

    // 不支持保存密码
    public void notSupportSavePassword() {
        mPreferenceHelper.putBoolean("is_support_save_password", false);
    }

    // 注册入口是否关闭
    public void openRegisterMail() {
        // Opening mail registration clears the disabled flag; closeRegisterMail sets it.
        mPreferenceHelper.putBoolean("is_mail_register_disabled", false);
    }

    public void closeRegisterMail() {
        mPreferenceHelper.putBoolean("is_mail_register_disabled", true);
    }

    public static interface OnLoginPageFinishListener {
        public void onFinish();
    }

    /**
     * Stored and returned here only; this class never calls it.
     */
    private OnLoginPageFinishListener mOnLoginPageFinishListener;

    public OnLoginPageFinishListener getOnLoginPageFinishListener() {
        return mOnLoginPageFinishListener;
    }

    public void setOnLoginPageFinishListener(OnLoginPageFinishListener mOnLoginPageFinishListener) {
        this.mOnLoginPageFinishListener = mOnLoginPageFinishListener;
    }

    // 清除之前的登录用户 id 和 昵称 & 密码
    public void clearPreviousUserInfoHistory() {
        // Writes empty strings instead of removing keys; the getters return "" either way.
        mPreferenceHelper.putString("previous_user_name", "");
        mPreferenceHelper.putString("previous_user_id", "");
        mPreferenceHelper.putString("previous_user_password", "");
    }

    // 设置临时的登录选项
    public void setTemporaryOption(AccountOption option) {
        // Replaces any earlier option and is kept only in memory until clearTemporaryOption runs.
        mTemporaryAccountOption = option;
    }

    public AccountOption getTemporaryAccountOption() {
        return mTemporaryAccountOption;
    }

    public void clearTemporaryOption() {
        mTemporaryAccountOption = null;
    }
}
