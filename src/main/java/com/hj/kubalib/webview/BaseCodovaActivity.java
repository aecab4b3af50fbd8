package com.hj.kubalib.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.hj.dictation.util.Logger;
import com.hj.kubalib.BaseFragmentActivity;
import com.hj.kubalib.R;
import com.hj.kubalib.util.BBSUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosts the forum's web pages: a web view over the extend container that subclasses fill, and the
 * page-to-plugin bridge. A page calls window.cordova_bridge.exec(service, action, argsJson).
 */
public abstract class BaseCodovaActivity extends BaseFragmentActivity implements CordovaInterface,
		BaseCodavaListener {

	private static final String TAG = "BaseCodovaActivity";
	private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

	protected WebView mWebView;
	protected String mWebAddress;
	protected Intent mIntent;
	private final Map<String, CordovaPlugin> mPlugins = new HashMap<String, CordovaPlugin>();
	private CordovaPlugin mActivityResultCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_codava_layout);
		mIntent = new Intent();
		CordovaPlugin plugin = new STPlugin();
		plugin.initialize(this);
		mPlugins.put("STPlugin", plugin);
		initView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	protected void initView() {
		mWebView = (WebView) findViewById(R.id.base_codava_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new Bridge(), "cordova_bridge");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				onLoadWebStart(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				onLoadWebComplete(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				onLoadWebFailed(view, failingUrl, description);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return overrideUrlLoading(view, url);
			}
		});
	}

	protected void setTitleText(String title) {
		setTitle(title);
	}

	protected void loadWebContent(boolean clearCache) {
		loadWebContent(mWebAddress, clearCache);
	}

	protected void loadWebContent(String url, boolean clearCache) {
		if (clearCache) {
			mWebView.clearCache(true);
		}
		mWebView.loadUrl(url);
	}

	/** True for a link to another forum topic, which opens in this page. */
	protected boolean checkLinkType(String url) {
		return url != null && url.startsWith(BBSUtil.LEAGUE_DETAIL_ADDRESS);
	}

	@Override
	public void onLoadWebStart(WebView view, String url) {
	}

	@Override
	public void onLoadWebComplete(WebView view, String url) {
	}

	@Override
	public void onLoadWebFailed(WebView view, String failedUrl, String description) {
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean overrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		mActivityResultCallback = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CordovaPlugin callback = mActivityResultCallback;
		if (callback != null) {
			mActivityResultCallback = null;
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** True when the page comes from the forum host or the host this activity loaded. */
	private boolean isTrustedPage(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		return host.equalsIgnoreCase(Uri.parse(BBSUtil.LEAGUE_DETAIL_ADDRESS).getHost())
				|| (mWebAddress != null && host.equalsIgnoreCase(Uri.parse(mWebAddress).getHost()));
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		mActivityResultCallback = plugin;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return THREAD_POOL;
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}

	/** What the page calls; each call runs its plugin on the main thread. */
	final class Bridge {
		@JavascriptInterface
		public void exec(final String service, final String action, final String argsJson) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mWebView == null || !isTrustedPage(mWebView.getUrl())) {
						Logger.error(TAG, "bridge call refused for " + service);
						return;
					}
					CordovaPlugin plugin = mPlugins.get(service);
					if (plugin == null) {
						Logger.error(TAG, "no plugin " + service);
						return;
					}
					try {
						plugin.execute(action, new JSONArray(argsJson == null ? "[]" : argsJson), new CallbackContext());
					} catch (Exception e) {
						Logger.error(TAG, "plugin " + service + "." + action + ": " + e);
					}
				}
			});
		}
	}
}
