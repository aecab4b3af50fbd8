/*
 * Binds a phone number to the logged-in account. The user types a number, requests an SMS code
 * through the CheckSignEdittext listener (onGetCheckSign), then presses the button to send the
 * number and code with the user token via AccountAPI.bindMobile. On success the stored user info
 * is updated and committed, the static listener on RegisterPhoneDialog is notified, and the
 * activity finishes with RESULT_OK; on failure that listener gets onFail. mTipText, read from the
 * launching intent, fills the tip view at the top and sets the source tag on every analytics
 * event: empty gives "account", otherwise "more".
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.quavivik.account.view.CheckSignEdittext;
import com.quavivik.account.view.ClearEditText;
import com.quavivik.account.view.RegisterPhoneDialog;

/**
 * 绑定手机页面
 * <p/>
 * 如果绑定结束,可通过RegisterPhoneDialog.getOnBindFinishListener获得回调
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
        CheckSignEdittext.CheckSignListener {
    private ClearEditText mPhoneNumEditText;
    CheckSignEdittext mCheckSignEdittext;
    private Button mbt;

    private String mSmsCode;
    String mPhoneNum;
    /**
     * Stays empty when the screen is started via start(), because that intent has no extras. If
     * extras exist without this key it becomes null, which TextUtils.isEmpty treats as empty.
     */
    String mTipText = "";//页面顶部的提示语

    /**
     * Started without extras, so no tip is shown and events report source "account".
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, String titleText, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        // titleText becomes mTipText: it is shown above the form, and when non-empty it switches
        // the analytics source to "more".
        intent.putExtra("bind_phone_tip_text", titleText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which calls onInitView; initView reads mTipText to fill
        // the tip view and set its visibility.
        handleIntentData(getIntent());
        super.onCreate(savedInstanceState);
        setTitle(R.string.bind_phone_num);
        // The right-side action item is hidden on this screen.
        setActionEnable(false);
    }

    private void handleIntentData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mTipText = intent.getStringExtra("bind_phone_tip_text");
        }
    }

    @Override
    protected void onResume() {
        // The show event is logged before super.onResume, so it comes ahead of the base class's
        // resume report.
        AccountBIHelper.getInstance().buildEvent(this, "mobile_bind_show")
                .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more").commit();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only mTipText is updated here; later analytics events use the new value.
        handleIntentData(intent);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.bind_phone_activity;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    @Override
    protected void onApplyTheme() {
        // The base call themes the action bar first; the fields used below were bound by initView
        // during onCreate.
        super.onApplyTheme();
        mPhoneNumEditText.setTextColor(AccountTheme.mainNormalColor);
        mPhoneNumEditText.setHintTextColor(AccountTheme.mainThinColor);
        mCheckSignEdittext.getEditText().setTextColor(AccountTheme.mainNormalColor);
        mCheckSignEdittext.getEditText().setHintTextColor(AccountTheme.mainThinColor);
        mbt.setBackgroundResource(AccountTheme.buttonBgId);
    }

    private void initView() {
        mPhoneNumEditText = (ClearEditText) findViewById(R.id.bind_phone_num);
        mCheckSignEdittext = (CheckSignEdittext) findViewById(R.id.bind_phone_check_sign);
        mbt = (Button) findViewById(R.id.bind_phone_bt);
        mbt.setOnClickListener(this);
        mCheckSignEdittext.setListener(this);
        TextView tipTextView = (TextView) findViewById(R.id.bind_phone_tip_text_view);
        tipTextView.setText(mTipText);
        tipTextView.setVisibility(TextUtils.isEmpty(mTipText) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_phone_bt) {
            bindPhone();
        }
    }

    @Override
    public void onGetCheckSign() {
        // The number is validated before any request goes out; checkInput reads the field again
        // when the form is submitted.
        mPhoneNum = mPhoneNumEditText.getText().toString();
        if (TextUtils.isEmpty(mPhoneNum) || !AccountUtils.isValidPhoneNumber(mPhoneNum)) {
            Toast.makeText(this, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
            return;
        }
        AccountAPI.sendSMSAuthCode(1004
                , mPhoneNum, new AccountApiCallBack<BaseAccountModel>(this) {
                    @Override
                    public void onRequestStart() {
                        super.onRequestStart();
                        // The countdown starts when the request starts, not when it succeeds; the
                        // failure path below calls endCountdown.
                        mCheckSignEdittext.startCountdown();
                    }

                    @Override
                    public void onRequestSuccess(BaseAccountModel resultObj, int httpStatus) {
                        Toast.makeText(BindPhoneActivity.this, R.string.dynamiccode_sendto_phone,
                                Toast.LENGTH_SHORT).show();
                        AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_sign_code")
                                .addExtData("result", "success")
                                .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more").commit();
                    }

                    @Override
                    public boolean onRequestFail(BaseAccountModel resultObj, int httpStatus) {
                        super.onRequestFail(resultObj, httpStatus);
                        mCheckSignEdittext.endCountdown();
                        AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_sign_code")
                                .addExtData("result", "fail")
                                .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
                                .addExtData("return_code", String.valueOf(resultObj.getCode())).commit();
                        return true;
                    }
                });
    }

    private void bindPhone() {
        // Both fields are re-read and validated on every press, and nothing is sent when
        // checkInput shows a toast.
        if (checkInput()) {
            AccountAPI.bindMobile(AccountManager.instance().getUserToken(), mPhoneNum,
                    mSmsCode, new AccountApiCallBack<BaseAccountModel>(this) {
                        @Override
                        public void onRequestSuccess(BaseAccountModel resultObj, int httpStatus) {
                            Toast.makeText(BindPhoneActivity.this, R.string.bind_phone_num_success,
                                    Toast.LENGTH_SHORT).show();
                            // The listener is held statically on RegisterPhoneDialog and may be
                            // unset, so each use is null-checked.
                            if (RegisterPhoneDialog.getOnBindFinishListener() != null) {
                                RegisterPhoneDialog.getOnBindFinishListener().onSuccess(mPhoneNum);
                            }
                            // The local user info changes only after the server accepts the
                            // binding, and commitModify then persists it.
                            AccountManager.instance().getUserInfo().setMobile(mPhoneNum);
                            AccountManager.instance().commitModify();
                            AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_vertify")
                                    .addExtData("result", "success")
                                    .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more").commit();
                            // The caller of startActivityForResult receives RESULT_OK only on this
                            // success path before finish.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public boolean onRequestFail(BaseAccountModel resultObj, int httpStatus) {
                            super.onRequestFail(resultObj, httpStatus);
                            // The dialog listener is told of the failure while the screen stays
                            // open, so the user can retry.
                            if (RegisterPhoneDialog.getOnBindFinishListener() != null) {
                                RegisterPhoneDialog.getOnBindFinishListener().onFail();
                            }
                            AccountBIHelper.getInstance().buildEvent(BindPhoneActivity.this, "mobile_bind_vertify")
                                    .addExtData("result", "fail")
                                    .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more")
                                    .addExtData("return_code", String.valueOf(resultObj.getCode())).commit();
                            return true;
                        }
                    });

        }

    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears. For example,
     * an invalid number with an empty code reports only the number.
     */
    private boolean checkInput() {
        mPhoneNum = mPhoneNumEditText.getText().toString();
        mSmsCode = mCheckSignEdittext.getText().toString();
        boolean isValid = false;
        if (TextUtils.isEmpty(mPhoneNum) || !AccountUtils.isValidPhoneNumber(mPhoneNum)) {
            Toast.makeText(this, R.string.input_correct_phonenumber, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mSmsCode)) {
            Toast.makeText(this, R.string.dynamic_empty, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onBackPressed() {
        // The event is logged after super.onBackPressed, which by default finishes the activity.
        super.onBackPressed();
        AccountBIHelper.getInstance().buildEvent(this, "mobile_bind_return")
                .addExtData("source", TextUtils.isEmpty(mTipText) ? "account" : "more").commit();
    }

    @Override
    protected void onDestroy() {
        // RESULT_OK is set on every destroy, whichever path led here, before the base class pops
        // the activity from ActivityStack.
        setResult(RESULT_OK);
        super.onDestroy();
    }
}
