/*
 * Account-binding screen hosting a WebView. onCreate configures the WebView (JavaScript and
 * plugins on, BindWebViewClient attached) and then starts BindUrlTask. Before the task runs, the
 * progress bar is shown. In the background, buildBindUrl turns the intent's "plat" and "json"
 * extras into a URL. Back on the main thread, the WebView loads that URL. The back key always
 * closes the activity.
 */
package com.quavivik.loginmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import o.ApiConfig;
import o.AppInfo2;
import o.BindWebViewClient;
import o.HttpPoster;
import o.R2;

/**
 * 主要用于帐号绑定操作
 * 
 */
public class BindActivity extends BaseActivity {

	private WebView webView ;
	
	private ProgressBar progressBar ;
	
	/**
	 * Created at field initialisation with a reference to this activity, then attached to the
	 * WebView in onCreate.
	 */
	private WebViewClient webViewClient = new BindWebViewClient(BindActivity.this) ;
	
	/**
	 * @return the progressBar
	 */
	public static ProgressBar getProgressBar(BindActivity activity) {
		// A static accessor, so code outside this class can reach the progress bar through an
		// activity instance.
		return activity.progressBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		
		setContentView(R2.layout.base_login_bind);
		
		webView = (WebView)findViewById(R2.id.webView) ;
		// A style value of 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		webView.setScrollBarStyle(0) ;
		progressBar = (ProgressBar)findViewById(R2.id.progressBar) ;
		WebSettings settings = webView.getSettings() ;
		settings.setJavaScriptEnabled(true) ;
		settings.setPluginState( WebSettings.PluginState.ON );
		settings.setNeedInitialFocus(false) ;
		
		webView.setWebViewClient(webViewClient) ;
		
		// Started last so that the WebView is fully configured before loadBindUrl uses it.
		new BindUrlTask().execute() ;
		
	}

	class BindUrlTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			return prepareBindUrl(params);
		}

		@Override
		protected void onPostExecute(String url) {
			loadBindUrl(url) ;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute() ;
			
			// Runs on the main thread before doInBackground, so the progress bar appears before
			// any network work.
			getProgressBar(BindActivity.this).setVisibility(View.VISIBLE) ;
		}
		
		protected void loadBindUrl(String url){
			super.onPostExecute(url) ;
			
			webView.loadUrl(url) ;
		}
		
		/**
		 * Any exception from buildBindUrl is printed and null is returned, which onPostExecute
		 * then passes to loadUrl.
		 */
		protected String prepareBindUrl(Void... params){
			String url = null ;
			Intent intent = getIntent() ;
			try {
				url = buildBindUrl(webView, intent);
			} catch (Exception e) {
				e.printStackTrace() ;
			}
			return url ;
		}
	}
	
	/**
	 * Posts platform, resultjson, source and package as form fields through HttpPoster. It then
	 * returns bindUrl plus a query string of platform, resultjson and source, each encoded with
	 * Uri.encode; package is not in the query. For plat "sina", the result begins bindUrl +
	 * "?platform=sina&resultjson=". When reached through BindUrlTask, this runs on the task's
	 * background thread.
	 */
	public String buildBindUrl(WebView view, Intent intent) {
		String url = ApiConfig.bindUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", intent.getStringExtra("plat"));
		params.put("resultjson", intent.getStringExtra("json"));
		params.put("source", AppInfo2.getSource(this));
		params.put("package", AppInfo2.getPackageName(BindActivity.this));

		String getData = "?platform=" + Uri.encode(intent.getStringExtra("plat"))
				+ "&resultjson=" + Uri.encode(intent.getStringExtra("json")) + "&source="
				+ Uri.encode(AppInfo2.getSource(getApplicationContext()));

		HttpPoster.post(url, params, null, null);

		Log.i("bindUrl", url);
		return url + getData;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity outright; it does not step back through the WebView's
		// page history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
