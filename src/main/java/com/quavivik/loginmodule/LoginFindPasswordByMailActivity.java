/*
 * Confirmation screen for email password recovery. onCreate reads the username and email from the
 * intent extras and displays the email with most of its local part masked. readExtras must run
 * before showMaskedEmail, because the masking reads the email field. The send button signs the
 * full email under send_resetpassword_email. It then issues a GET to the URL built by
 * LoginUtils.getSignedUrl, and the reply goes to SendResetEmailCallback.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import o.HttpClient;
import o.LoginUtils;
import o.R2;
import o.SendResetEmailCallback;

/**
 * displays the way to find password back
 */
public class LoginFindPasswordByMailActivity extends BaseActivity implements
		View.OnClickListener {

	private Button sendMailButton;

	private ImageButton backButton;

	private TextView usernameText, emailText;

	private String username = "";

	/**
	 * Stays "" when the intent has no extras bundle.
	 */
	private String email = "";

	/**
	 * Returns the full, unmasked address read from the extras.
	 */
	public static String getEmail(LoginFindPasswordByMailActivity activity) {
		return activity.email;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R2.layout.login_find_password_mail_confirm);
		initViews();
		bindListeners();
		readExtras();
		showMaskedEmail();
	}

	private void initViews() {
		usernameText = (TextView) findViewById(R2.id.findPwdUsername);
		emailText = (TextView) findViewById(R2.id.findPwdEmail);
		sendMailButton = (Button) findViewById(R2.id.btnFindPwdSendMail);
		backButton = (ImageButton) findViewById(R2.id.ivBack);
	}

	private void bindListeners() {
		sendMailButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void readExtras() {
		// 读取用户名以及邮箱
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			username = bundle.getString("username");
			email = bundle.getString("email");
		}
	}

	/**
	 * 显示部分邮箱为*
	 */
	private void showMaskedEmail() {
		// 将邮箱的@之前的除最后一位和开头一位使用*代替
		String beforeAt = email.substring(0, email.indexOf("@"));
		// afterAt keeps the "@" together with the domain.
		String afterAt = email.substring(email.indexOf("@"), email.length());
		if (beforeAt.length() > 2) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < beforeAt.length() - 2; j++) {
				sb.append("*");
			}
			beforeAt = beforeAt.substring(0, 1)
					+ sb.toString()
					+ beforeAt.substring(beforeAt.length() - 1, beforeAt.length());
		}

		String strEmail = beforeAt + afterAt;
		usernameText.setText("用户名:" + username);
		emailText.setText("邮箱:" + strEmail);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R2.id.btnFindPwdSendMail) {

			// The signature is computed over the real email, not the masked text on screen.
			String[] signPmtArray = 
				{"email=" + email} ;
		
			String sign = LoginUtils.getSign(getApplicationContext(),
					"send_resetpassword_email", signPmtArray);
			// Unlike the other recovery requests, the parameters travel inside the URL built by
			// getSignedUrl, so no RequestParams are sent.
			String getUrl = LoginUtils.getSignedUrl(getApplicationContext(),
					"send_resetpassword_email", sign, signPmtArray);
			
			Log.i("url", getUrl) ;

			HttpClient.get(getUrl, new SendResetEmailCallback(LoginFindPasswordByMailActivity.this));
		}
		if (view.getId() == R2.id.ivBack) {

			finish();

		}
	}
}
