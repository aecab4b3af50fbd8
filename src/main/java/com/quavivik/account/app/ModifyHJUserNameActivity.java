/*
 * Lets a signed-in user change their user name once, starting from the name passed in through
 * start. The edit field is pre-filled with that name, and the text watcher keeps the OK button
 * disabled while the text still matches it. Tapping OK trims the text and checks it in order: not
 * empty, network available, local name rules, then a server check. Only a name the server accepts
 * opens a confirmation dialog. Only confirming there sends the update, which on success writes the
 * new name into the cached user info held by AccountManager and closes the screen.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.model.CheckResult;
import com.quavivik.account.api.model.UpdateUserInfoResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.view.ClearEditText;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.util.NetworkUtils;

/**
 * 修改户名界面
 * 
 */
public class ModifyHJUserNameActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Key under which start stores the current name, and under which onNewIntent reads it back.
     */
    private static final String EXTRA_USER_NAME = "extra_user_name";

    private ClearEditText mUsernameClearEditText;

    private Button mModifyOKButton;

    /**
     * Baseline that the text watcher compares the field against, so it must be set before the
     * field's text is filled in.
     */
    private String mOriginalUserName;

    /**
     * Entry point for callers; the name given here becomes the baseline that an unedited field is
     * compared with.
     */
    public static void start(Context ctx, String originalUserName) {
        ctx.startActivity(new Intent(ctx, ModifyHJUserNameActivity.class)
                .putExtra(EXTRA_USER_NAME, originalUserName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_username_title);
        setActionEnable(false);
        // Reuses onNewIntent to load the launch intent's name, so a first launch and a later
        // redelivered intent take the same path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps whatever name was stored before.
        if (intent != null) {
            mOriginalUserName = intent.getStringExtra(EXTRA_USER_NAME);
        }

        // Writing the field fires the watcher once it is attached; the text then equals
        // mOriginalUserName, so OK ends up disabled. Opening with "tom" shows "tom" with a
        // disabled button until the user edits it.
        mUsernameClearEditText.setText(mOriginalUserName);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_modify_username;
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
        mUsernameClearEditText.setTextColor(AccountTheme.mainNormalColor);
        mUsernameClearEditText.setHintTextColor(AccountTheme.mainThinColor);

        mModifyOKButton.setBackgroundResource(AccountTheme.buttonBgId);
    }

    @Override
    protected void onInitView() {
        // onNewIntent and onApplyTheme call these views without null checks, so both must be bound
        // before either runs.
        mUsernameClearEditText = (ClearEditText) findViewById(R.id.user_name_edit);
        mModifyOKButton = (Button) findViewById(R.id.button_ok);

        mModifyOKButton.setOnClickListener(this);
        mUsernameClearEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok) {
            // Trimming keeps surrounding spaces out of the check and the request; "  " becomes ""
            // and takes the empty branch.
            String username = mUsernameClearEditText.getEditableText().toString().trim();

            if (TextUtils.isEmpty(username)) {
                ToastUtils.showToast(this, getResources().getString(R.string.username_empty));
                mUsernameClearEditText.requestFocus();
                return;
            } else if (!NetworkUtils.isNetworkConnected(this)) {
                ToastUtils.showToast(this, getResources().getString(R.string.networkIsUnavailable));
                return;
            } else if (AccountUtils.isValidUserName(this, username)) {
                // The server only confirms that the name may be taken; nothing is changed until
                // the user confirms in the dialog.
                AccountAPI.checkUserNameValid(username, new AccountApiCallBack<CheckResult>(this) {

                    @Override
                    public void onRequestSuccess(CheckResult data, int httpStatus) {
                        if (data.isValid()) {
                            showModifyTipDialog();
                        } else {
                            ToastUtils.showToast(ModifyHJUserNameActivity.this, getResources()
                                    .getString(R.string.can_not_modify_username));
                        }
                    }

                    @Override
                    public boolean onRequestFail(CheckResult data, int httpStatus) {
                        // Base handling runs first; the local toast is a fallback used only when
                        // the response carries no message of its own.
                        super.onRequestFail(data, httpStatus);

                        if (TextUtils.isEmpty(data.getMessage())) {
                            ToastUtils.showToast(ModifyHJUserNameActivity.this, getString(R.string.msg_invalid_username));
                        }

                        return true;
                    }

                });

            }
        }
    }

    /**
     * Warns that the name cannot be changed after confirming; only the right button leads to the
     * update.
     */
    final void showModifyTipDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        // The title shows the field's text as it is when the dialog opens.
        dialog.setTitle(getString(R.string.your_user_name) + mUsernameClearEditText.getEditableText().toString());
        dialog.setMessage(getString(R.string.can_not_modify_after_ok));
        dialog.setLeftButtonTitle(getString(R.string.think_again));
        dialog.setRightButton(getString(R.string.confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before the request starts, so the dialog does not stay up while the
                // update runs.
                dialog.dismiss();
                modifyUsername();
            }
        });
        dialog.show();
    }

    final void modifyUsername() {
        // Re-read and trimmed here; this value is the one sent and, on success, stored in the
        // cached user info.
        final String username = mUsernameClearEditText.getEditableText().toString().trim();

        // Checked again because the user may stay on the dialog for some time before confirming.
        if (NetworkUtils.isNetworkConnected(this)) {
            // Provides the email and access token sent along with the new name.
            final UserInfo userInfo = AccountManager.instance().getUserInfo();

            AccountAPI.modifyUserInfo(username, userInfo.getEmail()
                    , userInfo.getAccessToken(), new AccountApiCallBack<UpdateUserInfoResult>(this) {

                        @Override
                        public void onRequestSuccess(UpdateUserInfoResult data, int httpStatus) {
                            // A successful HTTP response is not enough; only
                            // isUpdateUserNameSuccess leads to the cache update and closing the
                            // screen.
                            if (data.isUpdateUserNameSuccess()) {
                                // Changes the cached object and passes it to updateUserInfo, so
                                // the manager's stored user info carries the new name.
                                userInfo.setUserName(username);
                                AccountManager.instance().updateUserInfo(userInfo);
                                ToastUtils.showToast(ModifyHJUserNameActivity.this, getString(R.string.msg_modify_username_success));

                                finish();
                            } else {
                                ToastUtils.showToast(ModifyHJUserNameActivity.this, getString(R.string.msg_modify_username_fail));
                            }
                        }

                        @Override
                        public boolean onRequestFail(UpdateUserInfoResult data, int httpStatus) {
                            ToastUtils.showToast(ModifyHJUserNameActivity.this, getString(R.string.msg_modify_username_fail));
                            return true;
                        }

                    });
        } else {
            ToastUtils.showToast(ModifyHJUserNameActivity.this, getResources().getString(R.string.networkIsUnavailable));
        }
    }

    /**
     * Here s is the text before the edit; OK is enabled only when that text is non-empty and
     * differs from the original name.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        mModifyOKButton.setEnabled(!TextUtils.isEmpty(s)
                && !TextUtils.equals(s.toString(), mOriginalUserName));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after beforeTextChanged for the same edit, so this result, based on the new text,
        // is the one the button keeps. Clearing "tom" to "" leaves OK enabled, and the empty check
        // in onClick then catches it.
        mModifyOKButton.setEnabled(!TextUtils.equals(s.toString(),
                mOriginalUserName));
    }

    /**
     * Nothing left to do; both enable checks already ran.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
