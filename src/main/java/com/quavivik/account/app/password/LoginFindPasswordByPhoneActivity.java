/*
 * Second step of phone-based password reset: it has an SMS code sent for the valid token, then
 * takes that code and a new password and submits both. onCreate reads the token, the phone number
 * and the "requested_sms_code" flag; when the flag is false it requests a code at once, otherwise
 * it leaves the code field without a running countdown. An SMSCatcher started in onCreate fills
 * the code field when a message is caught and is closed in onDestroy. On back, the countdown state
 * is returned to the caller so that re-entry can skip a second request, and a successful reset
 * logs the user out and ends the cascade of screens.
 */
package com.quavivik.account.app.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.app.BaseActivity;
import com.quavivik.account.view.CheckSignEdittext;
import com.quavivik.account.view.NewPasswordEditText;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.SMSCatcher;

public class LoginFindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener, CheckSignEdittext.CheckSignListener {
    private TextView mPhoneNumberTV;

    private CheckSignEdittext mCheckSignEdittext;

    private NewPasswordEditText mCetNewPwd;

    private View mConfirmBt;

    /**
     * mSmsCode and mPassword are snapshots taken in setNewPassword and read by postNewPassword, so
     * they hold the last submitted values, not live input.
     */
    private String mSmsCode;

    private String mPassword;

    // 传递过来的手机号
    private String mPhoneNumber;

    private String mValidToken;

    /**
     * True when the previous screen reports a countdown still running from an earlier visit; it is
     * read only in onCreate.
     */
    private boolean mHasReuqestSmsCode;

