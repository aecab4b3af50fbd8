/*
 * Password-recovery entry screen. The user types an account and picks email or phone recovery.
 * onClick reads the account on every click, then checks connectivity and emptiness. It then calls
 * findPasswordByEmail or checkBindMobile. Each of these signs userid under its own act name, puts
 * act, sign and appid in the URL query, sends userid as a GET parameter, and hands the reply to
 * GetEmailCallback or CheckBindMobileCallback.
 */
package com.quavivik.loginmodule;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.loopj.android.http.RequestParams;

import o.ApiConfig;
import o.AppInfo2;
import o.CheckBindMobileCallback;
import o.GetEmailCallback;
import o.HttpClient;
import o.LoginUtils;
import o.R2;

/**
 * displays the way to find password back
 */
public class LoginFindPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mailButton;

	private Button phoneButton;

	private ImageButton backButton;

	private EditText accountField;

	private String account;

	/**
	 * Returns the account read on the most recent click, or null before the first click.
	 */
	public static String getAccount(LoginFindPasswordActivity activity) {
		return activity.account;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R2.layout.login_find_password);
		initViews();
		bindListeners();
	}

	private void initViews() {
		mailButton = (Button) findViewById(R2.id.btnFindPwdFromMail);
		phoneButton = (Button) findViewById(R2.id.btnFindPwdFromPhone);
		accountField = (EditText) findViewById(R2.id.edittextAccount);
		backButton = (ImageButton) findViewById(R2.id.ivBack);
	}

	private void bindListeners() {
		mailButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The field is read before any check, and even for the back button, so getAccount always
		// reflects the last click.
		account = accountField.getText().toString();

		// The connectivity check runs for every button. When offline, tapping back shows the toast
		// and then still finishes, because the back check sits outside this if/else.
		if (!LoginUtils.isNetworkAvailable(
				getApplicationContext())) {
			LoginUtils.showToast(
					LoginFindPasswordActivity.this,
					R2.id.contentView, getResources()
							.getString(R2.string.networkIsUnavailable));
		} else {
			// The account is not trimmed, so an input of only spaces passes this check and is
			// sent.
			if (TextUtils.isEmpty(account)) {

				LoginUtils.showToast(
						LoginFindPasswordActivity.this,
						R2.id.contentView, "输入不能为空！");
			} else {
				if (view.getId() == R2.id.btnFindPwdFromMail) {
					findPasswordByEmail();
				} 
				if (view.getId() == R2.id.btnFindPwdFromPhone) {
					checkBindMobile();
				}
			}
		}
		
		if (view.getId() == R2.id.ivBack) {

			finish();

		}
	}

	/**
	 * check user has bind mobile or not
	 */
	private void checkBindMobile() {
		// The signature covers only userid, the one parameter sent with the request.
		String[] signPmtArray = 
			{"userid=" + account};
		
		String sign = LoginUtils.getSign(getApplicationContext(),
				"check_bind_mobile", signPmtArray);
		
		String getUrl = ApiConfig.baseUrl + "?act=check_bind_mobile"
			+ "&sign=" + sign + "&appid="
			+ AppInfo2.getAppId(getApplicationContext()) ;
		
		Log.i("url", getUrl) ;
		
		RequestParams params = new RequestParams();
		params.put("userid", account) ;
		
		Log.i("url", getUrl) ;
		
		HttpClient.get( getUrl, params, new CheckBindMobileCallback(LoginFindPasswordActivity.this) );
	}

	/**
	 * 通过发送邮件来找回密码
	 */
	private void findPasswordByEmail() {
		// Same request shape as checkBindMobile, but signed and sent under act get_email.
		String[] signPmtArray = 
			{"userid=" + account};
		
		String sign = LoginUtils.getSign(getApplicationContext(),
				"get_email", signPmtArray);
		
		String getUrl = ApiConfig.baseUrl + "?act=get_email"
			+ "&sign=" + sign + "&appid="
			+ AppInfo2.getAppId(getApplicationContext()) ;
		
		Log.i("url", getUrl) ;
		
		RequestParams params = new RequestParams();
		params.put("userid", account) ;
		
		HttpClient.get( getUrl, params, new GetEmailCallback(LoginFindPasswordActivity.this));
	}

}
