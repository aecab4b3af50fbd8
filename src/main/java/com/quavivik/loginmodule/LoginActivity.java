/*
 * Concrete login screen. onCreate builds the SessionStore and then inflates the layout through
 * initLayout. Clicks are dispatched by view id: login validates input and connectivity and calls
 * performLogin; register and forgot-password open other activities; back finishes. Third-party
 * results arrive as QQ JSON in handleJsonResult or as a Sina Bundle in onAuthSuccess. Both store
 * tokens and run LoginTask. If the server knows the account, the user info is saved and the screen
 * closes. Otherwise BindActivity opens with request code 3, and onActivityResult finishes as
 * logged in when it returns.
 */
package com.quavivik.loginmodule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import o.AppInfo2;
import o.HttpClient;
import o.LoginUtils;
import o.R2;
import o.SessionHelper;
import o.SessionStore;
import o.SinaToken;
import o.SinaTokenStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this activity mainly used for user login
 */
public class LoginActivity extends BaseLoginActivity {
	
	private String username;

	private String password;

	/**
	 * Created in onCreate before any handler can run; the QQ and Sina handlers write their tokens
	 * into it.
	 */
	private SessionStore sessionStore = null;
	
	/**
	 * The action sent by sendLoginBroadcast when a third-party login completes.
	 */
	private static final String loginAction = "com.hj.nce.action_login" ; // 登陆action


	public static void sendLoginBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(loginAction);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sessionStore = new SessionStore(this);
		initLayout(R2.layout.base_activity_login);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public int getLayoutId() {
		// onCreate passes its layout straight to initLayout and does not call this method.
		return 0;
	}

	@Override
	public void onViewClick(View view) {
		int id = view.getId() ;
			
		if (id == R2.id.button_login) {
			// The username is trimmed but the password is not, so "  bob " becomes "bob" while
			// spaces in a password are kept.
			username = usernameField.getText().toString().trim();
			password = passwordField.getText().toString();

			// Either field empty means a toast and an early return, before any network check.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				LoginUtils.showToast(LoginActivity.this,
						R2.id.contentView, "用户名或密码不能为空");
				return;
			}

			boolean flag = LoginUtils.isNetworkAvailable(getApplicationContext());

