package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.BrowserRegistry;
import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.R;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.actionbar.CookieSyncHelper;
import com.quavivik.browser.config.ConfigWithWebView;
import com.quavivik.browser.sonic.HJSonicRuntimeImpl;
import com.quavivik.browser.sonic.SonicSessionClientImpl;
import com.quavivik.browser.util.AssetReader;
import com.quavivik.browser.util.MimeTypeLoader;
import com.quavivik.browser.util.PageMonitor;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.loading.FailPage;
import com.quavivik.browser.view.loading.LoadingView;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Also serves as the web view's download listener, as a login listener that reloads the page when
 * the session changes, and as the JSSDK listener that exposes newly added JS events to the page.
 */
public class HJWebViewLayout extends FrameLayout implements DownloadListener,
        LoginSessionManager.LoginListener, JSSDK.OnJSEventAddListener {
	
	/**
	 * Header name under which interceptRequest puts the app's user agent into each request's
	 * header map.
	 */
	public static final String USER_AGENT_KEY = "HJUserAgent";
	public static final String FILE_PREFIX = "file://";
	public static final String ANDROID_ASSET = "android_asset";
	public static final String ABOUT_BLANK = "about:blank";
	/**
	 * notifyPageFinished treats a URL equal to this marker like about:blank and does not pass it
	 * on to the listener.
	 */
	public static final String ERROR_PAGE_MARKER = "找不到网页";
	public static final String CHARSET_UTF8 = "UTF-8";
	
    private final static String HTTP_SCHEME = "http";
    
    private final static String HTTPS_SCHEME = "https";
	
    protected String localBaseUrl = "http://local.webapp.example/";
	
    private String webCoreType = "SYS";

    /** 网络超时 */
    private long threeGTimeout = 2500, twoGTimeout = 3500, otherNetworkTimeout = 2200;

    /**
     * Created only when loadingEnabled is true; every use checks that flag first, so it is never
     * touched while null.
     */
    private LoadingView loadingView;

    /**
     * Failure page, made visible by handleLoadResult when a load failed and hidden when it
     * succeeded.
     */
    private FailPage statusView;
    
    private RelativeLayout rootLayout;

    HJWebView webView;
    
    private ProgressBar progressBar;
    
    TouchListener touchListener;
    
    WebViewListener webViewListener;

    /**
     * Used only for the session-expired redirect in shouldOverrideUrl.
     */
    private CookieSyncHelper loginHelper;
    
    /**
     * Non-null while a full-screen view from the chrome client is attached to the decor view,
     * which makes showCustomView act as a toggle.
     */
    private View customView;
    
    private WebChromeClient.CustomViewCallback customViewCallback;
    
    private boolean loadingEnabled = true;
    
    boolean optionEnabled = false;
    
    private boolean transparentBackground = false;
    
    /**
     * Set to true by the error callbacks during a load and read by onPageFinished, which passes it
     * to handleLoadResult; setLoadError can also set or reset it.
     */
    boolean loadError;
    /**
     * When true, the next handleLoadResult clears the back-forward history once and resets the
     * flag.
     */
    boolean needsHistoryClear;
    
    /**
     * Address actually handed to the web view: the caller's URL, or localBaseUrl plus the file
     * name for local pages.
     */
    String currentUrl;
    
    private boolean sonicEnabled = false;
    
    Context context;
    
    /**
     * Saved by showCustomView before going full-screen and restored by hideCustomView, together
     * with savedOrientation.
     */
    private int savedSystemUiVisibility;
    
    private int savedOrientation;
    
    /**
     * Key for WebViewCache registrations; taken from webSettings, or set to currentUrl by
     * resolveUrl when still empty, and used again by release to unregister.
     */
    private String tag;
    
    /** 是否第一次加载 */
    private boolean firstLoad;

    /**
     * Bridge exposed to page scripts under the name HJApp; release detaches it from the context
     * and web view.
     */
    private BrowserServiceEvent jsBridge;
	
    /**
     * Set in onPageStarted; onPageFinished subtracts it to get the page load time in milliseconds.
     */
    private long pageStartTime;
    
    String failingUrl;
    
    private String localDirectory;
    
    private String originalUrl;
    
    /**
     * Construction time; startLoading logs the milliseconds elapsed since then.
     */
    private long initStartTime;
    
    HJWebViewDebugPanel debugPanel;
    
    /**
     * Replaced with a fresh list holding one entry on each resolveUrl call.
     */
    private ArrayList<HJWebViewLog> debugLogs;
    
    /**
     * Created only when a Sonic session exists; startLoading uses it instead of loadUrl when
     * non-null.
     */
    private SonicSessionClientImpl sonicClient;
    
    private SonicSession sonicSession;
    
    /**
     * Built from webSettings in loadWithBridge and null before that; loadUrl reads it without a
     * null check, so loadWithBridge must run before any loadUrl call.
     */
    private ConfigWithWebView config;
    
    /**
     * Settings registered in WebViewCache for the tag, or BrowserManager's default config when
     * none are registered.
     */
    private WebActivityConfig webSettings;
    
	/**
	 * Constructors that take a tag look up their settings in WebViewCache under it; a null or
	 * unknown tag falls back to the default config.
	 */
	public HJWebViewLayout(Context context, String tag) {
		super(context);
		initLayoutWithConfig(context, tag);
	}
	
	/**
	 * Inflation constructor: no tag is available, so settings always come from the default config.
	 */
	public HJWebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes, String tag) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayoutWithConfig(context, tag);
    }
	
	public HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr, String tag) {
        super(context, attrs,defStyleAttr);
        initLayoutWithConfig(context, tag);
    }
	
	public HJWebViewLayout(Context context, AttributeSet attrs, String tag) {
        super(context, attrs);
        initLayoutWithConfig(context, tag);
    }
	
	/**
	 * Order matters here: webSettings must be resolved before initViews reads it, and initViews
	 * must find webView and create statusView before the later steps attach settings and listeners
	 * to them.
	 */
	@SuppressWarnings("static-access")
	private void initLayoutWithConfig(Context context, String tag) {
		firstLoad = true;
		this.context = context;
		initStartTime = System.currentTimeMillis();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.web_browser_web_view_layout, this);
        
        WebViewCache webViewCache = WebViewCache.getInstance();
        this.webSettings = (WebActivityConfig) webViewCache.getConfig(tag);
        
        if(this.webSettings == null){
        	this.webSettings = BrowserManager.getInstance().getDefaultConfig();
        }
        
        // Sonic is enabled globally through BrowserManager, not per settings object.
        this.sonicEnabled = BrowserManager.getInstance().isSonicEnabled();
        
        initViews();
        configureWebView();
        setupWebViewListener();
        setupStatusListener();
    }
	
	private void initLayout(Context context) {
	    this.context = context;
	    initStartTime = System.currentTimeMillis();
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.web_browser_web_view_layout, this);
	    if (this.webSettings == null) {
	      this.webSettings = BrowserManager.getInstance().getDefaultConfig();
	    }
	    initViews();
	    configureWebView();
	    setupWebViewListener();
	    setupStatusListener();
	}
	
	/**
	 * Creates a Sonic session for the URL and binds a client to it; startLoading later drives the
	 * page through that client instead of loadUrl.
	 */
	public void prepareSonicSession(String url) {
	    // The engine is created once, on first use, with a runtime bound to this layout's web
	    // view.
	    if (!SonicEngine.isGetInstanceAllowed()) {
	      SonicEngine.createInstance(new HJSonicRuntimeImpl(context.getApplicationContext(), webView), new SonicConfig.Builder().build());
	    }
	    SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
	    // Sessions do not start on creation; startLoading starts them through clientReady.
	    builder.setSupportLocalServer(true).setAutoStartWhenCreate(false);

	    // Cleared first so that a null session or a thrown exception leaves sonicClient null, and
	    // startLoading then falls back to loadUrl.
	    this.sonicClient = null;
	    try {
	      this.sonicSession = SonicEngine.getInstance().createSession(url, builder.build());
	      if (null != this.sonicSession) {
	        this.sonicClient = new SonicSessionClientImpl();
	        this.sonicSession.bindClient(this.sonicClient);
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	private void setupStatusListener(){
	    statusView.setListener(new HJWebViewLayoutErrorListener(this));
	}
	
	private void setupWebViewListener(){
	    webView.setLoadingVisibilityListener(new HJWebViewLoadingVisibilityListener(this));
	}
	
	/**
	 * Shows the overlay only when it exists and isLoadableUrl accepts the URL; otherwise nothing
	 * changes.
	 */
	public void showLoadingForUrl(String url) {
		
	    if (this.loadingEnabled && isLoadableUrl(this.context, url)) {
	      this.loadingView.setVisible(Boolean.valueOf(true));
	    }
	}
	
	public String getCurrentUrl() {
		return this.currentUrl;
	}
	
	/**
	 * Reads the inflated views, copies display flags from webSettings into fields, applies the web
	 * view settings and builds the overlays.
	 */
	private void initViews(){
		rootLayout = (RelativeLayout) findViewById(R.id.root_view);
		webView = (HJWebView) findViewById(R.id.web_view);
		
	    loginHelper = new CookieSyncHelper();
	    
	    if(webSettings != null){
	        this.optionEnabled = webSettings.isOptionEnabled();
	        this.transparentBackground = webSettings.isTransparentBackground();
	        this.loadingEnabled = webSettings.isLoadingEnabled();
	        
	        this.webView.applyPrimarySetting(webSettings.getPrimarySetting());
	        this.webView.applySecondarySetting(webSettings.getSecondarySetting());
	        // May be empty here; resolveUrl later replaces an empty tag with currentUrl.
	        tag = webSettings.getTag();
	    }
	    
	    // 需要 透明
	    if(transparentBackground){
	        LogUtil.debug("oncreate -> mIsTransparentBackground");
	        webView.setBackgroundColor(Color.TRANSPARENT);
	    }
	    
	    /** FailPage set parms */
	    statusView = new FailPage(this.context, webSettings);
	    // The failure page and loading view are added after the inflated children, so they draw
	    // above the web view; the loading view starts visible.
	    rootLayout.addView(statusView);
	    
		/** Loading */
	    if (loadingEnabled) {
				loadingView = new LoadingView(this.context, webSettings);
				rootLayout.addView(loadingView);
				loadingView.setVisible(Boolean.valueOf(true));
		}
	    /** hide progress */
	    progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
	    progressBar.setVisibility(this.transparentBackground ? View.GONE : View.VISIBLE);
	    // Keeps the progress bar above the overlays that were just added.
	    progressBar.bringToFront();
	    
	    LogUtil.debug("kkkkkkkk", "system core");
	}
	
	public void setBackgroundTransparent(boolean isTransparent) {
	    this.transparentBackground = isTransparent;
	    if (this.transparentBackground) {
	      LogUtil.debug("set onSetBackgroundTransparent true");
	    } else {
	      LogUtil.debug("set onSetBackgroundTransparent false");
	    }
	    // Both the web view and the root are recoloured, because either one showing white would
	    // hide a transparent page behind it.
	    this.webView.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
	    this.rootLayout.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
	}
	
	/**
	 * Turns on JavaScript, DOM storage and databases, registers the bridge under HJApp, and routes
	 * downloads and touches to this layout.
	 */
	private void configureWebView(){
	    if (webView != null) {
	        try {
	        	 webView.getSettings().setJavaScriptEnabled(true);
	        	 webView.getSettings().setDomStorageEnabled(true);
	             webView.getSettings().setDatabaseEnabled(true);
	        	 webView.addJavascriptInterface(jsBridge, "HJApp");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Downloads go to onDownloadStart, which hands them to another app.
	        webView.setDownloadListener(this);
	        webView.setOnTouchListener(new HJWebViewLayoutTouchListener(this));
	    }
	}
	
	/**
	 * A URL is loadable if it points into android_asset, or if the network is up and it holds more
	 * than just an http or https scheme prefix. A URL that is exactly the prefix fails the length
	 * test. The mounted term ignores the argument: once a local page has been resolved, every URL
	 * counts as loadable even when offline.
	 */
	private boolean isLoadableUrl(Context context, String url) {
		
	    boolean asset = !TextUtils.isEmpty(url) && url.contains("android_asset");
	    boolean http = !TextUtils.isEmpty(url) && NetworkUtils.isNetworkConnected(context) && url.contains("http://") && url.length() > "http://".length();
	    boolean https = !TextUtils.isEmpty(url) && NetworkUtils.isNetworkConnected(context) && url.contains("https://") && url.length() > "https://".length();
	    
	    boolean mounted = !TextUtils.isEmpty(this.currentUrl) && !TextUtils.isEmpty(this.localDirectory);
	    
	    return (asset || http || mounted || https);
  	}
	
	/**
	 * Refreshes or writes the login cookies first; the HJWebViewLayoutLoadTask built with this
	 * context and URL is passed as the continuation that performs the load.
	 */
	private void loadAfterLoginCheck(Context context, String url) {
	    if (this.webView != null) {
	      CookieSyncHelper.refreshOrWriteCookies(context, new HJWebViewLayoutLoadTask(this, context, url));
	    }
	}
	
	/**
	 * Does nothing when the URL is empty or the device is offline. Otherwise it picks one of three
	 * paths: a direct load with headers when config asks for it, a cookie-refreshed load for
	 * remote pages, or a plain load for localBaseUrl pages.
	 */
	public void loadUrl(String url) {
		
	    if (!TextUtils.isEmpty(url) && NetworkUtils.isNetworkConnected(this.context)) {
	      if (this.config.isLoadUrlDirectly()) {
	    	  WebViewUtils.loadUrlWithHeaders(this.context, this.webView, url);
	      } else if ((this.webView != null) && (!url.contains(this.localBaseUrl))) {
	    	  
	    	  loadAfterLoginCheck(this.context, url);
	      } else if (this.webView != null) {
	    	  // Local pages skip the cookie step; interceptUrl answers their requests from
	    	  // localDirectory.
	    	  this.webView.loadUrl(url);
	      }
	    }
	}
	
	/**
	 * Registers the bridge under HJApp, syncs the JSSDK debug flag from config, and binds the
	 * bridge to this web view and context.
	 */
	@JavascriptInterface
  	@SuppressLint("AddJavascriptInterface")
	public void setJsBridge(BrowserServiceEvent jsBridge) {
		
		webView.addJavascriptInterface(jsBridge, "HJApp");
		
	    if (this.config != null) {
	    	JSSDK.getInstance().setDebug( this.config.isDebug());
	    }
	    this.jsBridge = jsBridge;
	    if (jsBridge != null) {
	    	jsBridge.setJSCallback(this.webView);
	    	jsBridge.registerContext(context);
	    }
	    
	    // Makes this layout JSSDK's JS event listener; release sets it back to null.
	    JSSDK.getInstance().setOnJSEventAddListener(this);
	}
	
	/**
	 * Main entry point for loading: config must be built from webSettings here, before initAndLoad
	 * reaches loadUrl.
	 */
	public void loadWithBridge(String url, BrowserServiceEvent jsBridge) {
		
	    config = this.webSettings.createWebActivityParams();
	    
	    initAndLoad(url, jsBridge);
	}
	
	/**
	 * The order is required: the bridge comes first, then resolveUrl fixes currentUrl and tag.
	 * Cache registration uses that tag, and the Sonic session must exist before startLoading
	 * checks sonicClient.
	 */
	private void initAndLoad(String url, BrowserServiceEvent jsBridge) {
		
	    // A null bridge is replaced by the one from the default config.
	    setJsBridge(jsBridge == null ? BrowserManager.getInstance().getDefaultConfig().getJsBridge() : jsBridge);
	    resolveUrl(url);
	    
	    LogUtil.debug("KKKKK mtag: " + tag);

	    this.webSettings.setTag(tag);
	    // Registrations are keyed by tag, and release removes them with the same key.
	    WebViewCache.getInstance().addTagWebView(tag, this.webView);
	    WebViewCache.getInstance().addLifecycleListener(tag, this.webSettings.getLifecycleListener());
	    WebViewCache.getInstance().addActiveWebView(this.webView);
	    WebViewCache.getInstance().addActiveConfig(this.webSettings);
	    if (sonicEnabled) {
	      prepareSonicSession(currentUrl);
	    }

	    startLoading(currentUrl);
	}
	
	/**
	 * Empty URLs are ignored. If the URL is not loadable or the network is down, the failure page
	 * is shown first, but the load is still attempted, so a later successful finish hides it
	 * again.
	 */
	private void startLoading(String url) {
	    if (!TextUtils.isEmpty(url)) {
	      if ((!isLoadableUrl(this.context, url)) || (!NetworkUtils.isNetworkConnected(context))) {
	    	  handleLoadResult(true,url);
	      } else if (statusView != null) {
	        statusView.setVisible(Boolean.valueOf(false));
	      }
	      
	      if ((this.sonicEnabled) && (this.sonicClient != null)) {
	        // The Sonic client gets the web view and the Sonic setting from webSettings;
	        // clientReady then lets the session deliver the page.
	        this.sonicClient.init(getContext(), Boolean.valueOf(this.webSettings.getSonicSetting()), this.webView);
	        this.sonicClient.clientReady();
	      } else {
	    	  loadUrl(url);
	      }
	      LogUtil.debug("kkkkkkkk", "webview initTime " + String.valueOf(System.currentTimeMillis() - this.initStartTime));
	    }
	}
	
	private void resolveUrl(String url) {
	    this.originalUrl = url;
	    this.currentUrl = url;
	    boolean loadLocal = false;
	    
	    if ((!TextUtils.isEmpty(url)) && ((url.startsWith("data://")) || (url.startsWith("asset://")))) {
	    	loadLocal = true;
	    }
	    
	    // Runs before any rewrite, so the log shows the caller's URL.
	    addLoadLog(loadLocal);
	    
	    String fileName;
	    
	    if (loadLocal) {
	    	
	    	String[] parts = url.split("/");
	    	// A URL ending in a slash yields an empty file name, so localDirectory then takes the
	    	// whole remainder and currentUrl is just localBaseUrl.
	    	fileName = parts[(parts.length - 1)];
	    	
	    	if (url.startsWith("data://")) {
	    		this.localDirectory = url.substring("file://".length() - 1, url.length() - fileName.length());
	    	} else if (url.startsWith("asset://")) {
	    		this.localDirectory = url.substring("asset://".length() - 1, url.length() - fileName.length());
	    	}
	    	this.currentUrl = (this.localBaseUrl + fileName);
	    	LogUtil.info("mLocalPath:" + this.localDirectory + ",mUrl:" + this.currentUrl);
	    }
	    
	    if (TextUtils.isEmpty(tag)) {
	    	tag = currentUrl;
	    }
	}
	
	/**
	 * Starts a new debug log list holding one entry that records whether the load is offline or
	 * online.
	 */
	private void addLoadLog(boolean loadLocal) {
	    HJWebViewLog wspLog;
	    
	    if (loadLocal) {
	    	wspLog = new HJWebViewLog("load offline path:" + currentUrl, HJLogType.DEBUG,HJWebViewLog.NATIVE);
	    } else {
	    	wspLog = new HJWebViewLog("load online url:" + currentUrl, HJLogType.DEBUG,HJWebViewLog.NATIVE);
	    }
	    
	    this.debugLogs = new ArrayList<HJWebViewLog>();
	    this.debugLogs.add(wspLog);
	}
	
	/**
	 * If config intercepts back presses, the page's JS onBackPressed handler decides. Otherwise a
	 * WebViewFilter gets the first chance: the one from config, else the global one. Only when it
	 * does not accept is history used.
	 */
	public void onBackPressed(BackListenerAdapter backListener) {
	    if ((this.config != null) && (this.config.isInterceptBackPressed())) {
	      JSEvent.callOriginalJSMethod(this.webView, "onBackPressed", "");
	    }
	    else {
	      BrowserManager.WebViewFilter wvf;
	      if ((this.config != null) && (this.config.getMenuStyle() != null)) {
	        wvf = this.config.getMenuStyle();
	      } else {
	        wvf = BrowserManager.getInstance().getWebViewFilter();
	      }
	      
	      boolean accept = false;
	      if (wvf != null) {
	        accept = wvf.accept(this.webView);
	      }
	      
	      if (!accept) {
	    	  
	        String url = this.webView.getUrl();
	        if ((this.webView != null) && (this.webView.canGoBack())) {
	          // Back is only handled when the current index is above 0; at index 0 nothing happens
	          // even though canGoBack was true.
	          WebBackForwardList webBackForwardList = this.webView.copyBackForwardList();
	          if ((webBackForwardList != null) && (webBackForwardList.getCurrentIndex() > 0)) {
	            int counts = 0;
	            WebHistoryItem webHistoryItem = null;
	            // Counts how many entries at the end of the history equal the current URL,
	            // stopping at the first different one. For example, history A, B, B with current B
	            // gives 2.
	            for (int i = webBackForwardList.getSize() - 1; i < webBackForwardList.getSize(); i--) {
	              webHistoryItem = webBackForwardList.getItemAtIndex(i);
	              String urlInStack = null;
	              
	              if (webHistoryItem != null) {
	            	  urlInStack = webHistoryItem.getUrl();
	              }
	              
	              if (!TextUtils.equals(urlInStack, url)) {
	            	  break;
	              }
	              counts++;
	            }
	            
	            // With count 2 in the A, B, B example the view goes back two steps to A and the
	            // listener gets -2. When every entry equals the current URL, the screen closes
	            // instead, and a count of 0 falls back to one goBack.
	            if (counts > 0) {
	              if (counts == webBackForwardList.getSize()) {
	            	  finishOrNotify(backListener);
	              } else {
	                this.webView.goBackOrForward(-counts);
	                if (backListener != null) {
	                	backListener.onGoBack(-counts);
	                }
	              }
	            }
	            else {
	              this.webView.goBack();
	            }
	          }
	        } else {
	          finishOrNotify(backListener);
	        }
	      }
	    }
	  }
	
	 /**
	  * Prefers the listener's onClose; without a listener, an Activity context is finished; with
	  * neither, nothing happens.
	  */
	 private void finishOrNotify(BackListenerAdapter onWebViewLayoutBackListener) {
		 if (onWebViewLayoutBackListener != null) {
			 onWebViewLayoutBackListener.onClose();
		 } else if ((this.context != null) && ((this.context instanceof Activity))) {
			 ((Activity) this.context).finish();
		 }
	 }
	 
	  public void setProgress(int progress)
	  {
	    if (this.progressBar != null)
	      this.progressBar.setProgress(progress);
	  }
	  
	  public void setProgressVisible(boolean visible)
	  {
	    if (this.progressBar != null)
	      this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	  }
	  
	  /**
	   * Being offline always counts as a failure, whatever the caller passed. On a transparent
	   * layout a failure shows a toast and finishes an Activity context, since there is no visible
	   * failure page to show. In all cases the loading view is hidden and the failure page
	   * visibility follows the result.
	   */
	  void handleLoadResult(boolean loadFailed, String url) {
	    /** 判断网络 */
	    if (!NetworkUtils.isNetworkConnected(context)) {
	      loadFailed = true;
	    }
	    
	    this.loadError = loadFailed;
	    this.failingUrl = url;
	    
	    if ((loadFailed) && (this.transparentBackground)) {
	      ToastUtils.showToast(this.context, R.string.web_browser_loading_fail_transparent);
	      if ((this.context != null) && ((this.context instanceof Activity))) {
	        ((Activity) this.context).finish();
	      }
	    }
	    
	    if (this.loadingEnabled) {
	      this.loadingView.setVisible(Boolean.valueOf(false));
	    }
	    
	    if (loadFailed) {
	        LogUtil.debug("iswebviewError");
	    }
	    
	    this.statusView.setVisible(Boolean.valueOf(loadFailed));

	    // History is cleared at most once per set of needsHistoryClear, after the load result is
	    // known.
	    if (this.needsHistoryClear) {
	      this.webView.clearHistory();
	      this.needsHistoryClear = false;
	    }
	  }
	  
	  public void setTouchListener(TouchListener touchListener) {
	    this.touchListener = touchListener;
	  }
	  
	  /**
	   * Starts the load timer, records the core type and URL in BrowserRegistry, sends a debug
	   * entry, then forwards to the listener.
	   */
	  public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    this.pageStartTime = System.currentTimeMillis();
		    LogUtil.info("Onpage start web view life cycle:" + url);
		    BrowserRegistry.getInstance().putStringValue("webview_core", "Sys");
		    BrowserRegistry.getInstance().putStringValue("url", url);
		    sendDebugInfo(new HJWebViewLog("load url:" + url, HJLogType.DEBUG,HJWebViewLog.WEB));
		    
		    if (this.webViewListener != null) {
		    	this.webViewListener.onPageStarted(view, url, favicon);
		    }
		}
	  
	  /**
	   * Measures the load time, reports it only for the first finished page of this layout, then
	   * applies loadError through handleLoadResult.
	   */
	  public void onPageFinished(WebView view, String url) {
		    long pageTime = System.currentTimeMillis() - this.pageStartTime;
		    sendDebugInfo(new HJWebViewLog("load time:" + pageTime, HJLogType.DEBUG,HJWebViewLog.WEB));

		    LogUtil.debug("kkkkkkkk", "sys webview url : " + url + " isFirstLoad ： " + this.firstLoad);
		    if (firstLoad) {
				LogUtil.debug("kkkkkkkk","sys webview loadTime : " + pageTime );
				BrowserRegistry.getInstance().putStringValue("load_time", Long.toString(pageTime));
				PageMonitor.report(this.context, pageTime);
				firstLoad = false;
		     }

	    // The error callbacks run before this, so loadError already tells whether this load
	    // failed.
	    handleLoadResult(this.loadError,url);

	    if ((this.sonicEnabled) && (this.sonicSession != null)) {
	      // Tells the Sonic session client that the page is done.
	      this.sonicSession.getSessionClient().pageFinish(url);
	    }
	  }

	/**
	 * Shows the bar while progress is below 100 when the settings enable it, and keeps it hidden
	 * otherwise.
	 */
	public void onProgressChanged(WebView webView, int progress) {
		if (this.webSettings.isProgressBarEnabled()) {
			setProgressVisible(progress < 100);
		} else if (this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
		}

		// Values from 40 to 90 jump to 90, so the bar moves ahead quickly in the middle: 55 shows
		// as 90, while 30 and 95 show unchanged.
		if ((progress >= 40) && (progress <= 90)) {
			progress = 90;
		}

		setProgress(progress);
	}
    
    /**
     * Only works with an Activity context. A second call while a custom view is attached hides it
     * instead of showing the new one. It saves the system UI flags and orientation, attaches the
     * view full-size to the decor view, hides system bars and forces landscape.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	public void showCustomView(View view,WebChromeClient.CustomViewCallback customViewCallback){
        //判断上下文
        if(this.context == null || !(this.context instanceof Activity)){
            return;
        }
        Activity activity = (Activity)this.context;
        if(this.customView != null){
            hideCustomView();
        }else{
            this.customView = view;
            this.savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            this.savedOrientation = activity.getRequestedOrientation();
            this.customViewCallback = customViewCallback;
            //全屏显示
            FrameLayout decorView = (FrameLayout)activity.getWindow().getDecorView();
            if(decorView != null && this.customView != null){
                decorView.addView(this.customView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            if(activity.getWindow() != null && activity.getWindow().getDecorView() != null){
                // On API 16 and above the first branch applies; below 16 only hiding the
                // navigation bar is requested.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }else{
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
            //设置activity横屏显示
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Detaches the custom view, restores the saved system UI flags and orientation, then tells the
     * chrome client the view is gone. The callback is dropped afterwards so it is called at most
     * once.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	public void hideCustomView(){
        //判断上下文
        if(this.context == null || !(this.context instanceof Activity)){
            return;
        }
        Activity activity = (Activity)this.context;
        FrameLayout decorVIew = (FrameLayout)activity.getWindow().getDecorView();
        if(decorVIew != null){
            if(this.customView != null){
                decorVIew.removeView(this.customView);
            }
        }
        this.customView = null;
        if(activity.getWindow() != null&& activity.getWindow().getDecorView() != null){
            activity.getWindow().getDecorView().setSystemUiVisibility(this.savedSystemUiVisibility);
        }
        activity.setRequestedOrientation(this.savedOrientation);
        if(this.customViewCallback != null){
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }
    }
    
    /**
     * The file chooser overloads only forward to webViewListener, and do nothing when it is not
     * set.
     */
    public void openFileChooser(ValueCallback uploadFile) {
    	if (this.webViewListener != null) {
    		this.webViewListener.openFileChooser(uploadFile);
    	}
    }
    
    public void openFileChooser( ValueCallback uploadFile, String acceptType) {
    	if (this.webViewListener != null) {
    		this.webViewListener.openFileChooser(uploadFile, acceptType);
    	}
    }
    
    public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
    	if (this.webViewListener != null) {
    		this.webViewListener.openFileChooser(uploadFile, acceptType, capture);
    	}
    }
    
	/**
	 * Returns false without a listener, telling the caller that no chooser was opened.
	 */
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {

		if (this.webViewListener != null) {
			return this.webViewListener.onShowFileChooser(webView,
					filePathCallback, fileChooserParams);
		} else {
			return false;
		}
	}
    
    /**
     * Forwards finished pages to the listener, except about:blank and the error-page marker, and
     * only while a context exists.
     */
    public void notifyPageFinished(WebView webView, String url) {
    	boolean isFinish = !TextUtils.equals(url, ABOUT_BLANK) && !TextUtils.equals(url, ERROR_PAGE_MARKER);
    	
	    if ((this.context != null) && (isFinish) && (this.webViewListener != null)) {
	    	this.webViewListener.onPageFinished(webView, url);
	    }
	}
    
	/**
	 * Returns true when the URL is handled here and the web view must not load it. A URL filter
	 * from config, else the global one, gets the first chance. If it declines, non-http and
	 * non-file schemes are handed to the system, and the session-expired page triggers a cookie
	 * resync.
	 */
	public boolean shouldOverrideUrl(WebView webView, String url) {
	    LogUtil.debug("shouldOverrideUrlLoading");
	    LogUtil.debug("url: "+url);
	    // Checks and, if needed, refreshes the login cookies on every navigation before any
	    // filtering.
	    CookieSyncHelper.refreshIfInvalid(this.context, "check_in_load_url");
	    boolean hasIntercept = false;
	    
	    BrowserManager.UrlFilter filter;
	    if ((this.config != null) && (this.config.getNavStyle() != null)) {
	      filter = this.config.getNavStyle();
	    } else {
	      filter = BrowserManager.getInstance().getUrlFilter();
	    }

	    if (filter != null) {
	      hasIntercept = filter.accept(webView, url);
	    }
	    if (!hasIntercept){
	    	// The https test adds nothing because such URLs also start with http. Custom schemes
	    	// are consumed even when no activity can open them, so the web view never tries to
	    	// load them.
	    	if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file:")) {
		        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
		          
		          this.context.startActivity(intent);
		        }
		        hasIntercept = true;
		        
		      } else if  (url.contains("pass.webapp.example/m/expired.aspx")) {
		    	  // Syncs cookies for the expired page against currentUrl.
		    	  // HJWebViewLayoutFlagCallback and HJWebViewLayoutReloadTask are passed in to
		    	  // continue once the sync is done.
		    	  this.loginHelper.syncCookieOnMainThread(this.context,webView,url,
		          this.currentUrl,
		          new HJWebViewLayoutFlagCallback(this), 
		          new HJWebViewLayoutReloadTask(this, webView));
		        
		        hasIntercept = true;
		     }
	    }
	    return hasIntercept;
	  }
	
	/**
	 * Uploaded-resource URLs are checked first, then anything under localBaseUrl; a null result
	 * lets the web view fetch the URL itself.
	 */
	public WebResourceResponse interceptUrl(WebView view, String url) {
	    WebResourceResponse response = null;
	    
	    if (url.contains("hjlocalresource://")) {
	        response = handleUploadResource(url);
	      } else if (url.contains(this.localBaseUrl)) {
	        response = handleLocalResource(url);
	      }
	    return response;
	}
    
    /**
     * Puts the user agent into the request's header map under USER_AGENT_KEY, then delegates to
     * interceptUrl with the URL string.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request){
        //在此统一加入UA参数
        request.getRequestHeaders().put(HJWebViewLayout.USER_AGENT_KEY, AppManager.getInstance().getUserAgent());
        
        String url = request.getUrl().toString();
        return interceptUrl(view, url);
    }
    
    /**
     * Records the error code for monitoring and marks the load as failed; the failure page itself
     * appears when onPageFinished runs handleLoadResult.
     */
    public void onReceivedError(WebView webView, int errorCode, String description,
		      String failingUrl) {
		    BrowserRegistry.getInstance().putStringValue("error_code", Integer.toString(errorCode));
		    PageMonitor.sendBiData(context);

		    this.failingUrl = failingUrl;
		    this.loadError = true;
		    sendDebugInfo(new HJWebViewLog("On Received Error:" + description + ",error code:" + errorCode + ",failing url:" + failingUrl, HJLogType.DEBUG,HJWebViewLog.WEB));
	}
    
    /**
     * Same as onReceivedError, but the failing URL recorded is currentUrl rather than the failing
     * request's URL.
     */
    @TargetApi(Build.VERSION_CODES.M)
	public void onReceivedRequestError(WebView webView,
			WebResourceRequest request, WebResourceError error) {
		BrowserRegistry.getInstance().putStringValue("error_code",Integer.toString(error.getErrorCode()));
		PageMonitor.sendBiData(context);
		
		this.failingUrl = this.currentUrl;
		this.loadError = true;
		
		sendDebugInfo(new HJWebViewLog("On Received Error:" +error.getDescription().toString() + ",error code:" + error.getErrorCode() + ",failing url:" + this.currentUrl, HJLogType.DEBUG,HJWebViewLog.WEB));
	}
    
    public void setLoadError(boolean isError) {
    	this.loadError = isError;
	}
    
    /**
     * Sends the console text to the debug listener and returns false, so the message is not
     * reported as handled.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		sendDebugInfo(new HJWebViewLog(consoleMessage.message(), HJLogType.DEBUG,HJWebViewLog.WEB));
		return false;
	}
    
    /** 分发DebugInfo */
    private void sendDebugInfo(HJWebViewLog wspLog) {
    	// Debug entries are dropped when JSSDK has no debug listener.
    	if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
    		JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(wspLog);
    	}
    }
	
    /**
     * Maps a URL under localBaseUrl to a file name by cutting off the fragment and then the query.
     * For example, localBaseUrl plus js/app.js?v=2#top gives js/app.js. The file is read from
     * assets or from localDirectory, and the response is null when it cannot be opened.
     */
    private WebResourceResponse handleLocalResource(String url) {
        String temp = url.substring(this.localBaseUrl.length(), url.length());
        String[] names = temp.split("#");
        String fileName = names[0];
        if(!TextUtils.isEmpty(fileName) && fileName.contains("?")){
            names = fileName.split("\\?");
            fileName = names[0];
        }
        LogUtil.info("handleLocalResourceRequest url:"+url+",fileName:"+fileName);
        InputStream is = null;
        if(this.localDirectory.contains(ANDROID_ASSET + "/") || this.originalUrl.startsWith("asset://")){
            String filePath = fileName;
            if(this.originalUrl.startsWith("asset://")){
                filePath = this.localDirectory.substring(1,this.localDirectory.length()) + fileName;
            }
            is = AssetReader.openAsset(this.context, filePath);
        }else{
            try{
                String sdCardPath = this.localDirectory + fileName;
                File file = new File(sdCardPath);
                // Files whose canonical path leaves localDirectory are treated as missing, so the
                // response is null.
                if (!isInsideDirectory(new File(this.localDirectory), file)) {
                    throw new FileNotFoundException(sdCardPath);
                }
                is = new FileInputStream(file);
                LogUtil.info("read offline sdcard file:"+sdCardPath);
            }catch(FileNotFoundException ex){
            	sendDebugInfo(new HJWebViewLog("read offline sdcard file:"+ex.toString(), HJLogType.DEBUG,HJWebViewLog.NATIVE));
                ex.printStackTrace();
            }
        }
        WebResourceResponse response = null;
        if(is != null){
            // The MIME type comes from the text after the last dot, looked up in the map loaded
            // from mime.txt. An unknown suffix, or a name without a dot, gives a null type but
            // still a response.
            names = fileName.split("\\.");
            String suffix = names[names.length - 1];
            Map<String,String> map = MimeTypeLoader.loadMimeTypes(this.context, "mime.txt");
            String mimeType = map.get(suffix);
            response = new WebResourceResponse(mimeType, CHARSET_UTF8, is);
        }
        return response;
    }
    
    /**
     * Compares canonical paths, which resolve .. segments and links. For example, base /sdcard/app
     * and file /sdcard/app/../other/x resolve to /sdcard/other/x, which is outside. The separator
     * appended to the base keeps /sdcard/app2 from matching /sdcard/app. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Serves a resource whose path was registered in HJUploadResourceMap for this URL. Paths under
     * the asset prefix are opened from assets and others as files. An empty path or a failed open
     * gives null.
     */
    private WebResourceResponse handleUploadResource(String url){
        String path = HJUploadResourceMap.getPath(url);
        LogUtil.info("handleLocalResourceRequest url:"+url+",path:"+path);
        
        InputStream is = null;
        WebResourceResponse response = null;
        
        if(TextUtils.isEmpty(path)){
            return response;
        }
        
        try{
            // An asset prefix with nothing after it also gives null.
            if(path.contains("file:///android_asset/")){
                path = path.substring("file:///android_asset/".length(), path.length());
                if(TextUtils.isEmpty(path)){
                    return response;
                }
                is = AssetReader.openAsset(this.context, path);
            }else{
                File file = new File(path);
                is = new FileInputStream(file);
                LogUtil.info("read offline sdcard file:"+path);
            }
        }catch(Exception ex){
            sendDebugInfo(new HJWebViewLog("read offline sdcard file:" + ex.toString(), HJLogType.DEBUG,HJWebViewLog.NATIVE));
            ex.printStackTrace();
        }

        // The content type is chosen by file suffix, as in handleLocalResource.
        if(is != null){
            String[] names = path.split("\\.");
            String suffix = names[names.length - 1];
            Map<String, String> map = MimeTypeLoader.loadMimeTypes(this.context, "mime.txt");
            String mimeType = map.get(suffix);
            response = new WebResourceResponse(mimeType, CHARSET_UTF8, is);
        }
        return response;
    }
	
    /**
     * Reloads the current page through the cookie step so it reflects the new login state; local
     * pages under localBaseUrl are left alone.
     */
    @Override
    public void onLogin() {
        if ((this.webView == null) || (this.currentUrl.contains(this.localBaseUrl))) {
            return;
        }
        loadAfterLoginCheck(this.context, this.webView.getUrl());
    }
    
    /**
     * Same reload as onLogin, for the logged-out state.
     */
    @Override
    public void onLogout() {
        if ((this.webView == null) || (this.currentUrl.contains(this.localBaseUrl))) {
            return;
        }
        loadAfterLoginCheck(this.context, this.webView.getUrl());
    }
    
    /**
     * Hands the download URL to any activity that views it; exceptions, such as no matching
     * activity, are only printed.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    	
        try{
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.context.startActivity(intent);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Tears down in order: Sonic session, bridge links, the cache entries keyed by tag, the JSSDK
     * listeners, and the web view last. The layout cannot load again afterwards.
     */
    public void release() {
        if (sonicEnabled && (sonicSession != null)) {
            sonicSession.destroy();
            sonicSession = null;
        }

        if (jsBridge != null) {
            jsBridge.registerContext(null);
            jsBridge.setJSCallback(null);
        }
        
        jsBridge = null;
        
        WebViewCache.getInstance().removeTagWebView(tag);
        WebViewCache.getInstance().removeLifecycleListener(tag);
        WebViewCache.getInstance().removeActiveWebView(webView);
        WebViewCache.getInstance().removeActiveConfig();
        
        JSSDK.getInstance().setOnDebugInfoListener(null);
        JSSDK.getInstance().setOnJSEventAddListener(null);
        destroyWebView();
    }
    
    /**
     * The web view is removed from its parent before destroy, and its child views are cleared; the
     * browser frame callback is reset in any case.
     */
    private void destroyWebView(){
    	if(webView != null){
    		ViewGroup vp = (ViewGroup)webView.getParent();
    		if(vp != null){
    			vp.removeView(webView);
    			webView.removeAllViews();
    		}
    		webView.destroy();
    	}
    	WebViewUtils.resetBrowserFrameCallback();
    }
    
	  @Override
	  @SuppressLint("AddJavascriptInterface")
	  public void onJSEventAdd(JSEvent jsEvent) {
		  this.webView.addJavascriptInterface(jsEvent, "HJApp");
	  }
	  
	  @SuppressWarnings("static-access")
	  @Override
	  protected void onAttachedToWindow() {
	    // Login listening is tied to window attachment: added here and removed on detach, so a
	    // detached layout does not reload on login changes.
	    super.onAttachedToWindow();
	    LoginSessionManager.getInstance().addLoginListener(this);
	  }
	  
	  @SuppressWarnings("static-access")
	  @Override
	  protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    LoginSessionManager.getInstance().removeLoginListener(this);
	  }
	  
	public HJWebView getWebView() {
		return webView;
	}
	  
	public void setWebViewListener(WebViewListener webViewListener) {
	    this.webViewListener = webViewListener;
	}
	
	/**
	 * Compares endTime with the timeout for the current network class: 3500 for level 2, 2500 for
	 * level 3 and 2200 for Wi-Fi; other types are not compared.
	 */
	public void checkTimeout(long startTime, long endTime) {
		Locale defaultLocale = BrowserManager.getInstance().getLocale();
	    if (defaultLocale == null) {
	      defaultLocale = Locale.getDefault();
	    }
	    int type = NetworkUtils.getNetworkType(this.context);
	    switch (type) {
	    case NetworkUtils.NETWORK_LEVEL_2:
	      if (endTime >= this.twoGTimeout) {
	      }
	      break;
	    case NetworkUtils.NETWORK_LEVEL_3:
	      if (endTime >= this.threeGTimeout) {
	      }
	      break;
	    case NetworkUtils.NETWORK_WIFI_TYPE:
	      if (endTime >= this.otherNetworkTimeout) {
	      }
	      break;
	    default:
	      break;
	    }
	  }
	
	/**
	 * Host callbacks for page start and finish and for the file chooser variants; every call from
	 * the layout is skipped when no listener is set.
	 */
	public interface WebViewListener {
		
	    void onPageStarted(WebView view, String url, Bitmap favicon);
	    
	    void onPageFinished(WebView view, String url);
	    
		void openFileChooser(ValueCallback uploadFile);
	    
		void openFileChooser(ValueCallback uploadFile, String acceptType);
	    
		void openFileChooser(ValueCallback uploadFile, String acceptType, String capture);
	    
		boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,WebChromeClient.FileChooserParams fileChooserParams);
	}
	  
	public interface TouchListener {

		boolean onTouch(View view, MotionEvent event);
	}
	  
	/**
	 * onGoBack receives the negative number of history steps taken; onClose is called when back
	 * navigation should close the screen.
	 */
	public interface BackListener {

		void onGoBack(int offset);

		void onClose();
	}
	  
	/**
	 * Empty defaults, so callers override only the callbacks they need.
	 */
	public static abstract class BackListenerAdapter implements
			BackListener {

		@Override
		public void onGoBack(int offset) {

		}

		@Override
		public void onClose() {

		}
	}
}
