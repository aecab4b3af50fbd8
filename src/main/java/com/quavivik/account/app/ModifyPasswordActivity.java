/*
 * Either changes an existing password or sets a first one, depending on a flag read from
 * SecureManager when the screen is created. In change mode the user enters the old and new
 * passwords and changePassword is called. Otherwise the old-password field is hidden and
 * setPassword is called. Before either request, the new password must pass a length check and a
 * weakness check. Both requests share one callback that stores the returned tokens, marks the
 * password as set, logs the result and closes the screen.
 */
package com.quavivik.account.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.model.ModifyPasswordResult;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.view.NewPasswordEditText;
import com.quavivik.account.view.PasswordEditText;

/**
 * 修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, PasswordEditText.PasswordEditListener {

    private PasswordEditText mPasswordEditText;
    private NewPasswordEditText mNewPasswordEditText;
    private Button mConfirmBt;
    private String mPassword;
    private String mNewPassword;

    /**
     * True means a password already exists: the title, hints, visible fields, request and success
     * message all switch on this value.
     */
    boolean mIsEverSetPassword;// change password or set password

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is ready for the title and the view setup that
        // depend on it.
        mIsEverSetPassword = SecureManager.INSTANCE.isChangedPassword();
        super.onCreate(savedInstanceState);
        setTitle(mIsEverSetPassword ? R.string.modify_password : R.string.set_password);
        setActionEnable(false);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
        mPasswordEditText.getEditText().setTextColor(AccountTheme.mainNormalColor);
        mPasswordEditText.getEditText().setHintTextColor(AccountTheme.mainThinColor);
        mPasswordEditText.getForgetView().setTextColor(AccountTheme.mainHighlightColor);
        mPasswordEditText.setPasswordControlDrawable(AccountTheme.iconPasswordShow, AccountTheme.iconPasswordHide);

        mNewPasswordEditText.getEditText().setTextColor(AccountTheme.mainNormalColor);
        mNewPasswordEditText.getEditText().setHintTextColor(AccountTheme.mainThinColor);
        mNewPasswordEditText.setPasswordVisibleControlResId(AccountTheme.iconPasswordShow, AccountTheme.iconPasswordHide);
        mConfirmBt.setBackgroundResource(AccountTheme.buttonBgId);
    }

    private void initView() {
        mPasswordEditText = (PasswordEditText) findViewById(R.id.modify_password_password);
        mPasswordEditText.setHint(getString(R.string.old_password));
        // In set mode the old-password field and its divider are hidden, and setPassword never
        // sends mPassword.
        mPasswordEditText.setVisibility(mIsEverSetPassword ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit_divider).setVisibility(mIsEverSetPassword ? View.VISIBLE : View.GONE);
        mNewPasswordEditText = (NewPasswordEditText) findViewById(R.id.modify_password_new_password);
        mNewPasswordEditText.setHint(mIsEverSetPassword ? R.string.setting_new_pwd : R.string.setting_login_pwd);
        mConfirmBt = (Button) findViewById(R.id.button_confirm);
        // Registered as a listener, but both of its callbacks below are empty.
        mPasswordEditText.setListener(this);

        mConfirmBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_confirm) {
            // Both values are read when the button is tapped and kept in fields for the request
            // methods.
            mPassword = mPasswordEditText.getText().toString();
            mNewPassword = mNewPasswordEditText.getText().toString();
            // The length must be 8 to 20 inclusive: "abcd123" (7) is rejected, while "abcd1234"
            // (8) moves on to the weakness check.
            if (TextUtils.isEmpty(mNewPassword)
                    || mNewPassword.length() < 8
                    || mNewPassword.length() > 20) {
                Toast.makeText(this, R.string.pwd_length_wrong, Toast.LENGTH_SHORT).show();
                mNewPasswordEditText.requestFocus();
            } else if (AccountUtils.checkWeakPwd(mNewPassword)) {
                Toast.makeText(this, R.string.weak_pwd, Toast.LENGTH_SHORT).show();
                mNewPasswordEditText.requestFocus();
            } else if (mIsEverSetPassword) {
                postModifyPassword();
            } else {
                setPassword();
            }
        }
    }

    private void postModifyPassword() {
        // Sends the current user token with the old and new passwords; setPassword sends only the
        // new one, and both use the same callback.
        AccountAPI.changePassword(AccountManager.instance().getUserToken(), mPassword, mNewPassword, mModifyPasswordApiCallBack);
    }

    private void setPassword() {
        AccountAPI.setPassword(mNewPassword, mModifyPasswordApiCallBack);
    }

    /**
     * Created when the activity is constructed, with the activity as context, and shared by both
     * requests; it reads mIsEverSetPassword to pick the success message.
     */
    AccountApiCallBack<ModifyPasswordResult> mModifyPasswordApiCallBack = new AccountApiCallBack<ModifyPasswordResult>(this) {
        @Override
        public void onRequestSuccess(ModifyPasswordResult data, int httpStatus) {
            // The server returns fresh tokens, and storing them here means later requests use the
            // new ones.
            AccountManager.instance().setUserToken(data.getAccessToken());
            AccountManager.instance().setRefreshToken(data.getRefreshToken());
            int messageResId = mIsEverSetPassword ? R.string.modify_password_success : R.string.set_password_success;
            Toast.makeText(ModifyPasswordActivity.this, messageResId, Toast.LENGTH_SHORT).show();
            // Marks the password as set, so the next time this screen opens it is in change mode.
            SecureManager.INSTANCE.setChangedPassword(true);
            // Logged under the same event name in both modes, with the outcome in the result
            // extra.
            AccountBIHelper.getInstance().buildEvent(ModifyPasswordActivity.this,
                    "account_password_modify")
                    .addExtData("result", "success")
                    .commit();
            finish();
        }

        @Override
        public boolean onRequestFail(ModifyPasswordResult data, int httpStatus) {
            // Base failure handling runs first, then a failure event is logged with the server's
            // return code.
            super.onRequestFail(data, httpStatus);
            AccountBIHelper.getInstance().buildEvent(ModifyPasswordActivity.this,
                    "account_password_modify")
                    .addExtData("result", "fail")
                    .addExtData("return_code", String.valueOf(data.getCode()))
                    .commit();
            return true;
        }
    };

    /**
     * A forget-password action from the old-password field is not handled on this screen.
     */
    @Override
    public void onForgetPassword() {

    }

    @Override
    public void onTextChanged(CharSequence password) {

    }
}