			if (flag) {
				performLogin(username, password);
			} else {
				LoginUtils.showToast(LoginActivity.this,
						R2.id.contentView, getResources().getString(R2.string.networkIsUnavailable));
			}

		}

		// These are separate if blocks, not else-ifs; because the ids differ, at most one branch
		// acts per click.
		if (id == R2.id.button_register) {

			boolean flag = LoginUtils.isNetworkAvailable(getApplicationContext());

			if (flag) {
				openActivity(new Intent(LoginActivity.this,
						RegisterActivity.class));
			} else {
				LoginUtils.showToast(LoginActivity.this,
						R2.id.contentView, getResources().getString(R2.string.networkIsUnavailable));
			}
		}

		if (view.getId() == R2.id.ivBack) {

			finish();

		}
		
		if (view.getId() == R2.id.tvForgetPWD) {

			boolean flag = LoginUtils.isNetworkAvailable(getApplicationContext());

			if (flag) {
				openActivity(new Intent(LoginActivity.this,
						LoginFindPasswordActivity.class));
			} else {
				LoginUtils.showToast(LoginActivity.this,
						R2.id.contentView, getResources().getString(R2.string.networkIsUnavailable) );
			}

		}
	}

	@Override
	public void handleIntent(Intent intent) {
		
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * 处理json对象
	 */
	@Override
	public void handleJsonResult(JSONObject response) {
		// getString throws at the first missing key, so the remaining fields keep "". For example,
		// a reply without "access_token" leaves accessToken and expires_in empty while openId is
		// set.
		String openId = "";
		String accessToken = "";
		String expires_in = "";
		try {
			openId = response.getString("openid");
			accessToken = response.getString("access_token");
			expires_in = response.getString("expires_in");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sessionStore.setQqExpiresIn(expires_in);
		sessionStore.setQqOpenId(openId);
		sessionStore.setQqAccessToken(accessToken);

		SessionHelper.saveSession(this, accessToken, accessToken);

		// LoginTask reads its arguments by position: 0 is the platform, 1 is the raw JSON passed
		// on to BindActivity, 2 is the uid (here the QQ openid).
		new LoginTask().execute(
				"qq",
				response.toString(),
				openId);
	}  

	@Override
	public void onAuthSuccess(Bundle values) {
		/* 在这里进行第三方登陆回来后的回掉方法 */
		String uid = values.getString("uid");
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// Every Bundle key is copied via getString. Non-string values come back null, and
		// JSONObject.put with a null value removes the key, so those entries are left out of the
		// JSON.
		Set<String> key = values.keySet();

		JSONObject json = new JSONObject();
		for (String k : key) {
			try {
				json.put(k, values.getString(k));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The Sina token and expiry are kept twice: in SinaTokenStore and in sessionStore.
		SinaTokenStore.save(LoginActivity.this, new SinaToken(token,
				expires_in));

		sessionStore.setSinaAccessToken(token);
		sessionStore.setSinaExpiresIn(expires_in);

		new LoginTask().execute("sina",
				json.toString(),
				uid);
	}

	/**
	 * Saves the user info with an empty string as the fourth argument, then in order sends the
	 * login broadcast, sets the logged-in flag, sends the success broadcast and finishes.
	 * LoginTask calls it from doInBackground.
	 */
	public void saveSessionAndFinish(String username, String uid,
			String token, String sso_token) {
		LoginUtils.saveUserInfo( 
				getApplicationContext(), 
				username,
				uid , 
				"" ,
				token, 
				sso_token );
		sendLoginBroadcast(LoginActivity.this);
		LoginUtils.setLoggedIn(LoginActivity.this, true) ;
		sendLoginSuccessBroadcast() ;
		finish() ;
	}
	
	/***
	 * 第三方登陆
	 */
	public class LoginTask extends AsyncTask<String, Void, Integer> {

		private ProgressDialog loadingDialog;

		private String uid = "";

		private String uname = "";

		private String emailString = "";

		/**
		 * onPostExecute branches on these codes. Any other result, such as the 999 used for
		 * exceptions, only dismisses the dialog.
		 */
		public final int SUCCESS_CODE = 1;

		public final int BIND_CODE = 0;

		private String plat = "";

		private String json = "";

		public LoginTask() {
			loadingDialog = new ProgressDialog(LoginActivity.this);
			loadingDialog.setMessage("正在登录，请稍候");
			loadingDialog.setIndeterminate(true);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int resultCode = 999;

			try {
				Map<String, String> entities = new HashMap<String, String>();
				plat = params[0];

				json = params[1];
				entities.put("plat", plat);
				entities.put("uid", params[2]);
				entities.put(
						"package",
						AppInfo2
								.getPackageName(getApplicationContext()));

				String result = HttpClient.post("http://app.example/outapp/handle/mobile.ashx", entities,
						null, null);

				JSONObject jsonObject = new JSONObject(result);

				// Only ret 0 counts as an existing account; every other value leads to the bind
				// flow.
				int code = jsonObject.getInt("ret");

				if (code == 0) {

					JSONObject dataObject = jsonObject.getJSONObject("data");

					// uid is read as an int and turned into a string; a non-int value throws,
					// which yields 999.
					uid = String.valueOf(dataObject.getInt("uid"));
					uname = dataObject.getString("uname");
					// token and sso_token are optional in the reply and default to "".
					String token = dataObject.has("token") ? dataObject
							.getString("token") : "";
					String sso_token = dataObject.has("sso_token") ? dataObject
							.getString("sso_token") : "";

					saveSessionAndFinish(uname, uid, token, sso_token);

					resultCode = SUCCESS_CODE;
				} else {
					resultCode = BIND_CODE;
				}

			} catch (Exception e) {
				resultCode = 999;
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(Integer result) {

			loadingDialog.dismiss();

			if (result == SUCCESS_CODE) {
				finish();
			} else if (result == BIND_CODE) {
				Intent bindIntent = new Intent(LoginActivity.this,
						BindActivity.class);
				bindIntent.putExtra("plat", plat);
				bindIntent.putExtra("json", json);

				// Request code 3 is the value onActivityResult checks for a completed bind.
				startActivityForResult(bindIntent, 3);
			}
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// handleResult runs whenever ssoHandler exists. If it returns false, only request 3 with
		// data is acted on, and the method returns. If it returns true, or there is no handler,
		// the checks below run.
		if (ssoHandler != null
				&& !ssoHandler.handleResult(requestCode, resultCode,
						data)) {

			try {
				if (data != null && requestCode != 2 && requestCode == 3) {
					LoginUtils.setLoggedIn(LoginActivity.this, true) ;
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		if (resultCode == 1
				&& requestCode == 1) {

			String userName = data
					.getStringExtra("userName");

			// The one-argument URLDecoder.decode uses the platform default charset; "a%40b"
			// becomes "a@b". The password is cleared so that it must be typed again.
			usernameField.setText(URLDecoder.decode(userName));
			passwordField.setText("");

		} else if (resultCode == 1
				&& requestCode == 3) {
			
			LoginUtils.setLoggedIn(LoginActivity.this, true) ;
			
			finish();

		} else {
			// Any result not matched above goes to activityResultHandler when one is set.
			if(activityResultHandler != null){
				activityResultHandler.handleResult(requestCode, resultCode, data) ;
			}
		}
	}
	
}
