/*
 * Shows the current username in an editable field. On confirm it opens
 * RegisterEditUsernameDialogActivity with the edited name, the stored user id and isSkip set to
 * false; skip and back only finish. The new name is validated in the dialog, not here.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import o.LoginUtils;
import o.R2;

public class RegisterEditUsernameActivity extends BaseActivity implements View.OnClickListener {

    private Button skipButton, confirmButton;
    private ImageButton backButton;
    private EditText usernameEdit;
    private String username, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.base_register_edit_username);

        // 绑定视图
        bindViews();

        // 设置监听器
        setListeners();

        // Both values come from LoginUtils storage, not from the intent. The username must be
        // non-null, or the setSelection call below throws.
        username = LoginUtils.getUsername(this);
        userId = LoginUtils.getUserId(this);
        usernameEdit.setText(username);
        // Places the cursor after the prefilled text.
        usernameEdit.setSelection(username.length());
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        skipButton = (Button) findViewById(R2.id.btnRegisterEditUsernameSkip);
        confirmButton = (Button) findViewById(R2.id.btnRegisterEditUsernameConfirmUpdate);
        backButton = (ImageButton) findViewById(R2.id.ivBack);
        usernameEdit = (EditText) findViewById(R2.id.registerEditUsername);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        skipButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.id.btnRegisterEditUsernameSkip) {
            finish();
        }
        if (v.getId() == R2.id.btnRegisterEditUsernameConfirmUpdate) {
            // 打开用户名修改确认的Dialog
            Intent intent = new Intent(this, RegisterEditUsernameDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSkip", false);
            // The name is passed exactly as typed, without trimming, and the dialog's pattern
            // rejects spaces.
            bundle.putString("username", usernameEdit.getText().toString());
            bundle.putString("userid", userId);
            intent.putExtras(bundle);
            openActivity(intent);
        }
        if (v.getId() == R2.id.ivBack)
            finish();
    }
}
