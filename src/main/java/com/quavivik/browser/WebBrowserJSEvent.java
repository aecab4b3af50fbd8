/*
 * Defines the native methods that page JavaScript can call through the WebView bridge, one per
 * service such as login, register, share, the loading indicator and the installed-app check. Each
 * method takes the raw JSON argument string and a callback id from the page. It passes them, with
 * a new model object and a matching processor, to runJSEvent, inherited from JSEvent. Hosts
 * subclass this class to add more methods of the same shape and pass the subclass to
 * HJWebBrowserSDK.start.
 */
package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.model.AddMessageData;
import com.quavivik.browser.model.CheckAppExistData;
import com.quavivik.browser.model.HideLoadingData;
import com.quavivik.browser.model.ServiceEnvironment;
import com.quavivik.browser.model.ServiceLogin;
import com.quavivik.browser.model.ServiceRefreshToken;
import com.quavivik.browser.model.ServiceRegister;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShowLoadingData;
import com.quavivik.browser.processor.AddMessageDataProcessor;
import com.quavivik.browser.processor.CheckAppExistDataProcessor;
import com.quavivik.browser.processor.HideLoadingDataProcessor;
import com.quavivik.browser.processor.InstantShareInfoDataProcessor;
import com.quavivik.browser.processor.ServiceEnvironmentDataProcessor;
import com.quavivik.browser.processor.ServiceLoginDataProcessor;
import com.quavivik.browser.processor.ServiceRefreshTokenDataProcessor;
import com.quavivik.browser.processor.ServiceRegisterDataProcessor;
import com.quavivik.browser.processor.ShareInfoDataProcessor;
import com.quavivik.browser.processor.ShowLoadingDataProcessor;
import com.quavivik.js.JSEvent;

/**
 * JS桥接类继承该类</br>
 * 增加自己的Api,使用@JavascriptInterface注释</br>
 * 格式:public void YourAPIName(String jsonData, String callbackId){}</br>
 */
public class WebBrowserJSEvent extends JSEvent {
    //账户登录api
    @JavascriptInterface
    public void service_login(String jsonData, String callbackId){
        // A new model and processor are made for every call, so nothing parsed for one page call
        // carries over to the next. Android runs @JavascriptInterface methods on a background
        // thread, not the UI thread.
        runJSEvent(jsonData, callbackId,new ServiceLogin(),new ServiceLoginDataProcessor());
    }
    //账户注册api
    @JavascriptInterface
    public void service_register(String jsonData, String callbackId){
        runJSEvent(jsonData, callbackId,new ServiceRegister(),new ServiceRegisterDataProcessor());
    }
    //分享api
    @JavascriptInterface
    public void service_share(String jsonData, String callbackId){
        // Share parses ShareInfo; instant share parses ShareData, which adds the platform to share to.
        runJSEvent(jsonData, callbackId,new ShareInfo(),new ShareInfoDataProcessor());
    }
    //即时分享api
    @JavascriptInterface
    public void service_instantShare(String jsonData, String callbackId){
        // The JSON and callback id are handed on exactly as the page sent them; all interpretation
        // happens in runJSEvent and the processor.
        runJSEvent(jsonData, callbackId,new ShareData(),new InstantShareInfoDataProcessor());
    }
    //获取环境变量
    @JavascriptInterface
    public void service_getEnvironment(String jsonData, String callbackId){
        runJSEvent(jsonData, callbackId,new ServiceEnvironment(),new ServiceEnvironmentDataProcessor());
    }
    //刷新Token
    @JavascriptInterface
    public void service_refreshToken(String jsonData, String callbackId){
        runJSEvent(jsonData, callbackId,new ServiceRefreshToken(),new ServiceRefreshTokenDataProcessor());
    }
    //app是否安装
    @JavascriptInterface
    public void service_isAppExist(String jsonData, String callbackId){
        runJSEvent(jsonData, callbackId,new CheckAppExistData(),new CheckAppExistDataProcessor());
    }
    //隐藏loading进度图标
    @JavascriptInterface
    public void service_hideLoading(String jsonData, String callbackId){
        // Hide and show are separate bridge methods, each with its own model and processor, so the
        // page calls each one by name.
        runJSEvent(jsonData, callbackId,new HideLoadingData(),new HideLoadingDataProcessor());
    }
    //显示loading进度图标
    @JavascriptInterface
    public void service_showLoading(String jsonData, String callbackId){
        runJSEvent(jsonData, callbackId,new ShowLoadingData(),new ShowLoadingDataProcessor());
    }
    //增加消息提示框
    @JavascriptInterface
    public void service_addMessage(String jsonData, String callbackId){
        runJSEvent(jsonData, callbackId,new AddMessageData(),new AddMessageDataProcessor());
    }
}
