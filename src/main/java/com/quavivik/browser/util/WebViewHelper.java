/*
 * Helpers for X5HJWebView: clearing a static browser-frame callback by reflection, invoking a
 * public no-argument method by name, loading a URL with account, agent and domain headers after
 * extending the user agent, and detaching and destroying a view. The two load methods follow the
 * same steps; loadUrlWithCallback only adds a hook between setting the user agent and loading.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.app.AppManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WebViewHelper {
	/**
	 * 通过反射清空 BrowserFrame 的静态 sConfigCallback
	 */
	public static void disableWebViewConfigCallback(){
		// Below API 16 the class holding the field is found through the types of the view's
		// mWebViewCore and mBrowserFrame fields; from 16 on android.webkit.BrowserFrame is looked
		// up by name.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
			try {
				Class webViewCoreClass=X5HJWebView.class.getDeclaredField("mWebViewCore").getType();
				Class browserFrameClass=webViewCoreClass.getDeclaredField("mBrowserFrame").getType();
				Field sConfigCallbackFile=browserFrameClass.getDeclaredField("sConfigCallback");
				sConfigCallbackFile.setAccessible(true);
				// A null target is used because the field is static.
				sConfigCallbackFile.set(null, null);
			} catch (NoSuchFieldException | IllegalAccessException e) {
			}
			// Returns so the newer lookup does not also run on older versions.
			return;
		}
		
		try {
			// Where the class or field does not exist the exception is caught and nothing happens.
			Field sConfigCallback=Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
			if(sConfigCallback!=null){
				  sConfigCallback.setAccessible(true);  
				  sConfigCallback.set(null, null);  
			}
		} catch (NoSuchFieldException | ClassNotFoundException
				| IllegalAccessException e) {
		}
	}
	
	public static void invokeNoArgMethod(X5HJWebView webView,String methodName){
		if(webView==null){
			return;
		}
		try {
			// getMethod finds public methods only, inherited ones included, and the null array
			// means no arguments; reflective failures are printed, not thrown.
			webView.getClass().getMethod(methodName).invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e){
			e.printStackTrace();
		} catch (InvocationTargetException e){
			e.printStackTrace();
		} catch (NoSuchMethodException e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 为WebView的URL添加headers
	 */
	public static void loadUrlWithHeaders(Context context,X5HJWebView webView,String url){
		if(context==null || webView==null){
			return ;
		}
		
		try {
			Map<String, String> headers=new HashMap<String, String>();
			
			// Header values are read from the account, app and browser singletons at each call.
			headers.put(ACCESS_TOKEN_KEY, AccountManager2.getInstance().getAccessToken());
			headers.put(USER_AGENT_KEY, AppManager.getInstance().getUserAgent());
			// This method reads the domain from BrowserDefaults, while loadUrlWithCallback reads
			// it from BrowserManager2.
			headers.put(USER_DOMAIN_KEY, BrowserDefaults.getUserDomain());
			
			if(webView.getSettings()!=null){
				// The user agent is set before loadUrl so the new load uses it.
				webView.getSettings().setUserAgentString(buildUserAgent(context, webView));
			}
			
			// A null or empty url reloads the view's current URL with fresh headers.
			String loadUrl=TextUtils.isEmpty(url)?webView.getUrl():url;
			webView.loadUrl(loadUrl,headers);
			
			if(webView.getSettings()!=null){
				LogUtil.info("new_userAgent: "+webView.getSettings().getUserAgentString());
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void loadUrlWithCallback(Context context, X5HJWebView webView, String url, PreLoadCallback callback){
		if(context == null || webView == null){
			return ;
		}
		try {
			Map<String, String> headerMap = new HashMap<>();
			headerMap.put(ACCESS_TOKEN_KEY, AccountManager2.getInstance().getAccessToken());
			headerMap.put(USER_AGENT_KEY, AppManager.getInstance().getUserAgent());
			headerMap.put(USER_DOMAIN_KEY, BrowserManager2.getUserDomain());
			if(webView.getSettings()!=null){
				webView.getSettings().setUserAgentString(buildUserAgent(context, webView));
			}
			// onPrepare runs on the caller's thread after the agent is set and before loading.
			if(callback != null)
				callback.onPrepare();

			String loadUrl = TextUtils.isEmpty(url) ? webView.getUrl() : url;
			webView.loadUrl(loadUrl, headerMap);
			if(webView.getSettings()!=null){
				LogUtil.info("new_userAgent: "+webView.getSettings().getUserAgentString());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 彻底移除 WebView
	 */
	public static void removeWebView(X5HJWebView hjWebView){
		if(hjWebView == null){
			return ;
		}
		ViewGroup parent = (ViewGroup) hjWebView.getParent();
		if(parent !=null){
		    // The view from getView is removed from the parent, and child views are cleared only
		    // when a parent existed.
		    parent.removeView(hjWebView.getView());
		    hjWebView.removeAllViews();
		}
		// Destroyed in every case, so the view must not be used after this call.
		hjWebView.destroy();
	}
	public interface PreLoadCallback{
		/**
		 * called after the user-agent is set and before the url is loaded
		 */
		void onPrepare();
	}
	
	/**
	 * Header name for the app-wide user agent value.
	 */
	public static final String USER_AGENT_KEY="HJUserAgent";
	
	/**
	 * Header name for the current account's access token.
	 */
	public static final String ACCESS_TOKEN_KEY="access_token";
	
	/**
	 * Header name for the user domain value.
	 */
	public static final String USER_DOMAIN_KEY="X-USER-DOMAIN";


	
	/**
	 * Example: a settings agent "Mozilla/5.0" in package "a.b" becomes "Mozilla/5.0/HJApp
	 * 1.0/a.b".
	 */
	public static String buildUserAgent(Context context,X5HJWebView webView){
		String userAgent="";
		if(webView==null || webView.getSettings()==null){
			// Without a view or its settings the app-wide agent is returned unchanged.
			userAgent=AppManager.getInstance().getUserAgent();
			return userAgent;
		}
		
		userAgent=webView.getSettings().getUserAgentString();
		
		String defaultUserAgent="/HJApp 1.0/"+context.getPackageName();
		// The contains check stops repeated loads from appending the suffix again.
		if(userAgent!=null && !userAgent.contains(defaultUserAgent)){
			userAgent+=defaultUserAgent;
		}
		return userAgent;
	}
	
}
