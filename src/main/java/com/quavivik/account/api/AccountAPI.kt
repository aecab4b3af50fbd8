/*
 * Exposes the account service's HTTP endpoints as static calls on AccountAPI's companion: login,
 * registration, third-party binding, SMS codes, passwords, profile reads and writes, tokens,
 * captcha and avatar upload. Each public method picks a base host from the current AccountRunTime
 * environment (alpha, beta, otherwise release), preferring the CDN host while openCDN is true. It
 * then calls its private twin, which takes that url and a CDNCallback; the CDNCallback carries a
 * Runnable that repeats the same request on the plain host. The twin builds a GET, POST, PUT,
 * DELETE or JSON-bodied entity request, passes it through AccountRequestWrapper and hands it to
 * ApiRequestManager.execute with the result class to parse into. The captcha fetch, the captcha
 * check and the avatar upload take their own paths instead: RestVolley, HttpHammer, and a signed
 * upload whose JSON reply is parsed here and mapped onto the caller's IAPICallback.
 */
package com.quavivik.account.api

import android.text.TextUtils
import com.quavivik.account.AccountManager
import com.quavivik.account.AccountRunTime
import com.quavivik.account.AccountUtils
import com.quavivik.account.api.model.APICallbackWithRequest
import com.quavivik.account.api.model.BindQuavivikResult
import com.quavivik.account.api.model.CheckResult
import com.quavivik.account.api.model.ClubAuthCookieResult
import com.quavivik.account.api.model.FinanceStatusResult
import com.quavivik.account.api.model.Gender
import com.quavivik.account.api.model.MaskCode
import com.quavivik.account.api.model.ModifyExtraUserInfoResult
import com.quavivik.account.api.model.ModifyPasswordResult
import com.quavivik.account.api.model.MultiUserInfoResult
import com.quavivik.account.api.model.RefreshTokenResult
import com.quavivik.account.api.model.ResetPasswordResult
import com.quavivik.account.api.model.SecurityResult
import com.quavivik.account.api.model.ThirdPartListResult
import com.quavivik.account.api.model.ThirdPartLoginResult
import com.quavivik.account.api.model.ThirdPartUserInfoListResult
import com.quavivik.account.api.model.UpdateUserInfoResult
import com.quavivik.account.api.model.UploadAvatarResult
import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.account.api.model.VisibleUserInfoResult
import com.quavivik.common.concurrent.Task
import com.quavivik.common.thread.TaskExecutor
import com.quavivik.common.util.HashUtils
import com.quavivik.common.util.LogUtil
import com.quavivik.common.util.SerializationUtils
import com.quavivik.framework.app.AppManager
import com.quavivik.framework.env.AppEnvironment
import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.interfaces.http.APIDeleteRequest
import com.quavivik.interfaces.http.APIEntityRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIPostRequest
import com.quavivik.interfaces.http.APIPutRequest
import com.quavivik.interfaces.http.APIUploadRequest
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.extension.send
import com.quavivik.interfaces.http.request.ApiRequestManager
import com.quavivik.restvolley.webapi.RestVolleyCallback
import com.quavivik.restvolley.webapi.request.GetRequest
import org.apache.http.entity.ByteArrayEntity
import org.apache.http.message.BasicHeader
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Random

/**
 * Has no instance members; every endpoint and constant lives in the companion object, so callers
 * use calls such as AccountAPI.login(...) and never need an instance.
 */
class AccountAPI {

