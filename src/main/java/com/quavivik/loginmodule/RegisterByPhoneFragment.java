/*
 * Registers an account by phone number inside a fragment hosted by a BaseActivity. Tapping the
 * code button checks the entered number with a signed check_mobile GET request. Tapping register
 * validates the fields locally, encrypts the password and posts a signed register request. Results
 * go to callback objects that are given this fragment, and the public static accessors let such
 * code read and change the fragment's activity, countdown, code button and handler and trigger
 * sendValidationCode. The switch listener is a static field, so every instance shares one
 * listener.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.Locale;

import o.AppInfo2;
import o.ApiConfig;
import o.CheckMobileCallback;
import o.FragmentSwitchListener;
import o.HttpHelper;
import o.LoginUtils;
import o.PhoneRegisterHandler;
import o.R2;
import o.RegisterCallback;
import o.SendValidationCodeCallback;

/**
 * 通过手机注册Fragment
 */
public class RegisterByPhoneFragment extends Fragment implements View.OnClickListener {

    private EditText phoneEdit, dynamicCodeEdit, passwordEdit;
    private Button dynamicCodeButton, registerButton;
    private TextView changeToMailText;
    private ImageButton backButton;
    /**
     * Static, so setting it through any instance replaces it for all of them; onClick checks it
     * for null before calling it.
     */
    public static FragmentSwitchListener switchListener;
    private BaseActivity activity;
    /**
     * These hold the last values read from the inputs; the empty strings keep them non-null before
     * the first click.
     */
    private String phone = "", dynamicCode = "", password = "";
    private Handler handler;

    /**
     * Countdown for the code button. It starts at 91 and is changed only through the static
     * accessors below.
     */
    private int countdown;
    private static final int REQUEST_CODE_REGISTER = 10003;

    public RegisterByPhoneFragment() {
        countdown = 91;//倒计时
        // The handler gets a reference to this fragment when the fragment is constructed, before
        // any view or activity is attached.
        handler = new PhoneRegisterHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException. The stored
        // reference is used for messages, signing, network checks and opening activities.
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container. bindViews must run before
        // the next two steps, because they dereference the bound fields and would throw
        // NullPointerException otherwise.
        View view = inflater.inflate(R2.layout.base_register_by_phone, container, false);

        // 绑定视图
        bindViews(view);

        // 设置注册改变链接
        setupRegisterLinkText();

        // 设置监听器
        setListeners();

        return view;
    }

    /**
     * 绑定视图
     */
    private void bindViews(View view) {
        // 输入框
        phoneEdit = (EditText) view.findViewById(R2.id.registerEditPhoneNumber);
        dynamicCodeEdit = (EditText) view.findViewById(R2.id.registerDynamicCodeEditText);
        passwordEdit = (EditText) view.findViewById(R2.id.registerPasswordEditText);

        // 按钮
        dynamicCodeButton = (Button) view.findViewById(R2.id.registerDynamicCodeButton);
        registerButton = (Button) view.findViewById(R2.id.button_register);

        // 文字
        changeToMailText = (TextView) view.findViewById(R2.id.textViewChangeRegisterToMail);

        // 图片按钮
        backButton = (ImageButton) view.findViewById(R2.id.ivBack);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        dynamicCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        changeToMailText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 设置"选择邮箱注册"文字链接
     */
    private void setupRegisterLinkText() {
        String registerLinkText = "选择邮箱注册";
        // Wrapping the text in <u> makes Html.fromHtml render the link text underlined.
        String link = "<u>" + registerLinkText + "</u>";
        changeToMailText.setText(Html.fromHtml(link));
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but a view has one id, so at most one branch runs per click.
        if (v.getId() == R2.id.registerDynamicCodeButton) {
            // Here the number is only checked for emptiness, and it is not trimmed.
            phone = phoneEdit.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                checkMobile(); // 检查手机是否已经注册
            } else
                LoginUtils.showMessage(activity, R2.id.contentView, "请输入手机号");
        }
        if (v.getId() == R2.id.button_register) {
            phone = phoneEdit.getText().toString().trim();
            dynamicCode = dynamicCodeEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();

            // The checks run in order and stop at the first failure, showing a single message. For
            // example, the password "abc12" passes the emptiness checks but fails the 6-20 length
            // rule with five characters.
            if (TextUtils.isEmpty(phone))
                LoginUtils.showMessage(activity, R2.id.contentView, "请输入手机号");
            else if (TextUtils.isEmpty(dynamicCode))
                LoginUtils.showMessage(activity, R2.id.contentView, "动态码不能为空");
            else if (TextUtils.isEmpty(password))
                LoginUtils.showMessage(activity, R2.id.contentView, "密码不能为空");
            else if (password.length() < 6 || password.length() > 20)
                LoginUtils.showMessage(activity, R2.id.contentView, "请确保密码为6-20位字符组成");
            else if (LoginUtils.isSimplePassword(password))
                LoginUtils.showMessage(activity, R2.id.contentView, "密码太简单啦！");
            else if (phone.equals(password))
                LoginUtils.showMessage(activity, R2.id.contentView, "用户名和密码不能相同");
            else if (!LoginUtils.isNetworkAvailable(activity))
                LoginUtils.showMessage(activity, R2.id.contentView, this.getResources().getString(R2.string.networkIsUnavailable));
            else
                register();
        }
        if (v.getId() == R2.id.textViewChangeRegisterToMail) {
            if (switchListener != null)
                switchListener.onSwitch(10002);
        }
        if (v.getId() == R2.id.ivBack)
            activity.finish();
    }

