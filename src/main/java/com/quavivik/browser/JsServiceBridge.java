/*
 * Exposes named entry points that page JavaScript can call once this object is registered on a web
 * view, and routes each one to runJSEvent with a new model object for that call's data and a
 * processor. Ten entry points take their processor from an abstract factory method, so a subclass
 * such as DefaultJsServiceBridge picks the implementation. The other four build a fixed processor
 * class here, which a subclass can change only by overriding the entry point itself. methodName
 * and jsonData are passed through unchanged.
 */
package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.handler.AddMessageProcessor;
import com.quavivik.browser.handler.CheckPackageInstalledProcessor;
import com.quavivik.browser.handler.HideActionBarDataProcessor;
import com.quavivik.browser.handler.HideLoadingDataProcessor;
import com.quavivik.browser.handler.LoginProcessor;
import com.quavivik.browser.handler.SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.handler.SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.handler.ShareProcessor;
import com.quavivik.browser.handler.ShowActionBarDataProcessor;
import com.quavivik.browser.handler.ShowLoadingDataProcessor;
import com.quavivik.browser.model.HNFPData;
import com.quavivik.browser.model.HideActionBarData;
import com.quavivik.browser.model.HideLoadingData;
import com.quavivik.browser.model.MessageData;
import com.quavivik.browser.model.PackageData;
import com.quavivik.browser.model.ServiceEnvironmentData;
import com.quavivik.browser.model.ServiceLogin;
import com.quavivik.browser.model.SetBackgroundNotTransparentData;
import com.quavivik.browser.model.SetBackgroundTransparentData;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShowActionBarData;
import com.quavivik.browser.model.ShowLoadingData;
import com.quavivik.js.processor.BaseDataProcessor;

public abstract class JsServiceBridge extends BrowserServiceEvent {
    @JavascriptInterface
    public void hnfp_x2(String methodName, String jsonData) {
        // A new HNFPData is built on each call, so no parsed state carries over between calls; the
        // x2, x3 and x5 variants differ only in which factory supplies the processor.
        runJSEvent(methodName, jsonData, new HNFPData(), getX2HNFPProcessor());
    }

    @JavascriptInterface
    public void hnfp_x3(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new HNFPData(), getX3HNFPProcessor());
    }

    @JavascriptInterface
    public void hnfp_x5(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new HNFPData(), getX5HNFPProcessor());
    }

    /**
     * Example: a page calling service_showActionBar runs getShowActionBarDataProcessor, which in
     * DefaultJsServiceBridge returns a new EnableX5WebViewFlagProcessor, and passes it with a new
     * ShowActionBarData to runJSEvent.
     */
    @JavascriptInterface
    public void service_showActionBar(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new ShowActionBarData(), getShowActionBarDataProcessor());
    }

    @JavascriptInterface
    public void service_hideActionBar(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new HideActionBarData(), getHideActionBarDataProcessor());
    }

    @JavascriptInterface
    public void service_setBackgroundTransparent(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new SetBackgroundTransparentData(), getSetBackgroundTransparentDataProcessor());
    }

    @JavascriptInterface
    public void service_setBackgroundNotTransparent(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new SetBackgroundNotTransparentData(), getSetBackgroundNotTransparentDataProcessor());
    }

    @JavascriptInterface
    public void service_hideLoading(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new HideLoadingData(), getHideLoadingDataProcessor());
    }

    @JavascriptInterface
    public void service_showLoading(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new ShowLoadingData(), getShowLoadingDataProcessor());
    }

    @JavascriptInterface
    public void service_getEnvironment(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new ServiceEnvironmentData(), getServiceEnvironmentDataProcessor());
    }

    /**
     * From here down, the processors are constructed directly rather than through a factory hook.
     */
    @JavascriptInterface
    public void service_share(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new ShareData(), new ShareProcessor());
    }

    @JavascriptInterface
    public void service_login(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new ServiceLogin(), new LoginProcessor());
    }

    @JavascriptInterface
    public void service_addMessage(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new MessageData(), new AddMessageProcessor());
    }

    @JavascriptInterface
    public void service_isAppExist(String methodName, String jsonData) {
        runJSEvent(methodName, jsonData, new PackageData(), new CheckPackageInstalledProcessor());
    }

    /**
     * Each hook is called once per matching JavaScript call, so an implementation that returns a
     * new object gives every call its own processor. Narrow return types such as
     * HideActionBarDataProcessor limit which classes a subclass may return.
     */
    protected abstract HideActionBarDataProcessor getHideActionBarDataProcessor();

    protected abstract HideLoadingDataProcessor getHideLoadingDataProcessor();

    protected abstract BaseDataProcessor getServiceEnvironmentDataProcessor();

    protected abstract SetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor();

    protected abstract SetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor();

    protected abstract ShowActionBarDataProcessor getShowActionBarDataProcessor();

    protected abstract ShowLoadingDataProcessor getShowLoadingDataProcessor();

    protected abstract BaseDataProcessor getX2HNFPProcessor();

    protected abstract BaseDataProcessor getX3HNFPProcessor();

    protected abstract BaseDataProcessor getX5HNFPProcessor();
}
