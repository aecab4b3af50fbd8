/*
 * Base activity for login screens. A subclass calls initLayout with its layout: the views are
 * looked up by id, the saved username is filled in, and click handlers are attached. The QQ, Sina
 * and Weibo areas each get their own listener object; every other control routes through onClick
 * to the subclass's onViewClick. performLogin shows a loading dialog, signs the account, encrypted
 * password, IP and package, and posts them, handing the reply to LoginVerifyCallback. The inner
 * listener classes pass successful third-party results to the abstract handleJsonResult and
 * onAuthSuccess, and turn failures into a log entry or a toast. Every view field stays null until
 * initLayout runs.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.Locale;

import o.ActivityResultHandler;
import o.ApiConfig;
import o.AppInfo2;
import o.AuthCallback;
import o.AuthException;
import o.AuthListener;
import o.DialogConfig;
import o.DialogHelper;
import o.DialogStyle;
import o.DialogUtils;
import o.HttpClient;
import o.LoginError;
import o.LoginUtils;
import o.LoginVerifyCallback;
import o.NetworkException;
import o.QqLoginClickListener;
import o.R2;
import o.ResponseListener;
import o.SinaLoginClickListener;
import o.SsoHandler;
import o.WeiboLoginClickListener;

import org.json.JSONObject;

/**
 * the base login activity
 */
public abstract class BaseLoginActivity extends BaseActivity implements View.OnClickListener {

	public EditText passwordField;

	public AutoCompleteTextView usernameField;

	public DialogHelper dialogHelper;

	public View registerButton;

	public View clearUserButton;

	public View clearPasswordButton;

	public View loginButton;

	public View qqLoginLayout;

	public View sinaLoginLayout;

	public View weiboLoginLayout;

	public View thirdLoginLayout;

	public View backButton;

	/**
	 * initViews never looks this view up, so bindCommonListeners only binds it if something
	 * assigns it before bindListeners runs.
	 */
	public View thirdButton;

	public TextView forgetPasswordText;

	/**
	 * When non-null, LoginActivity.onActivityResult passes each activity result to this handler
	 * before anything else.
	 */
	public SsoHandler ssoHandler;
	
	/**
	 * Fallback receiver for activity results that LoginActivity.onActivityResult does not match
	 * itself; skipped when null.
	 */
	public ActivityResultHandler activityResultHandler;
	
	public AuthCallback authCallback;
	
	private final String logTag = "loginTag" ;
	
	/**
	 * Built once per activity and reused for every loading dialog that performLogin shows.
	 */
	private DialogConfig dialogConfig = new DialogConfig.Builder().setTimeout(-1).build() ;

	
	public abstract int getLayoutId() ;

	public abstract void initData() ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Views can only be found after setContentView, so initViews must come second; LoginActivity
	 * calls this from onCreate with its own layout id.
	 */
	public void initLayout(int layoutId) {
		setContentView(layoutId);
		initViews();
		// Layouts without the forgot-password view are tolerated: the underlined label is set only
		// when the view exists.
		if (forgetPasswordText != null) {
			forgetPasswordText.setText(Html.fromHtml("<u>忘记密码？</u>"));
		}
	}

	private void initViews() {
		backButton = findViewById(R2.id.ivBack);
		clearPasswordButton = findViewById(R2.id.clearPasswordIV);
		clearUserButton = findViewById(R2.id.clearUserIDIV);
		loginButton = (Button) findViewById(R2.id.button_login);
		registerButton = (Button) findViewById(R2.id.button_register);
		usernameField = (AutoCompleteTextView) findViewById(R2.id.etLoginUsername);
		passwordField = (EditText) findViewById(R2.id.edit_password);
		qqLoginLayout = findViewById(R2.id.loginQQRL);
		sinaLoginLayout = findViewById(R2.id.loginSinaRL);
		weiboLoginLayout = findViewById(R2.id.loginWeiboRL);
		forgetPasswordText = (TextView) findViewById(R2.id.tvForgetPWD);
		thirdLoginLayout = findViewById(R2.id.third_login);
		// The back arrow is forced visible only when the intent carries fromSetting=true;
		// otherwise its visibility comes from the layout.
		if (getIntent().getBooleanExtra("fromSetting", false)) {
			findViewById(R2.id.ivBack).setVisibility(View.VISIBLE);
		}
		usernameField.setText(LoginUtils.getSavedUsername(this));
		// Puts the cursor after the prefilled name; for a saved name "amy" the selection index is
		// 3.
		usernameField.setSelection(LoginUtils.getSavedUsername(this).length());
		bindListeners();
	}
	
	/**
	 * Each bind step checks its view for null first, so a layout that omits any control still
	 * initialises. This method is protected, so subclasses can replace the wiring.
	 */
	protected void bindListeners(){
		bindQqListener() ;
		
		bindSinaListener() ;
		
		bindWeiboListener() ;
		
		bindCommonListeners() ;
	}
	
	private void bindQqListener(){
		if(isViewNull(qqLoginLayout)){
			return ;
		}
		
		qqLoginLayout.setOnClickListener(new QqLoginClickListener(this));
	}

	private void bindSinaListener(){
		if(isViewNull(sinaLoginLayout)){
			return ;
		}
		
		sinaLoginLayout.setOnClickListener(new SinaLoginClickListener(this));
	}
	
