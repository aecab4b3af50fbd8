/*
 * Collects an account name, asks the account API for that account's recovery details, and routes
 * on the answer. An account passed in the "account" extra pre-fills the input. A tap on the next
 * button reads the input and stops with a toast when it is empty; otherwise it calls
 * resetPassword. When the result holds neither mobile nor email, a dialog opens; otherwise email,
 * mobile, user name and valid token go as extras to LoginFindPasswordDetailActivity.
 */
package com.quavivik.account.app.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.model.ResetPasswordResult;
import com.quavivik.account.app.BaseActivity;
import com.quavivik.account.view.ClearEditText;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.common.util.ToastUtils;

/**
 * 输入账号找回密码
 */
public class LoginFindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText mEtAccount; // 账号输入框

    private View mNextBt; // 找回密码按钮

    private String mAccount; // 输入账号

    private CommonDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.find_password);
        setActionEnable(false);

        // mEtAccount is assigned only in initView, so onInitView must have run before this point;
        // the cursor is then placed after the last character, e.g. a 5-character account gets
        // selection 5.
        mAccount = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(mAccount)) {
            mEtAccount.setText(mAccount);
            mEtAccount.setSelection(mAccount.length());
        }
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.login_find_password;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
        // 设置主要颜色
        mEtAccount.setTextColor(AccountTheme.mainNormalColor);
        mEtAccount.setHintTextColor(AccountTheme.mainThinColor);
        // 设置按钮背景
        mNextBt.setBackgroundResource(AccountTheme.buttonBgId);
    }

    private void initView() {
        mEtAccount = (ClearEditText) findViewById(R.id.edittextAccount);
        mNextBt = findViewById(R.id.button_next);

        mNextBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.button_next) {
            AccountBIHelper.getInstance().buildEvent(this, "find_password_nextstep").commit();
            // The field is overwritten with the current input on each tap, so the request uses
            // what is typed now rather than the pre-filled extra.
            mAccount = mEtAccount.getText().toString();

            if (TextUtils.isEmpty(mAccount)) {
                ToastUtils.show(this, getResources().getString(R.string.account_empty));
            } else {
                getInformationAboutAccount(mAccount);
            }
        }
    }

    /**
     * The keys written here are the ones LoginFindPasswordDetailActivity reads back, so renaming
     * one on either side breaks the hand-off; the next screen is started with
     * startCascadeActivity, and the later screens end the flow through cascadeFinish.
     */
    private void goToFindPwdActivity(ResetPasswordResult userInfo) {
        Intent intent = new Intent(this, LoginFindPasswordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", userInfo.getEmail());
        bundle.putString("phone_number", userInfo.getMobile());
        bundle.putString("user_name", userInfo.getUserName());
        bundle.putString("valid_token", userInfo.getValidToken());
        intent.putExtras(bundle);
        startCascadeActivity(intent);
    }

    private void getInformationAboutAccount(String account) {
        // The current user token is sent along with the typed account; on failure the callback
        // only returns true and this screen takes no further step.
        AccountAPI.resetPassword(mAccount, AccountManager.instance().getUserToken(), new AccountApiCallBack<ResetPasswordResult>(this) {

            @Override
            public void onRequestSuccess(ResetPasswordResult data, int httpStatus) {
                // 既无手机也无邮箱时无法找回
                if (TextUtils.isEmpty(data.getMobile()) && TextUtils.isEmpty(data.getEmail())) {
                    showCantFindDialog();
                } else {
                    goToFindPwdActivity(data);
                }
            }

            @Override
            public boolean onRequestFail(ResetPasswordResult data, int httpStatus) {
                return true;
            }
        });
    }

    private void showCantFindDialog() {
        // The dialog is built once and reused, so later taps only show it again; its single button
        // dismisses it and the user stays on this screen.
        if (null == mDialog) {
            mDialog = new CommonDialog(this);
            mDialog.setSencondDescriptionMessage(getString(R.string.no_email_and_phone_cant_find_pwd));
            mDialog.setLeftButtonGone();
            mDialog.setRightButton(R.string.confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }
}