    private SMSCatcher mSMSCatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.setting_pwd);
        setActionEnable(false);

        // Views are used below, so initView, reached through onInitView, must already have
        // assigned them.
        mValidToken = getIntent().getStringExtra("valid_token");
        mPhoneNumber = getIntent().getStringExtra("phone_number");

        mHasReuqestSmsCode = getIntent().getBooleanExtra("requested_sms_code", false);
        mPhoneNumberTV.setText(mPhoneNumber);
        if (!mHasReuqestSmsCode) {
            getSmsCode();
        } else {
            // 已经请求过验证码，取消倒计时效果
            mCheckSignEdittext.startCountdown();
            mCheckSignEdittext.endCountdown();
        }

        // A caught code replaces whatever is in the code field; the catcher's lifetime matches
        // this activity because onDestroy closes it.
        mSMSCatcher = new SMSCatcher(this, new SMSCatcher.OnSMSCatchListener() {

            @Override
            public void onSMSCatchFinished(String code) {
                mCheckSignEdittext.getEditText().setText(code);
            }
        });
        mSMSCatcher.start();
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.login_find_password_by_setting_pwd;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
        // 手机号
        mPhoneNumberTV.setTextColor(AccountTheme.mainHighlightColor);
        // 设置输入框
        mCheckSignEdittext.getEditText().setTextColor(AccountTheme.mainNormalColor);
        mCheckSignEdittext.getEditText().setHintTextColor(AccountTheme.mainThinColor);
        mCetNewPwd.getEditText().setTextColor(AccountTheme.mainNormalColor);
        mCetNewPwd.getEditText().setHintTextColor(AccountTheme.mainThinColor);
        // 设置密码显隐图标
        mCetNewPwd.setPasswordVisibleControlResId(AccountTheme.iconPasswordShow, AccountTheme.iconPasswordHide);
        // 设置按钮背景
        mConfirmBt.setBackgroundResource(AccountTheme.buttonBgId);
    }

    private void initView() {
        mPhoneNumberTV = (TextView) findViewById(R.id.phone_identity_phonenumber);
        mCheckSignEdittext = (CheckSignEdittext) findViewById(R.id.setting_check_sign_edittext);
        mCetNewPwd = (NewPasswordEditText) findViewById(R.id.setting_new_password_edittext);
        mConfirmBt = findViewById(R.id.button_confirm);

        mConfirmBt.setOnClickListener(this);
        // This activity is the field's listener, so a tap on its get-code control lands in
        // onGetCheckSign and requests the SMS again.
        mCheckSignEdittext.setListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.button_confirm) {
            AccountBIHelper.getInstance().buildEvent(this, "find_password_pintomobile_confirm").commit();
            setNewPassword();
        }
    }

    @Override
    public void onGetCheckSign() {
        getSmsCode();
    }

    @Override
    public void onBackPressed() {
        // 回传是否仍在倒计时，返回后再次进入时不重复请求验证码
        Intent intent = new Intent();
        // The result is sent with RESULT_OK even when no countdown runs; the caller reads only
        // this flag.
        intent.putExtra("requested_sms_code", mCheckSignEdittext.isCountingDown());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setNewPassword() {
        mSmsCode = mCheckSignEdittext.getText().toString();
        mPassword = mCetNewPwd.getText().toString();

        // Checks run in order and stop at the first failure, focusing the offending field: empty
        // code, then length, then weakness.
        if (TextUtils.isEmpty(mSmsCode)) {
            Toast.makeText(this, R.string.dynamic_empty, Toast.LENGTH_SHORT).show();
            mCheckSignEdittext.requestFocus();
        } else if (TextUtils.isEmpty(mPassword) || (mPassword.length() < 6 || mPassword.length() > 20)) {
            Toast.makeText(this, R.string.pwd_length_wrong, Toast.LENGTH_SHORT).show();
            mCetNewPwd.requestFocus();
        } else if (AccountUtils.checkWeakPwd(mPassword)) {
            Toast.makeText(this, R.string.weak_pwd, Toast.LENGTH_SHORT).show();
            mCetNewPwd.requestFocus();
        } else {
            postNewPassword();
        }
    }

    private void getSmsCode() {
        // The countdown starts only after the request succeeds, so a failed send leaves the
        // get-code control usable; both outcomes are recorded as analytics events, and failures
        // carry the model's return code.
        AccountAPI.requestResetPasswordSMSCode(mValidToken, new AccountApiCallBack<BaseAccountModel>(this) {

            @Override
            public void onRequestSuccess(BaseAccountModel data, int httpStatus) {
                mCheckSignEdittext.startCountdown();
                ToastUtils.show(LoginFindPasswordByPhoneActivity.this, LoginFindPasswordByPhoneActivity.this.getResources().getString(R.string.sendsuccess_pleasecheck));
                AccountBIHelper.getInstance().buildEvent(LoginFindPasswordByPhoneActivity.this, "find_password_pintomobile_result")
                        .addExtData("result", "success").commit();
            }

            @Override
            public boolean onRequestFail(BaseAccountModel model, int httpStatus) {
                AccountBIHelper.getInstance().buildEvent(LoginFindPasswordByPhoneActivity.this, "find_password_pintomobile_result")
                        .addExtData("return_code", String.valueOf(model.getCode())).addExtData("result", "fail").commit();
                return true;
            }
        });
    }

    private void postNewPassword() {
        // Sends the valid token, the current user token, the SMS code and the new password
        // together in one call.
        AccountAPI.modifyPasswordWithMobile(mValidToken, AccountManager.instance().getUserToken(), mSmsCode, mPassword,
                new AccountApiCallBack<BaseAccountModel>(this) {

                    @Override
                    public void onRequestSuccess(BaseAccountModel data, int httpStatus) {
                        Toast.makeText(LoginFindPasswordByPhoneActivity.this, R.string.reset_password_success, Toast.LENGTH_SHORT)
                                .show();
                        AccountBIHelper.getInstance().buildEvent(LoginFindPasswordByPhoneActivity.this, "find_password_pintomobile_confirm_result")
                                .addExtData("result", "success").commit();
                        // The session is logged out first, then cascadeFinish ends the flow that
                        // was started with startCascadeActivity.
                        AccountManager.instance().logout(LoginFindPasswordByPhoneActivity.this);
                        LoginFindPasswordByPhoneActivity.this.cascadeFinish();
                    }

                    @Override
                    public boolean onRequestFail(BaseAccountModel model, int httpStatus) {
                        AccountBIHelper.getInstance().buildEvent(LoginFindPasswordByPhoneActivity.this, "find_password_pintomobile_confirm_result")
                                .addExtData("return_code", String.valueOf(model.getCode())).commit();
                        return true;
                    }
                });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSMSCatcher.close();
    }

}
