/*
 * Shows the recovery channels returned for an account and starts the chosen one. It receives
 * email, phone number, user name and valid token as extras. Only non-empty channels get a visible
 * row, shown masked, with a divider when both exist. Tapping the phone row opens
 * LoginFindPasswordByPhoneActivity for a result with request code 100 and the remembered SMS flag,
 * and the flag it returns is stored for the next visit. Tapping the email row asks the API to send
 * a reset email and, on success, opens a dialog that offers to stay or to log out and leave the
 * flow.
 */
package com.quavivik.account.app.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.app.BaseActivity;
import com.quavivik.account.view.CommonDialog;

/**
 * 找回密码显示手机和邮箱
 */
public class LoginFindPasswordDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mLLPhoneNumber;

    private RelativeLayout mLLEmail;

    private TextView mTvPhoneNumber;

    private TextView mTvEmail;

    private View mDivier;

    private CommonDialog mDialog;

    /**
     * mEmail and mPhoneNumber hold the full values taken from the extras; only the displayed text
     * is masked, and the phone screen receives the full phone number.
     */
    private String mEmail;

    private String mPhoneNumber;

    private String mUserName;

    private String mValidToken;

    /**
     * Starts false so that the first visit to the phone screen requests a code; after that it
     * mirrors the countdown state that screen returns.
     */
    private boolean mHasRequestSmsCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.find_password);
        setActionEnable(false);

        readIntent();
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.login_find_password_detail;
    }

    @Override
    protected void onInitView() {
        initView();
    }
    
    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
        // 提示文字
        TextView tips = (TextView) findViewById(R.id.registerPasswordEditText);
        tips.setTextColor(AccountTheme.mainThinColor);
        TextView findPhoneTitle = (TextView) findViewById(R.id.et_findpwd_phonenumber_title);
        findPhoneTitle.setTextColor(AccountTheme.mainThinColor);
        TextView findEmailTitle = (TextView) findViewById(R.id.et_findpwd_email_title);
        findEmailTitle.setTextColor(AccountTheme.mainThinColor);
        ImageView phoneArrow = (ImageView) findViewById(R.id.phone_rightarrow);
        phoneArrow.setImageResource(AccountTheme.rightArrowDrawableId);
        ImageView emailArrow = (ImageView) findViewById(R.id.email_rightarrow);
        emailArrow.setImageResource(AccountTheme.rightArrowDrawableId);
        
        mTvPhoneNumber.setTextColor(AccountTheme.mainHighlightColor);
        mTvEmail.setTextColor(AccountTheme.mainHighlightColor);
    }
    
    /**
     * Reads the same extras that initView reads from the bundle, so both leave the fields with
     * equal values; mValidToken is set only here.
     */
    private void readIntent() {
        mEmail = getIntent().getStringExtra("email");
        mPhoneNumber = getIntent().getStringExtra("phone_number");
        mUserName = getIntent().getStringExtra("user_name");
        mValidToken = getIntent().getStringExtra("valid_token");
    }

    private void initView() {
        mLLPhoneNumber = (RelativeLayout) findViewById(R.id.ll_findpwd_phonenumber);
        mLLEmail = (RelativeLayout) findViewById(R.id.ll_findpwd_email);
        mTvPhoneNumber = (TextView) findViewById(R.id.et_findpwd_phonenumber);
        mTvEmail = (TextView) findViewById(R.id.et_findpwd_email);
        mDivier = findViewById(R.id.et_findpwd_divider);

        mLLEmail.setOnClickListener(LoginFindPasswordDetailActivity.this);
        mLLPhoneNumber.setOnClickListener(LoginFindPasswordDetailActivity.this);

        Bundle bundle = getIntent().getExtras();
        // Rows stay at their layout visibility unless a value is present; with only a phone
        // number, for example, the phone row shows and the divider does not.
        if (bundle != null) {// 仅显示不为空的找回方式
            mPhoneNumber = bundle.getString("phone_number");
            if (!TextUtils.isEmpty(mPhoneNumber)) {

                mLLPhoneNumber.setVisibility(View.VISIBLE);
                mTvPhoneNumber.setText(AccountUtils.convertToSecretPhoneNum(mPhoneNumber));
            }
            mEmail = bundle.getString("email");
            if (!TextUtils.isEmpty(mEmail)) {
                mLLEmail.setVisibility(View.VISIBLE);
                mTvEmail.setText(AccountUtils.convertToSecretEmail(mEmail));
            }

            if (!TextUtils.isEmpty(mEmail) && !TextUtils.isEmpty(mPhoneNumber)) {
                mDivier.setVisibility(View.VISIBLE);
            }

            mUserName = bundle.getString("user_name");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ll_findpwd_phonenumber) {
            AccountBIHelper.getInstance().buildEvent(this, "find_password_pintomobile").commit();
            Intent intent = new Intent(this, LoginFindPasswordByPhoneActivity.class);
            Bundle bundle = new Bundle();
            // The token comes from readIntent, so that method must have run before a row is
            // tapped; the phone screen's result arrives in onActivityResult under the same request
            // code 100.
            bundle.putString("valid_token", mValidToken);
            bundle.putString("phone_number", mPhoneNumber);
            bundle.putBoolean("requested_sms_code", mHasRequestSmsCode);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        } else if (id == R.id.ll_findpwd_email) {
            AccountBIHelper.getInstance().buildEvent(this, "find_password_pintoemail").commit();
            sendEmailResetPwd();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, and a missing intent leaves the flag unchanged; a back
        // press on the phone screen returns RESULT_OK with the flag, e.g. true while its countdown
        // still runs.
        if (requestCode == 100 && data != null) {
            mHasRequestSmsCode = data.getBooleanExtra("requested_sms_code", false);
        }
    }

    private void sendEmailResetPwd() {
        // Sends the valid token and the current user token; a failure only records an analytics
        // event with the return code, while a success opens the dialog.
        AccountAPI.sendResetPasswordEmail(mValidToken, AccountManager.instance().getUserToken(),
                new AccountApiCallBack<BaseAccountModel>(this) {

                    @Override
                    public void onRequestSuccess(BaseAccountModel data, int httpStatus) {
                        LoginFindPasswordDetailActivity.this.openDialog();
                        AccountBIHelper.getInstance().buildEvent(LoginFindPasswordDetailActivity.this, "find_password_pintoemail_result")
                                .addExtData("result", "success").commit();
                    }

                    @Override
                    public boolean onRequestFail(BaseAccountModel model, int httpStatus) {
                        AccountBIHelper.getInstance().buildEvent(LoginFindPasswordDetailActivity.this, "find_password_pintoemail_result")
                                .addExtData("return_code", String.valueOf(model.getCode()))
                                .addExtData("result", "fail").commit();
                        return true;
                    }
                });
    }

    private void openDialog() {
        // The dialog is built once and reused; the left button only dismisses it, while the right
        // one logs out and ends the flow with cascadeFinish, matching the phone screen's success
        // path.
        if (mDialog == null) {
            mDialog = new CommonDialog(this);
            mDialog.setTitle(R.string.dynamic_code_sendto_mail);
            mDialog.setLeftButton(R.string.see_more, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    AccountBIHelper.getInstance().buildEvent(LoginFindPasswordDetailActivity.this, "find_password_pintoemail_later").commit();
                }
            });
            mDialog.setRightButton(R.string.goto_login, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AccountBIHelper.getInstance().buildEvent(LoginFindPasswordDetailActivity.this, "find_password_pintoemail_login").commit();
                    AccountManager.instance().logout(LoginFindPasswordDetailActivity.this);
                    cascadeFinish();
                }
            });
        }
        mDialog.show();
    }
}
