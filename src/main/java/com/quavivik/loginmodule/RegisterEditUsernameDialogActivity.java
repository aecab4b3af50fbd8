/*
 * A small dialog-style activity without a title bar that confirms a username change. It reads
 * isSkip, username and userid from the intent. On confirm with isSkip false, it checks the name
 * against a pattern, stores it locally and posts a signed modify_username request whose result
 * goes to ModifyUsernameCallback. With isSkip true, confirm only closes the activity, and the
 * other button finishes it.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.loopj.android.http.RequestParams;

import o.AppInfo2;
import o.ApiConfig;
import o.HttpHelper;
import o.LoginUtils;
import o.ModifyUsernameCallback;
import o.R2;

public class RegisterEditUsernameDialogActivity extends BaseActivity implements View.OnClickListener {

    private Button confirmButton, goOnUpdateButton;
    private String username = "", userId = "";
    /**
     * Starts as true, so an intent without extras makes confirm a plain close.
     */
    private boolean isSkip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R2.layout.base_regisger_username_edit_confirm);

        // 绑定视图
        bindViews();

        // 设置监听器
        setListeners();

        // 设置窗口大小
        adjustWindowSize();

        // 读取传递过来的参数
        readIntentExtras();
    }

    /**
     * 读取传递过来的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is missing, so a bundle without isSkip
            // takes the edit path.
            isSkip = bundle.getBoolean("isSkip");
            if (!isSkip) {
                username = bundle.getString("username");
                userId = bundle.getString("userid");
            }
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        confirmButton = (Button) findViewById(R2.id.btnRegisterEditUsernameDialogConfirm);
        goOnUpdateButton = (Button) findViewById(R2.id.btnRegisterEditUsernameDialogGoOnUpdate);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        confirmButton.setOnClickListener(this);
        goOnUpdateButton.setOnClickListener(this);
    }

    /**
     * 调整窗口大小
     */
    private void adjustWindowSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sizes the window from the screen: a 1080 by 1920 pixel screen gives 1026 by 768, and the
        // int casts drop fractions.
        p.width = (int) (screenWidth * 0.95);
        p.height = (int) (screenHeight * 0.4);
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.id.btnRegisterEditUsernameDialogConfirm) {
            // The pattern allows 2 to 12 characters drawn from underscore, digits, ASCII letters
            // and the CJK range 4E00-9FA5. "ab" passes, while "a" and "user-name" fail.
            if (!isSkip) {
                // 验证用户名
                if (!username.matches("^[_0-9a-zA-Z\u4e00-\u9fa5]{2,12}$"))
                    LoginUtils.showMessage(this, R2.id.contentView, "用户名请符合2-12位英文、数字或汉字");
                else {
                    // The name is saved locally before the request is sent, so it stays stored
                    // even if the server call then fails.
                    LoginUtils.saveUsername(getApplicationContext(), username);
                    modifyUsername();
                }
            } else
                closeActivity();

        }
        if (v.getId() == R2.id.btnRegisterEditUsernameDialogGoOnUpdate)
            finish();
    }

    private void modifyUsername() {
        // The signature covers only userid and username; act and appid are added to the request
        // unsigned.
        String[] urlParams = {"userid=" + userId, "username=" + username};
        String sign = LoginUtils.getSign(getApplicationContext(), "modify_username", urlParams);
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("username", username);
        params.put("sign", sign);
        params.put("act", "modify_username");
        params.put("appid", AppInfo2.getAppId(this));
        HttpHelper.post(ApiConfig.API_URL + "?act=modify_username&sign="
                + sign + "&appid=" + AppInfo2.getAppId(this), params, new ModifyUsernameCallback(this));
    }

    /**
     * A static accessor that gives code holding this activity the pending username.
     */
    public static String getUsername(RegisterEditUsernameDialogActivity activity) {
        return activity.username;
    }
}
