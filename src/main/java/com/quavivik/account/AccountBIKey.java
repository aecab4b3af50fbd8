/*
 * Holds the string keys and values for account analytics, grouped by value prefixes such as
 * initial_, login_, find_password_, account_, signup_ and mobile_bind_. Each constant is a
 * compile-time String, so Java copies its value into every class that reads it, and a changed
 * value only reaches those callers once they are recompiled. Every value in the class is distinct.
 * The value, not the constant's name, is the text that reaches any code that sends it. Many action
 * keys have a companion whose value ends in _result.
 */
package com.quavivik.account;

/**
 * 账号相关的数据统计定义
 */

public class AccountBIKey {

    /**
     * Generic words with no flow prefix; all are non-empty, so AccountBIHelper's extra-data filter
     * keeps them when they are passed as a name or value.
     */
    public static final String NONE = "none";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String RETURN_CODE = "return_code";
    public static final String THROWABLE_INFO = "throwable_info";


    /**
     * Login-entry keys; the channel variants append qq, wechat or weibo to initial_login.
     */
    public static final String INITIAL_LOGIN = "initial_login";// 开始登录
    public static final String INITIAL_LOGIN_QQ = "initial_login_qq";
    public static final String INITIAL_LOGIN_WECHAT = "initial_login_wechat";
    public static final String INITIAL_LOGIN_WEIBO = "initial_login_weibo";
    public static final String USER_AGREEMENT = "user_agreement";// 用户协议
    public static final String INITIAL_TRIAL = "initial_trial";// 开始试用
    public static final String INITIAL_LOGIN_RESULT = "initial_login_result";// 登录结果

    public static final String LOGINTYPE = "logintype";

    public static final String MAIN_LOGIN = "main_login";

    /**
     * The same three channels appear here with the channel word before login, so
     * initial_wechat_login and initial_login_wechat are separate keys.
     */
    public static final String INITIAL_LOGIN_QUAVIVIK = "initial_login_quavivik";
    public static final String INITIAL_WECHAT_LOGIN = "initial_wechat_login";// 微信登录
    public static final String INITIAL_QQ_LOGIN = "initial_qq_login";
    public static final String INITIAL_WEIBO_LOGIN = "initial_weibo_login";
    public static final String INITIAL_WECHAT_IS_FIRST_LOGIN = "initial_wechat_is_first_login";// 微信登录(用户是否第一次登录)
    public static final String INITIAL_QQ_IS_FIRST_LOGIN = "initial_qq_is_first_login";
    public static final String INITIAL_WEIBO_IS_FIRST_LOGIN = "initial_weibo_is_first_login";

    public static final String LOGIN_WECHAT = "login_wechat";
    public static final String LOGIN_WECHAT_RESULT = "login_wechat_result";

    /**
     * Keys starting with find_password_; pintoemail and pintomobile split the email and mobile
     * branches, and each branch has its own _result key.
     */
    public static final String FIND_PASSWORD_NEXTSTEP = "find_password_nextstep";
    public static final String FIND_PASSWORD_PINTOEMAIL = "find_password_pintoemail";//找回密码至邮箱
    public static final String FIND_PASSWORD_PINTOEMAIL_LOGIN = "find_password_pintoemail_login";
    public static final String FIND_PASSWORD_PINTOEMAIL_RESULT = "find_password_pintoemail_result";
    public static final String FIND_PASSWORD_PINTOEMAIL_LATER = "find_password_pintoemail_later";
    //找回密码至手机
    public static final String FIND_PASSWORD_PINTOMOBILE = "find_password_pintomobile";
    public static final String FIND_PASSWORD_PINTOMOBILE_CONFIRM = "find_password_pintomobile_confirm";
    public static final String FIND_PASSWORD_PINTOMOBILE_CONFIRM_RESULT = "find_password_pintomobile_confirm_result";
    public static final String FIND_PASSWORD_PINTOMOBILE_RESULT = "find_password_pintomobile_result";
    public static final String FIND_PASSWORD_SETTING_INPUT = "find_password_setting_input";

    /**
     * Keys with the login_ prefix; the value login_login therefore carries the word twice.
     */
    public static final String LOGIN_LOGIN = "login_login";//账号登录
    public static final String LOGIN_LOGIN_RESULT = "login_login_result";
    public static final String LOGIN_WEIBO = "login_weibo";
    public static final String LOGIN_WEIBO_RESULT = "login_weibo_result";
    public static final String LOGIN_QQ = "login_qq";
    public static final String LOGIN_QQ_RESULT = "login_qq_result";
    public static final String LOGIN_FIND_PASSWORD = "login_find_password";//忘记密码
    public static final String LOGIN_RETURN = "login_return";//返回
    public static final String LOGIN_SIGNUP = "login_signup";//注册
    public static final String LOGIN_IDLIST = "login_idlist";
    public static final String LOGIN_IDLIST_CLOSE = "login_idlist_close";
    public static final String LOGIN_CONFIRM = "login_confirm";
    public static final String LOGIN_CONFIRM_RESULT = "login_confirm_result";