    /**
     * The companion's only mutable state is openCDN. Everything else is a fixed URL, path,
     * parameter key or code, and every request method reads the environment from AccountRunTime
     * again on each call, so switching environments affects the next request without any reset
     * here.
     */
    companion object {

        @JvmField
        var openCDN = true

        /**
         * CDN接口开发环境前缀
         */
        private val CDN_ACCOUNT_URL_ALPHA = "https://cdn-alpha.example/account"

        /**
         * CDN接口测试环境前缀
         */
        private val CDN_ACCOUNT_URL_BETA = "https://cdn-beta.example/account"

        /**
         * CDN接口正式环境前缀
         */
        private val CDN_ACCOUNT_URL_RELEASE = "https://cdn.example/account"

        /**
         * 接口开发环境前缀
         */
        private val ACCOUNT_URL_ALPHA = "https://account-alpha.example"

        /**
         * 接口测试环境前缀
         */
        private val ACCOUNT_URL_BETA = "https://account-beta.example"

        /**
         * 接口正式环境前缀
         */
        private val ACCOUNT_URL_RELEASE = "https://account.example"

        /**
         * 验证码接口开发环境前缀
         */
        private val ACCOUNT_IMAGE_CODE_ALPHA = "http://m-alpha.example/member/image_code.html"

        /**
         * 验证码接口测试环境前缀
         */
        private val ACCOUNT_IMAGE_CODE_BETA = "http://m-beta.example/member/image_code.html"

        /**
         * 验证码接口正式环境前缀
         */
        private val ACCOUNT_IMAGE_CODE_RELEASE = "http://m.example/member/image_code.html"

        /**
         * 校验验证码URL
         */
        val VERIFY_MASK_CODE_ALPHA = "http://cdn-alpha.example/account/verifyimgcode"
        /**
         * Beta and release hosts for the captcha check; getVerifyImageCodeUrl picks one of these
         * three by environment, and verifyMaskCode sends its query straight to the chosen address
         * with an empty path.
         */
        val VERIFY_MASK_CODE_BETA = "http://cdn-beta.example/account/verifyimgcode"
        val VERIFY_MASK_CODE_RELEASE = "http://cdn.example/account/verifyimgcode"

        val MASK_CODE = "mask_code"

        /**
         * 头像上传签名参数名
         */
        val PARAM_TOKEN = "token"

        // 微信第三方登录地址，随环境取账号服务地址
        val THIRD_PARTY_WEBCHAT_URL: String get() = getNormalURL() + "/auth/wechat/transfer_weixin?source="

        // 接口地址常量
        private val PATH_LOGIN = "/users/accesstoken"

        /**
         * Registration POSTs to this bare path; the account itself is created from the query
         * parameters that register attaches.
         */
        private val PATH_REGISTER = "/users"

        /**
         * Same path as PATH_BASE_USER_INFO: modifyUserInfo sends a PUT here, while the profile
         * reads and the extra-info update reach the same address through other request types.
         */
        private val PATH_MODIFY_USERINFO = "/users/base"

        private val PATH_USER_NAME_VALID = "/users/IsUserName"

        private val PATH_EMAIL_VALID = "/users/IsEmail"

        private val PATH_MOBILE_VALID = "/users/IsMobile"

        private val PATH_THIRD_LOGIN = "/users/accesstoken/third"

        /**
         * Shared by getThirdParties, which sends a GET to list bindings, and unbind, which sends a
         * DELETE to remove one; only the HTTP method tells the two operations apart.
         */
        private val PATH_THIRD_PART = "/users/thirdpart"

        private val PATH_SMS = "/sms"

        private val PATH_RESET_PSW_SMS = "/users/pwdsms"

        private val PATH_CAN_MODIFY_USER_NAME = "/users/canchangeusername"

        private val PATH_RESET_PASSWORD = "/users/pwdmail"

        private val PATH_SEND_RESET_PASSWORD_EMAIL = "/users/pwdemail"

        private val PATH_MODIFY_PWD_WITH_MOBILE = "/users/pwdmob"

        private val PATH_CHANGE_PASSWORD = "/users/password"

        private val PATH_BOUND_THIRD_PART = "/users/thirdpart/auths"

        /**
         * Shared by bindThirdPart (PUT, with the provider's token) and bindQuavivik (POST, with a
         * username and encrypted password).
         */
        private val PATH_BIND = "/users/thirdpart/bind"

        /**
         * Mobile binding uses POST with an SMS code; unbindMobile and unbindMobileForTest send a
         * DELETE to the same path.
         */
        private val PATH_BIND_MOBILE = "/users/mobbind"

        /**
         * Same string as PATH_LOGIN: login POSTs here to obtain a token, and deleteAccessToken
         * sends a DELETE here to revoke one.
         */
        private val PATH_ACCESS_TOKEN = "/users/accesstoken"

        /**
         * Read with a GET by requestFinanceStatus, with the caller's token as the only parameter.
         */
        private val PATH_USER_FINACE_STATUS = "/users/myfinstatus"

        /**
         * Guest-account creation POSTs here with only the app source, so no user credentials are
         * involved.
         */
        private val PATH_ANONYMOUS = "/users/anonymous"

        /**
         * Target of the deprecated modifyNickName.
         */
        private val PATH_MODIFY_NICKNAME = "/users/nickname"

        /**
         * Read with a GET by refreshToken, carrying the refresh token as a query parameter.
         */
        private val PATH_REFRESH_TOKEN = "/users/renewtoken"

        private val PATH_BASE_USER_INFO = "/users/base"

        /**
         * Public, unlike the neighbouring paths; both cookie-to-user-info lookups, the
         * ApiRequestManager one and the Volley one, post their JSON body here.
         */
        val PATH_ACCESS_TOKEN_CONVERT = "/users/acctoken/convert"

        /**
         * requestClubAuthCookie GETs this path to exchange an access token for a club cookie;
         * PATH_ACCESS_TOKEN_CONVERT goes the other way.
         */
        private val PATH_ACCESS_TOKEN_TRANSFER = "/users/acctoken/transfer"

        /**
         * requestUserSecurityInfo GETs this path with the token held by AccountManager.
         */
        private val PATH_USER_SECURITY = "/users/myusersec"

        /**
         * setPassword sends its body here, holding the encrypted password and the current user
         * token.
         */
        private val PATH_SER_PASSWORD = "/users/pwduser"

        //接口参数常量
        private val PARAM_ACCOUNT = "account"

        /**
         * Usually carries the output of AccountUtils.encryptPassword; loginWithMD5Password is the
         * one caller that places the caller's value here unchanged.
         */
        private val PARAM_PASSWORD = "pwd"

        /**
         * Used by login, register, bindMobile, unbindMobile and modifyPasswordWithMobile for the
         * SMS verification code.
         */
        private val PARAM_SMS_CODE = "smscode"

        /**
         * login sends 1000 or 1001 depending on whether an SMS code is present;
         * loginWithMD5Password always sends 1000.
         */
        private val PARAM_LOGIN_TYPE = "login_type"

        private val PARAM_USER_NAME = "username"

        private val PARAM_EMAIL = "email"

        private val PARAM_MOBILE = "mobile"

        /**
         * Filled from AccountRunTime.instance().appSource by register, loginFromThirdPart and
         * requestGuestAccount, so the value is never taken from the caller.
         */
        private val PARAM_SOURCE = "source"

        private val PARAM_OPEN_ID = "openid"

        /**
         * Sent as a query parameter by most token-bearing calls. changePassword and modifyUserInfo
         * with extra fields also write it into their JSON body. resetPassword sends its validToken
         * under this key.
         */
        private val PARAM_ACCESS_TOKEN = "accesstoken"

        /**
         * Used by both loginFromThirdPart, carrying the provider's refresh token, and
         * refreshToken, carrying the account's own refresh token.
         */
        private val PARAM_REFRESH_TOKEN = "refreshtoken"

        private val PARAM_EXPIRE_IN = "expiredin"

        private val PARAM_AUTH_TYPE = "authtype"

        private val PARAM_THIRD_PARTY = "thirdparty"

        /**
         * Takes the integer isRegister passed to loginFromThirdPart, unchanged.
         */
        private val PARAM_IS_REGISTER = "isregisted"

        /**
         * Sent by requestResetPasswordSMSCode, sendResetPasswordEmail and
         * modifyPasswordWithMobile.
         */
        private val PARAM_VALID_TOKEN = "validtoken"

        /**
         * Takes sendSMSAuthCode's sendType integer unchanged.
         */
        private val PARAM_SEND_TYPE = "sendtype"

        /**
         * JSON body key in changePassword; the value is already encrypted when stored.
         */
        private val PARAM_OLD_PASSWORD = "oldpwd"

        /**
         * JSON body key in changePassword, encrypted the same way as the old password.
         */
        private val PARAM_NEW_PASSWORD = "newpwd"

        /**
         * Key of the JSON array of ids in requestMultiUserInfos, for example {"userids":[3,5]}.
         */
        private val PARAM_USER_ID = "userids"

        /**
         * This and the birthday, gender and signature keys are written by modifyUserInfo only when
         * the matching argument is non-empty, or non-null for gender.
         */
        private val PARAM_NICKNAME = "nickname"

        private val PARAM_BIRTHDAY = "birthday"

        private val PARAM_GENDER = "gender"

        private val PARAM_SIGNATURE = "signature"

        /**
         * Sent only by bindThirdPart, carrying the provider-issued token next to openid.
         */
        private val PARAM_THIRD_PARTY_ACCESS_TOKEN = "thirdaccesstoken"

        /**
         * JSON body key in both cookie lookups, and also a header-map key in the Volley variant.
         */
        val PARAM_CLUB_AUTH_COOKIE = "club_auth_cookie"

        /**
         * 头像上传开发环境前缀
         */
        val UPLOAD_AVATAR_URL_ALPHA = "http://upload-alpha.example/file/image.php"

        /**
         * 头像上传测试环境前缀
         */
        val UPLOAD_AVATAR_URL_BETA = "http://upload-beta.example/file/image.php"

        /**
         * 头像上传正式环境前缀
         */
        val UPLOAD_AVATAR_URL_RELEASE = "http://upload.example/file/image.php"

        /**
         * 密钥
         */
        val SECRET = "<AVATAR_UPLOAD_SECRET>"

        /**
         * Together with PARAM_ONCE and PARAM_UID, names the fields joined into the avatar
         * signature string in uploadAvatar.
         */
        val PARAM_FILE_LENGTH = "length"

        /**
         * Key for the random nonce, sent both in the signed string and in the upload URL.
         */
        val PARAM_ONCE = "nonce"

        /**
         * Key for the user id, sent both in the signed string and in the upload URL.
         */
        val PARAM_UID = "uid"

        /**
         * 版本号参数
         */
        val PARAM_VERSION = "v"

        /**
         * 随机数上限
         */
        val RANDOM_NUMBER_SEED = 1000000

        /**
         * 12 × 1024 × 1024 = 12,582,912 bytes. updateAvatar routes files of at least this size
         * through TaskExecutor; smaller ones upload directly.
         */
        val AVATAR_MAX_LENGTH = 1024 * 1024 * 12

        /**
         * 头像上传成功状态码
         */
        val UPLOAD_AVATAR_CODE_SUCCESS = 0

        /**
         * 头像上传失败状态码
         */
        val UPLOAD_AVATAR_CODE_FAIL = -1

        /**
         * Used to tag the entity in changePassword, modifyUserInfo and
         * requestUserInfoByAuthCookie. modifyUserInfo also passes it as the request content type
         * and an explicit header.
         */
        val CONTENT_TYPE_JSON = "application/json"

        /**
         * 获取接口URL，开启CDN时返回CDN地址
         *
         * @return
         */
        private fun getURL(): String {
            // When the CDN is off, the plain host is returned for every environment, so a CDN
            // fallback would then retry against the same host.
            if (!openCDN) return getNormalURL()

            // Any environment other than alpha or beta, including unrecognised values, falls
            // through the empty else branch to the release CDN host below.
            when (AccountRunTime.instance().environment) {
                AppEnvironment.ENV_ALPHA -> return CDN_ACCOUNT_URL_ALPHA
                AppEnvironment.ENV_BETA -> return CDN_ACCOUNT_URL_BETA
                else -> {
                }
            }

            return CDN_ACCOUNT_URL_RELEASE
        }

        /**
         * 获取普通URL
         *
         * @return
         */
        private fun getNormalURL(): String {
            // Same alpha/beta/release selection as getURL, without the CDN check. Fallback
            // Runnables and THIRD_PARTY_WEBCHAT_URL depend on it.
            when (AccountRunTime.instance().environment) {
                AppEnvironment.ENV_ALPHA -> return ACCOUNT_URL_ALPHA
                AppEnvironment.ENV_BETA -> return ACCOUNT_URL_BETA
                else -> {
                }
            }

            return ACCOUNT_URL_RELEASE
        }

        /**
         * 验证码API接口
         *
         * @return 验证码API路径
         */
        private fun getImageCodeUrl(): String {
            // Captcha page URL by environment; getMaskCode is its only caller, and there is no CDN
            // variant.
            when (AccountRunTime.instance().environment) {
                AppEnvironment.ENV_ALPHA -> return ACCOUNT_IMAGE_CODE_ALPHA
                AppEnvironment.ENV_BETA -> return ACCOUNT_IMAGE_CODE_BETA
                else -> {
                }
            }

            return ACCOUNT_IMAGE_CODE_RELEASE
        }

        private fun getVerifyImageCodeUrl(): String {
            // Captcha verification URL by environment, chosen independently of openCDN.
            when (AccountRunTime.instance().environment) {
                AppEnvironment.ENV_ALPHA -> return VERIFY_MASK_CODE_ALPHA
                AppEnvironment.ENV_BETA -> return VERIFY_MASK_CODE_BETA
                else -> {
                }
            }

            return VERIFY_MASK_CODE_RELEASE
        }

        private fun getUploadAvatarUrl(): String {
            // Upload host by environment; uploadAvatar appends the signed query string to the
            // returned value.
            when (AccountRunTime.instance().environment) {
                AppEnvironment.ENV_ALPHA -> return UPLOAD_AVATAR_URL_ALPHA
                AppEnvironment.ENV_BETA -> return UPLOAD_AVATAR_URL_BETA
                else -> {
                }
            }

            return UPLOAD_AVATAR_URL_RELEASE
        }

        /**
         * 通过用户名、密码登录
         *
         * @param account
         * @param rawPassword
         * 登录密码
         * @param smsCode
         * @param callback
         */
        @JvmStatic
        fun login(account: String, rawPassword: String, smsCode: String, callback: HJAPICallback<UserInfoResult>) {
            // First attempt goes to getURL(). CDNCallback also receives a Runnable that repeats
            // the call against getNormalURL() with the caller's bare callback, so a repeat is not
            // wrapped in another CDNCallback and cannot start a further retry. Every public
            // request method below follows this shape.
            login(getURL(), account, rawPassword, smsCode, CDNCallback(callback, Runnable { login(getNormalURL(), account, rawPassword, smsCode, callback) }))
        }

        /**
         * 用户名密码登录
         *
         * @param url
         * @param account
         * @param rawPassword
         * @param smsCode
         * @param callback
         */
        private fun login(url: String, account: String, rawPassword: String, smsCode: String, callback: HJAPICallback<UserInfoResult>) {
            // 没有短信验证码时按密码登录(1000)，否则按短信验证码登录(1001)
            val apiRequest = APIPostRequest(url, PATH_LOGIN)
                    .addQueryParam(PARAM_ACCOUNT, account)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(rawPassword))
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                    .addQueryParam(PARAM_LOGIN_TYPE, if (TextUtils.isEmpty(smsCode)) 1000 else 1001)

            // AccountRequestWrapper produces the request that is actually sent;
            // UserInfoResult::class.java tells ApiRequestManager which type to parse the reply
            // into for the callback.
            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, UserInfoResult::class.java, callback)
        }

        /**
         * 通过用户名、密码登录
         *
         * @param account
         * @param md5Password
         * 经过MD5加密处理的登录密码
         * @param callback
         */
        @JvmStatic
        fun loginWithMD5Password(account: String, md5Password: String, callback: HJAPICallback<UserInfoResult>) {
            // Same CDN-then-plain shape as login, but the password travels exactly as the caller
            // supplied it.
            loginWithMD5Password(getURL(), account, md5Password, CDNCallback(callback, Runnable { loginWithMD5Password(getNormalURL(), account, md5Password, callback) }))
        }

        /**
         * MD5登录
         *
         * @param url
         * @param account
         * @param md5Password
         * @param callback
         */
        private fun loginWithMD5Password(url: String, account: String, md5Password: String, callback: HJAPICallback<UserInfoResult>) {
            // Unlike login, no smscode key is sent, login_type is fixed at 1000, and pwd is not
            // passed through encryptPassword, so the caller's value must already be in the hashed
            // form the server expects.
            val apiRequest = APIPostRequest(url, PATH_LOGIN)
                    .addQueryParam(PARAM_ACCOUNT, account)
                    .addQueryParam(PARAM_PASSWORD, md5Password)
                    .addQueryParam(PARAM_LOGIN_TYPE, 1000)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, UserInfoResult::class.java, callback)
        }

        /**
         * 注册接口
         *
         * @param userName
         * 用户名
         * @param rawPassword
         * 登录密码
         * @param email
         * @param mobile
         * @param smsCode
         * @param callback
         */
        @JvmStatic
        fun register(userName: String, rawPassword: String, email: String?, mobile: String?, smsCode: String?, callback: HJAPICallback<UserInfoResult>) {
            register(getURL(), userName, rawPassword, email, mobile, smsCode, CDNCallback(callback, Runnable { register(getNormalURL(), userName, rawPassword, email, mobile, smsCode, callback) }))
        }

        /**
         * 注册
         *
         * @param url
         * @param userName
         * @param password
         * @param email
         * @param mobile
         * @param smsCode
         * @param callback
         */
        private fun register(url: String, userName: String, password: String, email: String?, mobile: String?, smsCode: String?, callback: HJAPICallback<UserInfoResult>) {
            // Sends the encrypted password, the nullable email, mobile and smscode values as
            // given, and the app source from AccountRunTime.
            val apiRequest = APIPostRequest(url, PATH_REGISTER)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(password))
                    .addQueryParam(PARAM_EMAIL, email)
                    .addQueryParam(PARAM_MOBILE, mobile)
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                    .addQueryParam(PARAM_SOURCE, AccountRunTime.instance().appSource)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, UserInfoResult::class.java, callback)
        }

        /**
         * 修改用户信息
         *
         * @param userName
         * @param email
         * @param token
         * 用户令牌
         * @param callback
         */
        @JvmStatic
        fun modifyUserInfo(userName: String, email: String?, token: String?, callback: HJAPICallback<UpdateUserInfoResult>) {
            modifyUserInfo(getURL(), userName, email, token, CDNCallback(callback, Runnable { modifyUserInfo(getNormalURL(), userName, email, token, callback) }))
        }

        /**
         * 修改用户信息
         *
         * @param url
         * @param userName
         * @param email
         * @param accessToken
         * @param callback
         */
        private fun modifyUserInfo(url: String, userName: String, email: String?, accessToken: String?, callback: HJAPICallback<UpdateUserInfoResult>) {
            // The update is a PUT with the token as a query parameter next to the new username and
            // email.
            val apiRequest = APIPutRequest(url, PATH_MODIFY_USERINFO)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_EMAIL, email)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, UpdateUserInfoResult::class.java, callback)
        }

        /**
         * 判断用户名是否可用
         *
         * @param userName
         * @param callback
         */
        @JvmStatic
        fun checkUserNameValid(userName: String, callback: HJAPICallback<CheckResult>) {
            checkUserNameValid(getURL(), userName, CDNCallback(callback, Runnable { checkUserNameValid(getNormalURL(), userName, callback) }))
        }

        /**
         * 检查用户名是否可用
         *
         * @param url
         * @param userName
         * @param callback
         */
        private fun checkUserNameValid(url: String, userName: String, callback: HJAPICallback<CheckResult>) {
            // The availability check is a POST carrying only the username; the outcome arrives as
            // a CheckResult.
            val apiRequest = APIPostRequest(url, PATH_USER_NAME_VALID)
                    .addQueryParam(PARAM_USER_NAME, userName)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, CheckResult::class.java, callback)
        }

        /**
         * 检查邮箱是否可用
         *
         * @param email
         * @param token
         * @param callback
         */
        @JvmStatic
        fun checkEmailValid(email: String, token: String, callback: HJAPICallback<CheckResult>) {
            checkEmailValid(getURL(), email, token, CDNCallback(callback, Runnable { checkEmailValid(getNormalURL(), email, token, callback) }))
        }

        /**
         * 检查邮箱是否可用
         *
         * @param url
         * @param email
         * @param accessToken
         * @param callback
         */
        private fun checkEmailValid(url: String, email: String, accessToken: String, callback: HJAPICallback<CheckResult>) {
            // Email check also sends the caller's access token, unlike the username check.
            val apiRequest = APIPostRequest(url, PATH_EMAIL_VALID)
                    .addQueryParam(PARAM_EMAIL, email)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, CheckResult::class.java, callback)
        }

        /**
         * 检验手机号是否可用
         *
         * @param mobile
         * @param token
         * @param callback
         */
        @JvmStatic
        fun checkMobileValid(mobile: String, token: String, callback: HJAPICallback<CheckResult>) {
            checkMobileValid(getURL(), mobile, token, CDNCallback(callback, Runnable { checkMobileValid(getNormalURL(), mobile, token, callback) }))
        }

        /**
         * 检验手机号是否可用
         *
         * @param url
         * @param mobile
         * @param accessToken
         * @param callback
         */
        private fun checkMobileValid(url: String, mobile: String, accessToken: String, callback: HJAPICallback<CheckResult>) {
            // Mobile check mirrors the email check: the number plus the access token, answered as
            // a CheckResult.
            val apiRequest = APIPostRequest(url, PATH_MOBILE_VALID)
                    .addQueryParam(PARAM_MOBILE, mobile)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, CheckResult::class.java, callback)
        }

        /**
         * 通过第三方登录
         *
         * @param openId
         * @param accessToken
         * @param refreshToken
         * @param expireIn
         * @param authType
         * @param thirdParty
         * @param userName
         * @param isRegisterWithThirdPart
         * @param callback
         */
        @JvmStatic
        fun loginFromThirdPart(openId: String?, accessToken: String?, refreshToken: String?, expireIn: Int, authType: Int, thirdParty: Int, userName: String?, isRegisterWithThirdPart: Int, callback: HJAPICallback<ThirdPartLoginResult>) {
            loginFromThirdPart(getURL(), openId, accessToken, refreshToken, expireIn, authType, thirdParty, userName, isRegisterWithThirdPart, CDNCallback(callback, Runnable { loginFromThirdPart(getNormalURL(), openId, accessToken, refreshToken, expireIn, authType, thirdParty, userName, isRegisterWithThirdPart, callback) }))
        }

        /**
         * 通过第三方登录
         *
         * @param url
         * @param openID
         * @param accessToken
         * @param refreshToken
         * @param expiresIn
         * @param authType
         * @param thirdParty
         * @param userName
         * @param isRegister
         * @param callback
         */
        private fun loginFromThirdPart(url: String, openID: String?, accessToken: String?, refreshToken: String?, expiresIn: Int, authType: Int, thirdParty: Int, userName: String?, isRegister: Int, callback: HJAPICallback<ThirdPartLoginResult>) {
            // All provider credentials go as query parameters. expiresIn, authType, thirdParty and
            // isRegister are passed through as given integers, and source comes from
            // AccountRunTime.
            val apiRequest = APIPostRequest(url, PATH_THIRD_LOGIN)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_OPEN_ID, openID)
                    .addQueryParam(PARAM_REFRESH_TOKEN, refreshToken)
                    .addQueryParam(PARAM_EXPIRE_IN, expiresIn)
                    .addQueryParam(PARAM_AUTH_TYPE, authType)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdParty)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_SOURCE, AccountRunTime.instance().appSource)
                    .addQueryParam(PARAM_IS_REGISTER, isRegister)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ThirdPartLoginResult::class.java, callback)
        }

        /**
         * 解绑第三方帐号
         *
         * @param thirdPlatform
         * @param token
         * @param callback
         */
        @JvmStatic
        fun unbind(thirdPlatform: Int, token: String?, callback: HJAPICallback<BaseAccountModel>) {
            unbind(getURL(), thirdPlatform, token, CDNCallback(callback, Runnable { unbind(getNormalURL(), thirdPlatform, token, callback) }))
        }

        /**
         * 解绑第三方帐号
         *
         * @param url
         * @param thirdParty
         * @param accessToken
         * @param callback
         */
        private fun unbind(url: String, thirdParty: Int, accessToken: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Removes the binding for the given third-party id; the account is identified only by
            // the access token.
            val apiRequest = APIDeleteRequest(url, PATH_THIRD_PART)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdParty)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 获取用户帐号对应的第三方信息
         *
         * @param token
         * @param callback
         */
        @JvmStatic
        fun getThirdParties(token: String?, callback: HJAPICallback<ThirdPartUserInfoListResult>) {
            getThirdParties(getURL(), token, CDNCallback(callback, Runnable { getThirdParties(getNormalURL(), token, callback) }))
        }

        /**
         * 查询已绑定帐号
         *
         * @param url
         * @param accessToken
         * @param callback
         */
        private fun getThirdParties(url: String, accessToken: String?, callback: HJAPICallback<ThirdPartUserInfoListResult>) {
            // Lists the bindings for the token's account with a GET on the same path that unbind
            // deletes from.
            val apiRequest = APIGetRequest(url, PATH_THIRD_PART)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ThirdPartUserInfoListResult::class.java, callback)
        }

        /**
         * 绑定第三方帐号
         *
         * @param thirdPlatform
         * @param openId
         * @param thirdAccessToken
         * @param token
         * @param callback
         */
        @JvmStatic
        fun bindThirdPart(thirdPlatform: Int, openId: String?, thirdAccessToken: String?, token: String?, callback: HJAPICallback<BaseAccountModel>) {
            bindThirdPart(getURL(), thirdPlatform, openId, thirdAccessToken, token, CDNCallback(callback, Runnable { bindThirdPart(getNormalURL(), thirdPlatform, openId, thirdAccessToken, token, callback) }))
        }

        /**
         * 帐号绑定
         *
         * @param url
         * @param thirdParty
         * @param openID
         * @param thirdPartAccessToken
         * @param accessToken
         * @param callback
         */
        private fun bindThirdPart(url: String, thirdParty: Int, openID: String?, thirdPartAccessToken: String?, accessToken: String?, callback: HJAPICallback<BaseAccountModel>) {
            // PUT attaches a provider identity (openid plus the provider's own token) to the
            // account identified by accessToken.
            val apiRequest = APIPutRequest(url, PATH_BIND)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdParty)
                    .addQueryParam(PARAM_OPEN_ID, openID)
                    .addQueryParam(PARAM_THIRD_PARTY_ACCESS_TOKEN, thirdPartAccessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 第三方帐号绑定已有帐号
         *
         * @param thirdPlatform
         * @param openId
         * @param userName
         * @param rawPassword
         * @param token
         * @param callback
         */
        @JvmStatic
        fun bindQuavivik(thirdPlatform: Int, openId: String?, userName: String?, rawPassword: String?, token: String?, callback: HJAPICallback<BindQuavivikResult>) {
            bindQuavivik(getURL(), thirdPlatform, openId, userName, rawPassword, token, CDNCallback(callback, Runnable { bindQuavivik(getNormalURL(), thirdPlatform, openId, userName, rawPassword, token, callback) }))
        }

        /**
         * 绑定已有的登录名
         *
         * @param url
         * @param thirdParty
         * @param openID
         * @param userName
         * @param password
         * @param accessToken
         * @param callback
         */
        private fun bindQuavivik(url: String, thirdParty: Int, openID: String?, userName: String?, password: String?, accessToken: String?, callback: HJAPICallback<BindQuavivikResult>) {
            // POST to the same bind path, carrying username and an encrypted password instead of
            // the provider token, and answered as a BindQuavivikResult.
            val apiRequest = APIPostRequest(url, PATH_BIND)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_THIRD_PARTY, thirdParty)
                    .addQueryParam(PARAM_OPEN_ID, openID)
                    .addQueryParam(PARAM_USER_NAME, userName)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(password))

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BindQuavivikResult::class.java, callback)
        }

        /**
         * 绑定手机号
         *
         * @param token
         * @param mobile
         * @param smsCode
         * @param callback
         */
        @JvmStatic
        fun bindMobile(token: String?, mobile: String, smsCode: String, callback: HJAPICallback<BaseAccountModel>) {
            bindMobile(getURL(), token, mobile, smsCode, CDNCallback(callback, Runnable { bindMobile(getNormalURL(), token, mobile, smsCode, callback) }))
        }

        /**
         * 绑定手机号
         *
         * @param url
         * @param accessToken
         * @param mobile
         * @param verifyCode
         * @param callback
         */
        private fun bindMobile(url: String, accessToken: String?, mobile: String, verifyCode: String, callback: HJAPICallback<BaseAccountModel>) {
            // Binding proves ownership of the number with the SMS code sent under smscode.
            val apiRequest = APIPostRequest(url, PATH_BIND_MOBILE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_MOBILE, mobile)
                    .addQueryParam(PARAM_SMS_CODE, verifyCode)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 解绑手机号
         *
         * @param token
         * @param smsCode
         * @param callback
         */
        @JvmStatic
        fun unbindMobile(token: String?, smsCode: String, callback: HJAPICallback<BaseAccountModel>) {
            unbindMobile(getURL(), token, smsCode, CDNCallback(callback, Runnable { unbindMobile(getNormalURL(), token, smsCode, callback) }))
        }

        /**
         * 解绑手机号
         *
         * @param url
         * @param accessToken
         * @param verifyCode
         * @param callback
         */
        private fun unbindMobile(url: String, accessToken: String?, verifyCode: String, callback: HJAPICallback<BaseAccountModel>) {
            // DELETE on the bind-mobile path with the SMS code; no mobile number is sent, only the
            // token and code.
            val apiRequest = APIDeleteRequest(url, PATH_BIND_MOBILE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_SMS_CODE, verifyCode)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * Variant of unbindMobile that sends no SMS code and puts the token in a request body.
         */
        @JvmStatic
        fun unbindMobileForTest(token: String?, callback: HJAPICallback<BaseAccountModel>) {
            unbindMobileForTest(getURL(), token, CDNCallback(callback, Runnable { unbindMobileForTest(getNormalURL(), token, callback) }))
        }

        private fun unbindMobileForTest(url: String, accessToken: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Body is built by HttpEntityUtils.KHttpEntity from the token AccountManager holds
            // when the request is built, which for a fallback is when the Runnable runs.
            val entity = HttpEntityUtils.KHttpEntity()
                    .addItem(PARAM_ACCESS_TOKEN, AccountManager.instance().userToken)
                    .createBody()

            val apiRequest = APIDeleteRequest(url, PATH_BIND_MOBILE)

            // When createBody yields null, the DELETE goes out with no body rather than being
            // abandoned.
            if (entity != null) {
                apiRequest.setBody(entity)
            }

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 发送短信验证码
         *
         * @param smsAuthType
         * @param phoneNum
         * @param callback
         */
        @JvmStatic
        fun sendSMSAuthCode(smsAuthType: Int, phoneNum: String, callback: HJAPICallback<BaseAccountModel>) {
            // Overload that fixes msg_type at 1 and otherwise behaves like the four-argument
            // version.
            sendSMSAuthCode(getURL(), smsAuthType, 1, phoneNum, CDNCallback(callback, Runnable { sendSMSAuthCode(getNormalURL(), smsAuthType, 1, phoneNum, callback) }))
        }

        @JvmStatic
        fun sendSMSAuthCode(smsAuthType: Int, msgType: Int, phoneNum: String, callback: HJAPICallback<BaseAccountModel>) {
            sendSMSAuthCode(getURL(), smsAuthType, msgType, phoneNum, CDNCallback(callback, Runnable { sendSMSAuthCode(getNormalURL(), smsAuthType, msgType, phoneNum, callback) }))
        }

        /**
         * 发送短信验证码
         *
         * @param url
         * @param sendType
         * @param msgType
         * @param mobile
         * @param callback
         */
        private fun sendSMSAuthCode(url: String, sendType: Int, msgType: Int, mobile: String, callback: HJAPICallback<BaseAccountModel>) {
            // msg_type is written as a string literal because no constant exists for it; sendtype
            // carries the caller's smsAuthType.
            val apiRequest = APIPostRequest(url, PATH_SMS)
                    .addQueryParam(PARAM_SEND_TYPE, sendType)
                    .addQueryParam("msg_type", msgType)
                    .addQueryParam(PARAM_MOBILE, mobile)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 请求重置密码短信验证码
         *
         * @param validToken
         * @param callback
         */
        @JvmStatic
        fun requestResetPasswordSMSCode(validToken: String, callback: HJAPICallback<BaseAccountModel>) {
            requestResetPasswordSMSCode(getURL(), validToken, CDNCallback(callback, Runnable { requestResetPasswordSMSCode(getNormalURL(), validToken, callback) }))
        }

        /**
         * 获取重置密码验证码
         *
         * @param url
         * @param validToken
         * @param callback
         */
        private fun requestResetPasswordSMSCode(url: String, validToken: String, callback: HJAPICallback<BaseAccountModel>) {
            // Only the validToken is sent; no mobile number or access token accompanies it.
            val apiRequest = APIPostRequest(url, PATH_RESET_PSW_SMS)
                    .addQueryParam(PARAM_VALID_TOKEN, validToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 判断是否可以修改用户名
         *
         * @param token
         * @param callback
         */
        @JvmStatic
        fun checkModifyUserNameEnable(token: String?, callback: HJAPICallback<CheckResult>) {
            checkModifyUserNameEnable(getURL(), token, CDNCallback(callback, Runnable { checkModifyUserNameEnable(getNormalURL(), token, callback) }))
        }

        /**
         * 判断是否可以修改用户名
         *
         * @param url
         * @param accessToken
         * @param callback
         */
        private fun checkModifyUserNameEnable(url: String, accessToken: String?, callback: HJAPICallback<CheckResult>) {
            // Asks whether the username may be changed, identifying the user solely by the access
            // token.
            val apiRequest = APIPostRequest(url, PATH_CAN_MODIFY_USER_NAME)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, CheckResult::class.java, callback)
        }

        /**
         * 重置密码
         *
         * @param account    帐号
         * @param token
         * @param callback
         */
        @JvmStatic
        fun resetPassword(account: String, token: String?, callback: HJAPICallback<ResetPasswordResult>) {
            resetPassword(getURL(), account, token, CDNCallback(callback, Runnable { resetPassword(getNormalURL(), account, token, callback) }))
        }

        /**
         * 重置密码
         *
         * @param url
         * @param account
         * @param validToken
         * @param callback
         */
        private fun resetPassword(url: String, account: String, validToken: String?, callback: HJAPICallback<ResetPasswordResult>) {
            // The validToken argument travels under the accesstoken key, next to the account being
            // reset.
            val apiRequest = APIPostRequest(url, PATH_RESET_PASSWORD)
                    .addQueryParam(PARAM_ACCESS_TOKEN, validToken)
                    .addQueryParam(PARAM_ACCOUNT, account)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ResetPasswordResult::class.java, callback)
        }

        /**
         * 发送重置密码的邮件
         *
         * @param validToken
         * @param token
         * @param callback
         */
        @JvmStatic
        fun sendResetPasswordEmail(validToken: String?, token: String?, callback: HJAPICallback<BaseAccountModel>) {
            sendResetPasswordEmail(getURL(), validToken, token, CDNCallback(callback, Runnable { sendResetPasswordEmail(getNormalURL(), validToken, token, callback) }))
        }

        /**
         * 发送重置密码的邮件
         *
         * @param url
         * @param validToken
         * @param accessToken
         * @param callback
         */
        private fun sendResetPasswordEmail(url: String, validToken: String?, accessToken: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Sends both the access token and the validToken; the reply is a plain
            // BaseAccountModel.
            val apiRequest = APIPostRequest(url, PATH_SEND_RESET_PASSWORD_EMAIL)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_VALID_TOKEN, validToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 根据accessToken，获取对应的club的认证cookie
         *
         * @param accessToken
         * @param callback
         */
        @JvmStatic
        fun requestClubAuthCookie(accessToken: String?, callback: HJAPICallback<ClubAuthCookieResult>) {
            requestClubAuthCookie(getURL(), accessToken, CDNCallback(callback, Runnable { requestClubAuthCookie(getNormalURL(), accessToken, callback) }))
        }

        /**
         * 根据accessToken，获取对应的club的认证cookie
         *
         * @param url
         * @param accessToken
         * @param callback
         */
        private fun requestClubAuthCookie(url: String, accessToken: String?, callback: HJAPICallback<ClubAuthCookieResult>) {
            // GET on the transfer path, turning an access token into a club cookie;
            // requestUserInfoByAuthCookie performs the reverse conversion.
            val apiRequest = APIGetRequest(url, PATH_ACCESS_TOKEN_TRANSFER)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ClubAuthCookieResult::class.java, callback)
        }

        /**
         * 通过手机短信验证码修改密码
         *
         * @param validToken
         * @param token
         * @param smsCode
         * @param rawPassword
         * @param callback
         */
        @JvmStatic
        fun modifyPasswordWithMobile(validToken: String?, token: String?, smsCode: String?, rawPassword: String?, callback: HJAPICallback<BaseAccountModel>) {
            modifyPasswordWithMobile(getURL(), validToken, token, smsCode, rawPassword, CDNCallback(callback, Runnable { modifyPasswordWithMobile(getNormalURL(), validToken, token, smsCode, rawPassword, callback) }))
        }

        /**
         * 通过短信验证码修改密码
         *
         * @param url
         * @param validToken
         * @param accessToken
         * @param smsCode
         * @param password
         * @param callback
         */
        private fun modifyPasswordWithMobile(url: String, validToken: String?, accessToken: String?, smsCode: String?, password: String?, callback: HJAPICallback<BaseAccountModel>) {
            // Sends the access token, validToken, SMS code and the new password, the last one
            // encrypted with AccountUtils.encryptPassword first.
            val apiRequest = APIPostRequest(url, PATH_MODIFY_PWD_WITH_MOBILE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_VALID_TOKEN, validToken)
                    .addQueryParam(PARAM_SMS_CODE, smsCode)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(password))

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 密码修改
         *
         * @param token
         * @param oldPassword
         * @param newPassword
         * @param callback
         */
        @JvmStatic
        fun changePassword(token: String?, oldPassword: String?, newPassword: String?, callback: HJAPICallback<ModifyPasswordResult>) {
            changePassword(getURL(), token, oldPassword, newPassword, CDNCallback(callback, Runnable { changePassword(getNormalURL(), token, oldPassword, newPassword, callback) }))
        }

        /**
         * 密码修改
         *
         * @param url
         * @param accessToken
         * @param oldPassword
         * @param newPassword
         * @param callback
         */
        private fun changePassword(url: String, accessToken: String?, oldPassword: String?, newPassword: String?, callback: HJAPICallback<ModifyPasswordResult>) {
            // The map becomes the JSON body; the cast to Map<*, *> selects JSONObject's Map
            // constructor.
            val jsonObject = HashMap<String, String?>()

            // Both passwords are encrypted before they enter the body, and the token goes both
            // into the body and, further down, into the query string.
            jsonObject.put(PARAM_OLD_PASSWORD, AccountUtils.encryptPassword(oldPassword))
            jsonObject.put(PARAM_ACCESS_TOKEN, accessToken)
            jsonObject.put(PARAM_NEW_PASSWORD, AccountUtils.encryptPassword(newPassword))

            val body = JSONObject(jsonObject as Map<*, *>).toString()
            var entity: ByteArrayEntity? = null

            // If building the entity throws, entity stays null and the request below is still
            // built and sent with that null entity.
            try {
                // Kotlin's String.toByteArray() encodes as UTF-8, so non-ASCII values in the JSON
                // reach the server as UTF-8 bytes.
                entity = ByteArrayEntity(body.toByteArray())
                entity.setContentEncoding(BasicHeader("Content-Type", CONTENT_TYPE_JSON))

                LogUtil.info(" change password")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The request is given APIEntityRequest.DEFAULT_CONTENT_TYPE, while the entity itself
            // was tagged with CONTENT_TYPE_JSON above.
            val apiRequest = APIEntityRequest(url, PATH_CHANGE_PASSWORD, entity, APIEntityRequest.DEFAULT_CONTENT_TYPE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ModifyPasswordResult::class.java, callback)
        }

        /**
         * Sets a password for the signed-in user; no token parameter exists because the url
         * overload reads it from AccountManager.
         */
        @JvmStatic
        fun setPassword(password: String?, callback: HJAPICallback<ModifyPasswordResult>) {
            setPassword(getURL(), password, CDNCallback(callback, Runnable { setPassword(getNormalURL(), password, callback) }))
        }

        private fun setPassword(url: String, password: String?, callback: HJAPICallback<ModifyPasswordResult>) {
            // Body holds the encrypted password and AccountManager's current token, read at build
            // time, so a fallback picks up the token current when it runs.
            val entity = HttpEntityUtils.KHttpEntity()
                    .addItem(PARAM_PASSWORD, AccountUtils.encryptPassword(password))
                    .addItem(PARAM_ACCESS_TOKEN, AccountManager.instance().userToken)
                    .createBody()

            // The same token is also attached as a query parameter, so the server receives it in
            // both places.
            val apiRequest = APIEntityRequest(url, PATH_SER_PASSWORD, entity, APIEntityRequest.DEFAULT_CONTENT_TYPE)
                    .addQueryParam(PARAM_ACCESS_TOKEN, AccountManager.instance().userToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ModifyPasswordResult::class.java, callback)
        }

        /**
         * 获取绑定的第三方帐号列表
         *
         * @param token
         * @param callback
         */
        @JvmStatic
        fun requestBoundThirdParts(token: String?, callback: HJAPICallback<ThirdPartListResult>) {
            requestBoundThirdParts(getURL(), token, CDNCallback(callback, Runnable { requestBoundThirdParts(getNormalURL(), token, callback) }))
        }

        /**
         * 获取绑定的第三方帐号列表
         *
         * @param url
         * @param accessToken
         * @param callback
         */
        private fun requestBoundThirdParts(url: String, accessToken: String?, callback: HJAPICallback<ThirdPartListResult>) {
            // GET on the auths path for the token's account; the parsed list arrives as a
            // ThirdPartListResult.
            val apiRequest = APIGetRequest(url, PATH_BOUND_THIRD_PART)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ThirdPartListResult::class.java, callback)
        }

        /**
         * 获取用户可见的个人信息
         *
         * @param token
         * @param callback
         */
        @JvmStatic
        fun requestVisibleUserInfo(token: String?, callback: HJAPICallback<VisibleUserInfoResult>) {
            requestVisibleUserInfo(getURL(), token, CDNCallback(callback, Runnable { requestVisibleUserInfo(getNormalURL(), token, callback) }))
        }

        /**
         * 获取用户可见的个人信息
         *
         * @param url
         * @param accessToken
         * @param callback
         */
        private fun requestVisibleUserInfo(url: String, accessToken: String?, callback: HJAPICallback<VisibleUserInfoResult>) {
            // Profile read is a GET on /users/base; requestMultiUserInfos and the extra-info
            // update reach the same path through APIEntityRequest.
            val apiRequest = APIGetRequest(url, PATH_BASE_USER_INFO)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, VisibleUserInfoResult::class.java, callback)
        }

        /**
         * 获取用户财务状态
         *
         * @param token
         * @param callback
         */
        @JvmStatic
        fun requestFinanceStatus(token: String?, callback: HJAPICallback<FinanceStatusResult>) {
            requestFinanceStatus(getURL(), token, CDNCallback(callback, Runnable { requestFinanceStatus(getNormalURL(), token, callback) }))
        }

        /**
         * 获取用户财务状态
         *
         * @param url
         * @param accessToken
         * @param callback
         */
        private fun requestFinanceStatus(url: String, accessToken: String?, callback: HJAPICallback<FinanceStatusResult>) {
            // Finance status for the token's account, read with a GET and parsed as
            // FinanceStatusResult.
            val apiRequest = APIGetRequest(url, PATH_USER_FINACE_STATUS)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, FinanceStatusResult::class.java, callback)
        }

        /**
         * There is no token argument: the url overload reads AccountManager's token when it builds
         * the request, so the fallback uses whatever token is current when the Runnable runs.
         */
        @JvmStatic
        fun requestUserSecurityInfo(callback: HJAPICallback<SecurityResult>) {
            requestUserSecurityInfo(getURL(), CDNCallback(callback, Runnable { requestUserSecurityInfo(getNormalURL(), callback) }))
        }

        /**
         * Public, unlike the other url-taking overloads, so callers can aim it at a chosen host
         * directly, bypassing the CDN fallback.
         */
        fun requestUserSecurityInfo(url: String, callback: HJAPICallback<SecurityResult>) {
            val apiRequest = APIGetRequest(url, PATH_USER_SECURITY)
                    .addQueryParam(PARAM_ACCESS_TOKEN, AccountManager.instance().userToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, SecurityResult::class.java, callback)
        }

        /**
         * 获取多个用户的信息
         *
         * @param userIds
         * @param callback
         */
        @JvmStatic
        fun requestMultiUserInfos(userIds: LongArray, callback: HJAPICallback<MultiUserInfoResult>) {
            // The LongArray passed here is captured by the fallback Runnable as the same array, so
            // changes made to it before a retry would be sent.
            requestMultiUserInfos(getURL(), userIds, CDNCallback(callback, Runnable { requestMultiUserInfos(getNormalURL(), userIds, callback) }))
        }

        /**
         * 获取多个用户个人信息
         *
         * @param url
         * @param ids      用户ID列表
         * @param callback
         */
        private fun requestMultiUserInfos(url: String, ids: LongArray?, callback: HJAPICallback<MultiUserInfoResult>?) {
            // A null or empty id list never reaches the network: the callback gets onRequestFail
            // with an empty MultiUserInfoResult and status 200, and the method returns.
            if ((ids == null || ids.isEmpty()) && callback != null) {
                callback.onRequestFail(MultiUserInfoResult(), 200)
                return
            }

            val jsonObject = JSONObject()

            try {
                val jsonArray = JSONArray()

                // Copies the ids in order into the array, so ids [3, 5] yield the body
                // {"userids":[3,5]}.
                for (i in ids!!.indices) {
                    jsonArray.put(ids[i])
                }

                jsonObject.put(PARAM_USER_ID, jsonArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var entity: ByteArrayEntity? = null

            // If the entity cannot be built, the request is still sent with a null entity.
            try {
                entity = ByteArrayEntity(jsonObject.toString().toByteArray())
                entity.setContentEncoding(BasicHeader("Content-Type", APIEntityRequest.DEFAULT_CONTENT_TYPE))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // No access token is attached; the request carries only the id list in its body.
            val apiRequest = APIEntityRequest(url, PATH_BASE_USER_INFO, entity, APIEntityRequest.DEFAULT_CONTENT_TYPE)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, MultiUserInfoResult::class.java, callback)
        }

        /**
         * Overload of modifyUserInfo told apart by its nickname, birthday, gender and signature
         * parameters and its ModifyExtraUserInfoResult callback; it gets the same CDN fallback as
         * the rest.
         */
        @JvmStatic
        fun modifyUserInfo(accessToken: String?, nickName: String?, birthday: String?, gender: Gender?, signature: String?, callback: HJAPICallback<ModifyExtraUserInfoResult>) {
            modifyUserInfo(getURL(), accessToken, nickName, birthday, gender, signature, CDNCallback(callback, Runnable { modifyUserInfo(getNormalURL(), accessToken, nickName, birthday, gender, signature, callback) }))
        }

        /**
         * 修改用户扩展信息，包含昵称、生日、性别、签名
         *
         * @param url
         * @param accessToken
         * @param nickName
         * @param birthday
         * @param gender
         * @param signature
         * @param callback
         */
        private fun modifyUserInfo(url: String, accessToken: String?, nickName: String?, birthday: String?, gender: Gender?, signature: String?, callback: HJAPICallback<ModifyExtraUserInfoResult>) {
            // Building and dispatching share one try block, so an exception at any step prints its
            // stack trace and nothing after that step runs, including execute.
            try {
                val jsonObject = JSONObject()
                jsonObject.put(PARAM_ACCESS_TOKEN, accessToken)

                // Only supplied fields are written. With nickName "Ann" and birthday, gender and
                // signature empty or null, the body is {"accesstoken":…, "nickname":"Ann"}.
                if (!TextUtils.isEmpty(nickName)) {
                    jsonObject.put(PARAM_NICKNAME, nickName)
                }

                if (!TextUtils.isEmpty(birthday)) {
                    jsonObject.put(PARAM_BIRTHDAY, birthday)
                }

                if (gender != null) {
                    // Writes gender.value, not the enum's name.
                    jsonObject.put(PARAM_GENDER, gender.value)
                }

                if (!TextUtils.isEmpty(signature)) {
                    jsonObject.put(PARAM_SIGNATURE, signature)
                }

                val entity = ByteArrayEntity(jsonObject.toString().toByteArray())
                entity.setContentEncoding(BasicHeader("Content-Type", CONTENT_TYPE_JSON))

                val apiRequest = APIEntityRequest(url, PATH_BASE_USER_INFO, entity, CONTENT_TYPE_JSON)
                        .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)

                // Content-Type is given three times: on the entity, as the request's content type
                // argument, and as this explicit header.
                apiRequest.addHeader("Content-Type", CONTENT_TYPE_JSON)

                ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, ModifyExtraUserInfoResult::class.java, callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun requestUserInfoByAuthCookie(authCookie: String?, callback: HJAPICallback<UserInfoResult>) {
            requestUserInfoByAuthCookie(getURL(), authCookie, CDNCallback(callback, Runnable { requestUserInfoByAuthCookie(getNormalURL(), authCookie, callback) }))
        }

        /**
         * 通过认证cookie，获取用户相关信息
         *
         * @param url
         * @param authCookie
         * @param callback
         */
        private fun requestUserInfoByAuthCookie(url: String, authCookie: String?, callback: HJAPICallback<UserInfoResult>) {
            // Single-field JSON body holding the cookie; no access token is sent, either here or
            // in the query.
            val jsonObject = HashMap<String, String?>()

            jsonObject.put(PARAM_CLUB_AUTH_COOKIE, authCookie)

            val body = JSONObject(jsonObject as Map<*, *>).toString()
            var entity: ByteArrayEntity? = null

            try {
                entity = ByteArrayEntity(body.toByteArray())
                entity.setContentEncoding(BasicHeader("Content-Type", CONTENT_TYPE_JSON))

                LogUtil.info(" user info by auth cookie")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // POST body goes through APIEntityRequest with DEFAULT_CONTENT_TYPE, while the entity
            // was tagged CONTENT_TYPE_JSON.
            val apiRequest = APIEntityRequest(url, PATH_ACCESS_TOKEN_CONVERT, entity, APIEntityRequest.DEFAULT_CONTENT_TYPE)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, UserInfoResult::class.java, callback)
        }

        /**
         * Volley path for the same cookie lookup: the caller's APICallbackWithRequest is wrapped
         * in RestVolleyCDNCallback instead of CDNCallback, with a Runnable that repeats the call
         * on the plain host using the bare callback.
         */
        @JvmStatic
        fun requestUserInfoByAuthCookieVolley(authCookie: String?, callback: APICallbackWithRequest<UserInfoResult>) {
            val runnable = Runnable { requestUserInfoByAuthCookieVolley(getNormalURL(), authCookie, callback) }
            requestUserInfoByAuthCookieVolley(getURL(), authCookie, RestVolleyCDNCallback<UserInfoResult>(callback, runnable))
        }

        private fun requestUserInfoByAuthCookieVolley(url: String, authCookie: String?, callback: APICallbackWithRequest<UserInfoResult>) {
            // Body built through KHttpEntity with the cookie as its only item, rather than with a
            // hand-built ByteArrayEntity.
            val entity = HttpEntityUtils.KHttpEntity()
                    .addItem(PARAM_CLUB_AUTH_COOKIE, authCookie)
                    .createBody()

            val apiRequest = APIPostRequest(url, PATH_ACCESS_TOKEN_CONVERT)

            // When createBody yields null, the POST is sent without a body.
            if (entity != null) {
                apiRequest.setBody(entity)
            }

            // Headers come from a map holding the same cookie value as the body, handed straight
            // to buildAccountAPIRequestHeaders instead of going through wrappedRequest.
            val jsonObject = HashMap<String, Any?>()

            jsonObject.put(PARAM_CLUB_AUTH_COOKIE, authCookie)
            AccountRequestWrapper.buildAccountAPIRequestHeaders(apiRequest, jsonObject)

            // The request is stored on the callback before execute, so it is already set when the
            // callback runs.
            callback.request = apiRequest
            ApiRequestManager.execute(apiRequest, UserInfoResult::class.java, callback)
        }

        /**
         * 删除accessToken
         *
         * @param account
         * @param rawPassword
         * @param accessToken
         * @param callback
         */
        @JvmStatic
        fun deleteAccessToken(account: String, rawPassword: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
            deleteAccessToken(getURL(), account, rawPassword, accessToken, CDNCallback(callback, Runnable { deleteAccessToken(getNormalURL(), account, rawPassword, accessToken, callback) }))
        }

        /**
         * 删除accessToken
         *
         * @param url
         * @param account
         * @param password
         * @param accessToken
         * @param callback
         */
        private fun deleteAccessToken(url: String, account: String, password: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
            // DELETE on the same path that login POSTs to; revoking requires the account and its
            // encrypted password as well as the token.
            val apiRequest = APIDeleteRequest(url, PATH_ACCESS_TOKEN)
                    .addQueryParam(PARAM_ACCESS_TOKEN, accessToken)
                    .addQueryParam(PARAM_ACCOUNT, account)
                    .addQueryParam(PARAM_PASSWORD, AccountUtils.encryptPassword(password))

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 获取用户匿名帐号
         *
         * @param callback
         */
        @JvmStatic
        fun requestGuestAccount(callback: HJAPICallback<UserInfoResult>) {
            requestGuestAccount(getURL(), CDNCallback(callback, Runnable { requestGuestAccount(getNormalURL(), callback) }))
        }

        /**
         * 获取用户匿名帐号
         *
         * @param url
         * @param callback
         */
        private fun requestGuestAccount(url: String, callback: HJAPICallback<UserInfoResult>) {
            // Sends only the app source; the guest account's details come back as a
            // UserInfoResult.
            val apiRequest = APIPostRequest(url, PATH_ANONYMOUS)
                    .addQueryParam(PARAM_SOURCE, AccountRunTime.instance().appSource)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, UserInfoResult::class.java, callback)
        }

        @Deprecated("")
        fun modifyNickName(nickName: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
            modifyNickName(getURL(), nickName, accessToken, CDNCallback(callback, Runnable { modifyNickName(getNormalURL(), nickName, accessToken, callback) }))
        }

        /**
         * 修改昵称
         *
         * @param url
         * @param nickName
         * @param accessToken
         * @param callback
         */
        private fun modifyNickName(url: String, nickName: String, accessToken: String, callback: HJAPICallback<BaseAccountModel>) {
            val apiRequest = APIPostRequest(url, PATH_MODIFY_NICKNAME)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, BaseAccountModel::class.java, callback)
        }

        /**
         * 使用refreshToken刷新令牌
         *
         * @param refreshToken
         * @param callback
         */
        @JvmStatic
        fun refreshToken(refreshToken: String?, callback: HJAPICallback<RefreshTokenResult>) {
            refreshToken(getURL(), refreshToken, CDNCallback(callback, Runnable { refreshToken(getNormalURL(), refreshToken, callback) }))
        }

        /**
         * 使用refreshToken刷新令牌
         *
         * @param url
         * @param refreshToken
         * @param callback
         */
        private fun refreshToken(url: String, refreshToken: String?, callback: HJAPICallback<RefreshTokenResult>) {
            // GET on the renew path with the refresh token as the only parameter; the new tokens
            // arrive as a RefreshTokenResult.
            val apiRequest = APIGetRequest(url, PATH_REFRESH_TOKEN)
                    .addQueryParam(PARAM_REFRESH_TOKEN, refreshToken)

            ApiRequestManager.execute(AccountRequestWrapper(apiRequest).wrappedRequest, RefreshTokenResult::class.java, callback)
        }

        /**
         * 更新头像
         *
         * @param userID   用户ID
         * @param path     路径
         * @param callback
         */
        @JvmStatic
        fun updateAvatar(userID: String, path: String, callback: IAPICallback) {
            // File.length() returns 0 for a missing path, so such a path takes the direct branch.
            // Files of 12,582,912 bytes or more go through TaskExecutor first.
            if (File(path).length() >= AVATAR_MAX_LENGTH) {
                // 较大的头像文件交给后台任务处理后再上传
                TaskExecutor.execute(object : Task<String?, String?>(null) {
                    // The background step returns the path unchanged; the foreground step then
                    // uploads it, using the original path if the result is null.
                    override fun onDoInBackground(param: String?): String? {
                        return path
                    }

                    override fun onPostExecuteForeground(result: String?) {
                        uploadAvatar(userID, callback, result ?: path)
                    }
                })
            } else {
                uploadAvatar(userID, callback, path)
            }
        }

        /**
         * 获取验证码接口
         *
         * @param callback
         */
        @JvmStatic
        fun getMaskCode(callback: RestVolleyCallback<MaskCode>) {
            // Captcha fetch uses RestVolley's GetRequest with the application context rather than
            // ApiRequestManager, asks for JSON, and has no CDN fallback.
            GetRequest(AppManager.getInstance().context)
                    .url(getImageCodeUrl())
                    .addParam("format", "json")
                    .addParam("captchaVersion", 2)
                    .execute(MaskCode::class.java, callback)
        }

        /**
         * 验证验证码是否正确
         *
         * @param code        验证码
         * @param token       副验证码
         * @param callback    回调
         */
        @JvmStatic
        fun verifyMaskCode(code: String, token: String?, callback: IAPICallback) {
            // Sent through HttpHammer with an empty path, so the whole address comes from
            // getVerifyImageCodeUrl. ip is sent empty, and captchaVersion 2 matches the version
            // getMaskCode requests.
            HttpHammer.send(APIGetRequest(getVerifyImageCodeUrl(), "")
                    .addQueryParam("ip", "")
                    .addQueryParam("code", code)
                    .addQueryParam("token", token)
                    .addQueryParam("captchaVersion", 2), callback)
        }

        private fun uploadAvatar(userID: String, callback: IAPICallback, avatarFilePath: String) {
            val file = File(avatarFilePath)
            // The byte count is taken as text for the signed string only; it is not repeated in
            // the upload URL.
            val fLen = file.length().toString()
            // nextInt(1000000) gives a nonce from 0 to 999999, drawn fresh on each upload, so two
            // uploads of the same file sign different strings.
            val nonce = Random().nextInt(RANDOM_NUMBER_SEED).toString()
            // 文件长度、随机数、用户ID与密钥拼接后计算签名
            val token = String.format(PARAM_FILE_LENGTH + "=%s&" + PARAM_ONCE + "=%s&" + PARAM_UID + "=%s%s", fLen, nonce, userID, SECRET)
            // The joined string is hashed by HashUtils.Digest. With length 2048, nonce 42 and uid
            // 7, the input is "length=2048&nonce=42&uid=7" immediately followed by SECRET.
            val signature = HashUtils.Digest.hash(token)
            // Continuing the example, the query becomes "?uid=7&nonce=42&token=<signature>&v=2",
            // so the server receives the uid and nonce it needs to recompute the signature
            // alongside the file.
            val url = getUploadAvatarUrl() + "?" + PARAM_UID + "=" + userID + "&" + PARAM_ONCE + "=" + nonce + "&" + PARAM_TOKEN + "=" + signature + "&" + PARAM_VERSION + "=2"

            // The file goes under the "file" key. Start, failure and finish pass straight through
            // to the caller, but a transport success is checked again by
            // handleAvatarUploadResponse and may still end as a failure.
            HttpHammer.send(APIUploadRequest(url, "").addQueryParam("file", file), object : IAPICallback {
                override fun onRequestStart() {
                    callback.onRequestStart()
                }

                override fun onRequestSuccess(status: Int, result: String) {
                    handleAvatarUploadResponse(result, callback)
                }

                override fun onRequestFail(status: Int, msg: String?, response: Throwable?) {
                    callback.onRequestFail(status, msg, response)
                }

                override fun onRequestFinish() {
                    callback.onRequestFinish()
                }
            })
        }

        /**
         * Maps the upload reply onto the caller. An empty body or unparsable JSON gives
         * onRequestFail(-1, …); a parsed status other than 0 gives onRequestFail with that status;
         * status 0 gives success.
         */
        private fun handleAvatarUploadResponse(result: String, callback: IAPICallback) {
            if (!TextUtils.isEmpty(result)) {
                val uploadAvatarResult = SerializationUtils.fromJson(result, UploadAvatarResult::class.java)

                if (uploadAvatarResult != null) {
                    // On success the callback receives the reply's own code and data fields, not
                    // the HTTP status.
                    if (uploadAvatarResult.status == UPLOAD_AVATAR_CODE_SUCCESS) {
                        callback.onRequestSuccess(uploadAvatarResult.code, uploadAvatarResult.data)
                    } else {
                        callback.onRequestFail(uploadAvatarResult.status, "upload avatar error", null)
                    }
                } else {
                    callback.onRequestFail(UPLOAD_AVATAR_CODE_FAIL, "upload avatar result is null", null)
                }
            } else {
                callback.onRequestFail(UPLOAD_AVATAR_CODE_FAIL, "result is null", null)
            }
        }
    }
}