    /**
     * 检查手机号是否已经注册
     */
    private void checkMobile() {
        // The same parameter array feeds both the signature and the URL, so the signed values
        // match the ones sent.
        String[] urlParams = {"mobile=" + phone};
        String sign = LoginUtils.getSign(activity, "check_mobile", urlParams);
        HttpHelper.get(LoginUtils.getUrl(activity, "check_mobile", sign, urlParams), new CheckMobileCallback(this));
    }

    /**
     * 发送手机验证码
     */
    private void sendValidationCode() {
        String[] urlParams = {"mobile=" + phone};
        String sign = LoginUtils.getSign(activity, "send_validation_code", urlParams);
        HttpHelper.get(LoginUtils.getUrl(activity, "send_validation_code", sign, urlParams),
                new SendValidationCodeCallback(this));
    }

    /**
     * 通过手机号码注册账户
     */
    private void register() {
        // The request carries only the encrypted password, lowercased with the default locale, and
        // never the plain text.
        String passwordHash = LoginUtils.encryptPassword(password, 0).toLowerCase(Locale.getDefault());
        String ip = LoginUtils.getIpAddress(activity);
        // The signature covers these six values. act and appid are added to the body and the query
        // afterwards, outside the signed list.
        String[] urlParams = {"mobile=" + phone, "validationcode=" + dynamicCode, "password=" + passwordHash,
                "ip=" + ip, "source=" + AppInfo2.getSource(activity), "package=" + AppInfo2.getPackage(activity)};
        String sign = LoginUtils.getSign(activity, "register", urlParams);

        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("validationcode", dynamicCode);
        params.put("password", passwordHash);
        params.put("ip", ip);
        params.put("source", AppInfo2.getSource(activity));
        params.put("sign", sign);
        params.put("act", "register");
        params.put("appid", AppInfo2.getAppId(activity));
        params.put("package", AppInfo2.getPackage(activity));
        // sign and appid travel both in the query string and in the POST body, and so does act.
        HttpHelper.post(ApiConfig.API_URL + "?act=register&sign=" + sign + "&appid=" + AppInfo2.getAppId(activity), params, new RegisterCallback(this));
    }

    public void openRegisterGetUsername(String lastLoginResult, String userID) {
        // The "fromphone" extra makes RegisterGetUsernameActivity pick its phone layout. That
        // activity checks only whether the key is present, not its value "1".
        Intent getUsernameIntent = new Intent(activity, RegisterGetUsernameActivity.class);
        Bundle sendBundle = new Bundle();
        sendBundle.putString("username", lastLoginResult);
        sendBundle.putString("userid", userID);
        sendBundle.putString("fromphone", "1");
        getUsernameIntent.putExtras(sendBundle);
        activity.openActivity(getUsernameIntent);
    }

    /**
     * An instance getter for the static field, so it returns the listener shared by all instances.
     */
    public FragmentSwitchListener getSwitchListener() {
        return switchListener;
    }

    public static void setSwitchListener(FragmentSwitchListener switchListener) {
        RegisterByPhoneFragment.switchListener = switchListener;
    }

    public static BaseActivity getBaseActivity(RegisterByPhoneFragment fragment) {
        return fragment.activity;
    }

    /**
     * This is a post-decrement, so it returns the value before the change. With countdown at 91 it
     * returns 91 and leaves 90.
     */
    public static int decrementCountdown(RegisterByPhoneFragment fragment) {
        return fragment.countdown--;
    }

    /**
     * Returns the argument, so a caller can assign and test in one expression.
     */
    public static int setCountdown(RegisterByPhoneFragment fragment, int countdown) {
        fragment.countdown = countdown;
        return countdown;
    }

    public static Button getDynamicCodeButton(RegisterByPhoneFragment fragment) {
        return fragment.dynamicCodeButton;
    }

    public static int getCountdown(RegisterByPhoneFragment fragment) {
        return fragment.countdown;
    }

    public static Handler getHandler(RegisterByPhoneFragment fragment) {
        return fragment.handler;
    }

    /**
     * Lets code outside the fragment send a validation code for the phone stored by the last
     * code-button click.
     */
    public static void sendValidationCodeFor(RegisterByPhoneFragment fragment) {
        fragment.sendValidationCode();
    }

}
