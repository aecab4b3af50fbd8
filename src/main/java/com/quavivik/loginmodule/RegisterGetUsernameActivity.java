/*
 * Shows the username stored in shared preferences after registration, using a phone or email
 * layout chosen by the launching intent. OK shows a success toast and closes the activity, and
 * back finishes it. Edit info, where the layout has it, opens RegisterEditUsernameActivity.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import o.R2;

public class RegisterGetUsernameActivity extends BaseActivity implements View.OnClickListener {
    private Button okButton, editInfoButton;
    private ImageButton backButton;
    private TextView usernameText;
    private String username = "", userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras, or the next line throws NullPointerException. Only the
        // presence of "fromphone" matters; its value is never read.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("fromphone"))
            setContentView(R2.layout.base_register_phone_get_username);
        else
            setContentView(R2.layout.base_register_email_get_username);

        // 绑定视图
        bindViews();

        // 设置视图监听器
        setListeners();

        // Mode 0 is private mode. The literal defaults are shown when nothing has been stored.
        SharedPreferences preferences = getSharedPreferences("hj_login_pre", 0);
        username = preferences.getString("username", "username");
        userId = preferences.getString("userid", "userid");
        usernameText.setText(username);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        okButton = (Button) findViewById(R2.id.btnOK);
        editInfoButton = (Button) findViewById(R2.id.btnEditInfo);
        backButton = (ImageButton) findViewById(R2.id.ivBack);
        usernameText = (TextView) findViewById(R2.id.registerUsername);
    }

    /**
     * 设置视图监听器
     */
    private void setListeners() {
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // findViewById returns null when the chosen layout has no such button, so the listener is
        // attached only if the button exists.
        if (editInfoButton != null) {
            editInfoButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.id.btnOK) {
            Toast.makeText(this, "恭喜你，注册成功！", Toast.LENGTH_LONG).show();
            closeActivity();
        }
        if (v.getId() == R2.id.ivBack) {
            finish();
        }
        if (v.getId() == R2.id.btnEditInfo) {
            // 打开修改用户名界面
            Intent intent = new Intent(this, RegisterEditUsernameActivity.class);
            openActivity(intent);
        }
    }
}
