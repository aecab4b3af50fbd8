package com.quavivik.account.api

/**
 * Holds the account service's base URLs, endpoint paths and request parameter names. Each URL
 * comes in alpha, beta and release variants.
 */
class AccountAPI {
    companion object {
        /**
         * Every field starts empty. The companion's init block sets it the first time the
         * companion is touched, so any read from outside already sees the final value.
         */
        private var CDN_ACCOUNT_URL_ALPHA = ""
        private var CDN_ACCOUNT_URL_BETA = ""
        private var CDN_ACCOUNT_URL_RELEASE = ""

        private var ACCOUNT_URL_ALPHA = ""
        private var ACCOUNT_URL_BETA = ""
        private var ACCOUNT_URL_RELEASE = ""

        //验证码相关
        private var ACCOUNT_IMAGE_CODE_ALPHA = ""
        private var ACCOUNT_IMAGE_CODE_BETA = ""
        private var ACCOUNT_IMAGE_CODE_RELEASE = ""
        var VERIFY_MASK_CODE_ALPHA = ""
        var VERIFY_MASK_CODE_BETA = ""
        var VERIFY_MASK_CODE_RELEASE = ""
        /**
         * This URL already carries a query string, so any further parameters must be joined with
         * '&', not '?'.
         */
        var MASK_CODE = ""

        var PARAM_TOKEN = ""
        var THIRD_PARTY_WEBCHAT_URL = ""

        private var PATH_LOGIN = ""
        private var PATH_REGISTER = ""
        private var PATH_MODIFY_USERINFO = ""
        private var PATH_USER_NAME_VALID = ""
        private var PATH_EMAIL_VALID = ""
        private var PATH_MOBILE_VALID = ""
        private var PATH_THIRD_LOGIN = ""
        private var PATH_THIRD_PART = ""
        private var PATH_SMS = ""
        private var PATH_RESET_PSW_SMS = ""
        private var PATH_CAN_MODIFY_USER_NAME = ""
        private var PATH_RESET_PASSWORD = ""
        private var PATH_SEND_RESET_PASSWORD_EMAIL = ""
        private var PATH_MODIFY_PWD_WITH_MOBILE = ""
        private var PATH_CHANGE_PASSWORD = ""
        private var PATH_BOUND_THIRD_PART = ""
        private var PATH_BIND = ""
        private var PATH_BIND_MOBILE = ""
        private var PATH_ACCESS_TOKEN = ""
        private var PATH_USER_FINACE_STATUS = ""
        private var PATH_ANONYMOUS = ""
        private var PATH_MODIFY_NICKNAME = ""
        private var PATH_REFRESH_TOKEN = ""
        private var PATH_BASE_USER_INFO = ""
        /**
         * Public and mutable, unlike most paths. Code elsewhere can overwrite it after init has
         * run.
         */
        var PATH_ACCESS_TOKEN_CONVERT = ""
        private var PATH_ACCESS_TOKEN_TRANSFER = ""
        private var PATH_USER_SECURITY = ""
        private var PATH_SER_PASSWORD = ""

        private var PARAM_ACCOUNT = ""
        private var PARAM_PASSWORD = ""
        private var PARAM_SMS_CODE = ""
        private var PARAM_LOGIN_TYPE = ""
        private var PARAM_USER_NAME = ""
        private var PARAM_EMAIL = ""
        private var PARAM_MOBILE = ""
        private var PARAM_SOURCE = ""
        private var PARAM_OPEN_ID = ""
        private var PARAM_ACCESS_TOKEN = ""
        private var PARAM_REFRESH_TOKEN = ""
        private var PARAM_EXPIRE_IN = ""
        private var PARAM_AUTH_TYPE = ""
        private var PARAM_THIRD_PARTY = ""
        private var PARAM_IS_REGISTER = ""
        private var PARAM_VALID_TOKEN = ""
        private var PARAM_SEND_TYPE = ""
        private var PARAM_OLD_PASSWORD = ""
        private var PARAM_NEW_PASSWORD = ""
        private var PARAM_USER_ID = ""
        private var PARAM_NICKNAME = ""
        private var PARAM_BIRTHDAY = ""
        private var PARAM_GENDER = ""
        private var PARAM_SIGNATURE = ""
        private var PARAM_THIRD_PARTY_ACCESS_TOKEN = ""
        var PARAM_CLUB_AUTH_COOKIE = ""
        var PARAM_UID = ""
        var PARAM_VERSION = ""

        /**
         * 是否需要使用CDN地址，true表示使用CDN的地址
         */
        @JvmField
        var openCDN:Boolean = false

        var SECRET = ""
        var PARAM_FILE_LENGTH = ""
        var PARAM_ONCE = ""
        var UPLOAD_AVATAR_URL_ALPHA = ""
        var UPLOAD_AVATAR_URL_BETA = ""
        var UPLOAD_AVATAR_URL_RELEASE = ""
        private var RANDOM_NUMBER_SEED = 0
        private var AVATAR_MAX_LENGTH = 0
        /**
         * Success is a fixed val, while the failure code is a var set in init. Both are private,
         * so callers cannot compare against them directly.
         */
        private val UPLOAD_AVATAR_CODE_SUCCESS = 0
        private var UPLOAD_AVATAR_CODE_FAIL = 0

        var CONTENT_TYPE_JSON = ""

        /**
         * Runs once, when the companion is first loaded. Later writes to the public vars are not
         * undone.
         */
        init {
            CDN_ACCOUNT_URL_ALPHA = "http://alpha-cdn.account-service.example/v1.1"
            CDN_ACCOUNT_URL_BETA = "http://beta-cdn.account-service.example/v1.1"
            CDN_ACCOUNT_URL_RELEASE = "https://cdn.account-service.example/v1.1"

            ACCOUNT_URL_ALPHA = "http://alpha.account-service.example/v1.1"
            ACCOUNT_URL_BETA = "http://beta.account-service.example/v1.1"
            ACCOUNT_URL_RELEASE = "https://account-service.example/v1.1"

            //验证码相关
            ACCOUNT_IMAGE_CODE_ALPHA = "https://alpha.captcha-service.example/api_v2"
            // Beta and release share the same captcha host, so only alpha reaches a separate
            // server.
            ACCOUNT_IMAGE_CODE_BETA = "https://captcha-service.example/api_v2"
            ACCOUNT_IMAGE_CODE_RELEASE = "https://captcha-service.example/api_v2"
            VERIFY_MASK_CODE_ALPHA = "https://alpha.captcha-service.example/verify.php"
            VERIFY_MASK_CODE_BETA = "https://captcha-service.example/verify.php"
            VERIFY_MASK_CODE_RELEASE = "https://captcha-service.example/verify.php"
            MASK_CODE = "https://captcha-service.example/api.php?format=json"
            PARAM_TOKEN = "token"
            THIRD_PARTY_WEBCHAT_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"
            PATH_LOGIN = "/account/login"
            PATH_REGISTER = "/account"
            // Ends with '/', unlike the other account paths. Anything appended follows the slash
            // directly.
            PATH_MODIFY_USERINFO = "/account/"
            PATH_USER_NAME_VALID = "/account/username/validation"
            PATH_EMAIL_VALID = "/account/email/validation"
            PATH_MOBILE_VALID = "/account/mobile/validation"
            PATH_THIRD_LOGIN = "/thirdparty/login"
            PATH_THIRD_PART = "/thirdparty"
            PATH_SMS = "/sms"
            PATH_RESET_PSW_SMS = "/sms/resetpassword"
            PATH_CAN_MODIFY_USER_NAME = "/account/canmodifyusername"
            PATH_RESET_PASSWORD = "/account/resetpassword"
            PATH_SEND_RESET_PASSWORD_EMAIL = "/account/resetpassword/email"
            PATH_MODIFY_PWD_WITH_MOBILE = "/account/resetpassword/mobile"
            PATH_CHANGE_PASSWORD = "/account/changepassword"
            // Same value as PATH_THIRD_PART, so both resolve to one endpoint.
            PATH_BOUND_THIRD_PART = "/thirdparty"
            PATH_BIND = "/thirdparty/bind"
            PATH_BIND_MOBILE = "/mobile"
            PATH_ACCESS_TOKEN = "/access_token"
            PATH_USER_FINACE_STATUS = "/user/finace/status"
            PATH_ANONYMOUS = "/Anonymous"
            PATH_MODIFY_NICKNAME = "/account/nickname"
            PATH_REFRESH_TOKEN = "/refresh_token"
            PATH_BASE_USER_INFO = "/user/basic_info"
            // Both token paths end with '/', so any appended segment must not begin with one.
            PATH_ACCESS_TOKEN_CONVERT = "/access_token/convert/"
            PATH_ACCESS_TOKEN_TRANSFER = "/access_token/transfer/"
            PATH_USER_SECURITY = "/user/security"
            PATH_SER_PASSWORD = "/password/quick/set"

            PARAM_ACCOUNT = "account"
            PARAM_PASSWORD = "password"
            PARAM_SMS_CODE = "sms_code"
            PARAM_LOGIN_TYPE = "login_type"
            PARAM_USER_NAME = "user_name"
            PARAM_EMAIL = "email"
            PARAM_MOBILE = "mobile"
            PARAM_SOURCE = "source"
            PARAM_OPEN_ID = "open_id"
            PARAM_ACCESS_TOKEN = "access_token"
            PARAM_REFRESH_TOKEN = "refresh_token"
            PARAM_EXPIRE_IN = "expire_in"
            PARAM_AUTH_TYPE = "auth_type"
            PARAM_THIRD_PARTY = "third_party"
            PARAM_IS_REGISTER = "is_register"
            PARAM_VALID_TOKEN = "valid_token"
            PARAM_SEND_TYPE = "send_type"
            PARAM_OLD_PASSWORD = "old_password"
            PARAM_NEW_PASSWORD = "new_password"
            PARAM_USER_ID = "user_id"
            PARAM_NICKNAME = "nick_name"
            PARAM_BIRTHDAY = "birthday"
            PARAM_GENDER = "gender"
            PARAM_SIGNATURE = "signature"
            PARAM_THIRD_PARTY_ACCESS_TOKEN = "third_party_access_token"
            PARAM_CLUB_AUTH_COOKIE = "club_auth_cookie"

            UPLOAD_AVATAR_URL_ALPHA = "https://alpha.upload-service.example/upload"
            UPLOAD_AVATAR_URL_BETA = "https://beta.upload-service.example/upload"
            UPLOAD_AVATAR_URL_RELEASE = "https://upload-service.example/upload"

            SECRET = "SECRET_PLACEHOLDER"
            PARAM_FILE_LENGTH = "filelength"
            PARAM_ONCE = "once"
            PARAM_UID = "uid"
            PARAM_VERSION = "version"
            RANDOM_NUMBER_SEED = 1000000
            // 2 * 1024 * 1024 = 2,097,152.
            AVATAR_MAX_LENGTH = 2 * 1024 * 1024
            UPLOAD_AVATAR_CODE_FAIL = -1

            // Not the standard "application/json" media type. Anything matching on that exact
            // string will not match this one.
            CONTENT_TYPE_JSON = "content/json"
        }
    }
}