	private void bindWeiboListener(){
		if(isViewNull(weiboLoginLayout)){
			return ;
		}
		
		weiboLoginLayout.setOnClickListener(new WeiboLoginClickListener(this));
	}

	
	
	/**
	 * All of these controls share this activity as their listener, so the subclass tells them
	 * apart by view id in onViewClick.
	 */
	private void bindCommonListeners(){
		if(!isViewNull(registerButton)){
			registerButton.setOnClickListener(this);
		}
		
		if(!isViewNull(loginButton)){
			loginButton.setOnClickListener(this);
		}
		
		if(!isViewNull(thirdButton)){
			thirdButton.setOnClickListener(this) ;
		}
		
		if(!isViewNull(clearUserButton)){
			clearUserButton.setOnClickListener(this);
		}
		
		if(!isViewNull(clearPasswordButton)){
			clearPasswordButton.setOnClickListener(this);
		}
		
		if(!isViewNull(backButton)){
			backButton.setOnClickListener(this);
		}
		
		if(!isViewNull(forgetPasswordText)){
			forgetPasswordText.setOnClickListener(this);
		}
	}
	
	private boolean isViewNull(View view){
		return view == null  ;
	}

	/**
	 * The loading dialog is not dismissed here; the reply, success or failure, goes to
	 * LoginVerifyCallback.
	 */
	public void performLogin(String username, String password) {
		DialogUtils.show(BaseLoginActivity.this, "正在登录中……", DialogStyle.LOADING).show(dialogConfig) ;
		
		String packName = AppInfo2.getPackageName(getApplicationContext());
		// The password is encrypted with mode 0 and lower-cased using the default locale. The same
		// value goes into both the signature and the posted body.
		String savedPassword = LoginUtils.encrypt(password, 0).toLowerCase(Locale.getDefault()) ;

		String ip = LoginUtils.getIp(getApplicationContext());

		// These entries repeat the account, password, ip and package values posted below, so a
		// change to one of them must be made in both places.
		String[] signPmtArray = { 
				"account=" + username,
				"password=" + savedPassword, 
				"ip=" + ip,
				"package=" + packName };
		String sign = LoginUtils.getSign(getApplicationContext(),
				"loginverify", signPmtArray);

		RequestParams params = new RequestParams();
		params.put("account", username);
		params.put("password", savedPassword);
		params.put("ip", ip);
		params.put("sign", sign);
		params.put("act", "loginverify");
		params.put("appid",
				AppInfo2.getAppId(getApplicationContext()));
		params.put("package", packName);

		// The sign, act and appid values appear both in this query string and in the POST body.
		String getUrl = ApiConfig.baseUrl + "?act=loginverify&sign="
				+ sign + "&appid="
				+ AppInfo2.getAppId(getApplicationContext());

		HttpClient.post(getUrl, params, new LoginVerifyCallback(BaseLoginActivity.this) );
	}
	
	/**
	 * deal with the onclick event
	 */
	@Override
	public void onClick(View view) {
		// Every click is forwarded unchanged; the subclass decides what each view does.
		onViewClick(view) ;
	}
	
	public abstract void onViewClick(View view) ;
	
	
	/**
	 * The broadcast carries a fixed package-name extra and the username currently stored by
	 * LoginUtils.
	 */
	public void sendLoginSuccessBroadcast() {
		Intent intent = new Intent("android.app.QUAVIVIK_LOGINSUCCESSFULLY");
		intent.putExtra("pushservice_key_packagename", "com.hj.dictation");
		intent.putExtra("pushservice_key_user", LoginUtils.getUsername(this));
		sendBroadcast(intent);
	}
	
	public abstract void handleActivityResult(int requestCode, int resultCode, Intent data) ;
	
	public abstract void handleIntent(Intent intent) ;

	public abstract void handleJsonResult(JSONObject response) ;
	
	public abstract void onAuthSuccess(Bundle bundle) ;
	
	/**
	 * Adapts a ResponseListener: JSON replies go to handleJsonResult, cancellation is ignored, and
	 * errors are only logged under logTag, with nothing shown to the user.
	 */
	public class LoginListener implements ResponseListener {

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(JSONObject response) {
			handleJsonResult(response) ;
		}

		@Override
		public void onError(LoginError error) {
			Log.e(logTag, error.message) ;
		}

	}
	
	/**
	 * Auth failures show a toast in contentView: one for cancel, one for a general error, and the
	 * network-unavailable string for network errors. Success hands the values Bundle to
	 * onAuthSuccess.
	 */
	public class BaseLoginCallback implements AuthListener{

		@Override
		public void onCancel() {
			LoginUtils.showToast(BaseLoginActivity.this,
					R2.id.contentView, "取消");
		}

		@Override
		public void onError(AuthException ex) {
			LoginUtils.showToast(BaseLoginActivity.this,
					R2.id.contentView, "出现异常，请重试！");
		}

		@Override
		public void onNetworkError(NetworkException ex) {
			LoginUtils.showToast(BaseLoginActivity.this,
					R2.id.contentView, getResources().getString(R2.string.networkIsUnavailable) );
		}

		@Override
		public void onSuccess(Bundle values) {
			onAuthSuccess(values) ;
		}
	 
		
	}
}