    public static final String ALBUM = "album";
    public static final String CAMERA = "camera";

    public static final String SOURCE = "source";

    public static final String CHANNEL = "channel";
    public static final String RESULT = "result";
    public static final String STATUS = "status";

    /**
     * Both values differ from the constant names, sending more and account, so search by value
     * rather than by name when tracing them.
     */
    public static final String SOURCE_BIND_PHONE_HAS_TIP = "more";// 有佣金提示情况
    public static final String SOURCE_BIND_PHONE_NO_TIP = "account";// 无佣金的纯正常规的账号  绑定手机号
    /**
     * The BI_ prefix exists only in the Java names; the values start with mobile_bind_, the same
     * prefix as MOBILE_BIND_SIGN_CODE and MOBILE_BIND_VERTIFY below.
     */
    public static final String BI_PHONEBIND_RETURN = "mobile_bind_return";
    public static final String BI_PHONEBIND_SHOW = "mobile_bind_show";

    public static final String TYPE = "type";

    /**
     * Keys here mostly share the account_ prefix; VISIBLE, INVISIBLE and IS_THIRDPATY_FIRST_LOGIN
     * do not.
     */
    public static final String ACCOUNT_IMG = "account_img";// 修改头像
    public static final String ACCOUNT_MODIFY_USERNAME = "account_modify_username";// 修改用户名
    public static final String ACCOUNT_VISIABLE = "account_visiable";
    public static final String VISIBLE = "visible";
    public static final String INVISIBLE = "invisible";
    public static final String ACCOUNT_PASSWORD = "account_password";// 修改密码
    public static final String ACCOUNT_PASSWORD_MODIFY = "account_password_modify";
    public static final String ACCOUNT_MOBILE_BIND = "account_mobile_bind";// 绑定手机号码
    public static final String ACCOUNT_THIRDPARTY_BIND = "account_thirdparty_bind";// 绑定第三方
    public static final String IS_THIRDPATY_FIRST_LOGIN = "is_thirdpaty_first_login";
    public static final String ACCOUNT_LOGOUT = "account_logout";// 退出登录
    public static final String ACCOUNT_LOGOUT_CONFIRM = "account_logout_confirm";
    public static final String ACCOUNT_LOGOUT_CANCEL = "account_logout_cancel";

    public static final String QQ = "qq";
    /**
     * The value is wexin, not the constant name in lower case, so matching on the literal wechat
     * will not find it.
     */
    public static final String WECHAT = "wexin";
    public static final String WEIBO = "weibo";

    /**
     * The signup_ keys mostly split into signup_email_ and signup_mobile_ prefixes; the _tomobile
     * and _tomail keys cross from one branch to the other.
     */
    public static final String SIGNUP_LOGIN = "signup_login";

    public static final String SIGNUP_EMAIL_PASSWORD = "signup_email_password";
    public static final String SIGNUP_EMAIL_CONFIRM = "signup_email_confirm";
    public static final String SIGNUP_EMAIL_CONFIRM_RESULT = "signup_email_confirm_result";
    public static final String SIGNUP_EMAIL_LOGIN = "signup_email_login";
    public static final String SIGNUP_EMAIL_TOMOBILE = "signup_email_tomobile";

    public static final String SIGNUP_MOBILE_CONFIRM = "signup_mobile_confirm";//手机注册成功后至信息确认界面
    /**
     * These Java names are spelled SIGN_UP_, but the values use the same signup_ prefix as the
     * neighbouring keys.
     */
    public static final String SIGN_UP_EMAIL_ACTIVATION = "signup_email_activation";//去邮箱激活
    public static final String SIGN_UP_EMAIL_ACTIVATION_LATER = "signup_email_activation_later";//稍后激活
    public static final String SIGNUP_MOBILE_CONFIRM_RESULT = "signup_mobile_confirm_result";//手机注册，往信息确认发送状态
    public static final String SIGNUP_MOBILE_PIN = "signup_mobile_pin";//手机注册，输入PIN
    public static final String SIGNUP_MOBILE_PIN_RESULT = "signup_mobile_pin_result";//输入PIN，往信息确认发送状态
    public static final String SIGNUP_MOBILE_TOMAIL = "signup_mobile_tomail";//手机注册跳转至邮箱注册
    public static final String SIGNUP_MOBILE_PASSWORD = "signup_mobile_password";//手机注册输入密码页

    public static final String MOBILE_BIND_SIGN_CODE = "mobile_bind_sign_code";
    public static final String MOBILE_BIND_VERTIFY = "mobile_bind_vertify";

    /**
     * Name and value differ in word order: SOURCE_MAIL_SIGNUP sends mail_signup.
     */
    public static final String SOURCE_MAIL_SIGNUP = "mail_signup";//邮箱注册
    public static final String SOURCE_MOBILE_SIGNUP = "mobile_signup";//手机注册

    /**
     * Keys ending in _click, each with no _result companion in this class.
     */
    public static final String PAYPW_CLICK = "paypw_click";
    public static final String SECURITY_SETTING_CLICK = "security_setting_click";
    public static final String CERTIFICATION_CLICK = "certification_click";

}
