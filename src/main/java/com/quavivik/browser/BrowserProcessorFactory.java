/*
 * Supplies the processors that a JsServiceBridge uses for JS service calls by overriding its
 * factory methods, each returning a new processor object on every call. Several handlers are
 * paired crosswise with their getter names: action bar show and hide return the HJWebView flag
 * processors, background transparency returns the web view enable and disable processors, and
 * loading show and hide return the HJWebView direct processors.
 */
package com.quavivik.browser;

import com.quavivik.browser.handler.DisableHJWebViewDirectProcessor;
import com.quavivik.browser.handler.DisableHJWebViewFlagProcessor;
import com.quavivik.browser.handler.EnableHJWebViewDirectProcessor;
import com.quavivik.browser.handler.EnableHJWebViewFlagProcessor;
import com.quavivik.browser.handler.GetAppInfoProcessor2;
import com.quavivik.browser.handler.HideActionBarDataProcessor;
import com.quavivik.browser.handler.HideLoadingDataProcessor;
import com.quavivik.browser.handler.X5HNFPProcessor;
import com.quavivik.browser.handler.SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.handler.SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.handler.ShowActionBarDataProcessor;
import com.quavivik.browser.handler.ShowLoadingDataProcessor;
import com.quavivik.browser.handler.WebViewDisableProcessor;
import com.quavivik.browser.handler.WebViewEnableProcessor;
import com.quavivik.js.processor.BaseDataProcessor;

public class BrowserProcessorFactory extends JsServiceBridge {
    @Override
    protected BaseDataProcessor getX2HNFPProcessor() {
        // The three HNFP getters share X5HNFPProcessor and differ only in the mode constant passed
        // to it, here HNFP_X2.
        return new X5HNFPProcessor(X5HNFPProcessor.HNFP_X2);
    }

    @Override
    protected BaseDataProcessor getX3HNFPProcessor() {
        return new X5HNFPProcessor(X5HNFPProcessor.HNFP_X3);
    }

    @Override
    protected BaseDataProcessor getX5HNFPProcessor() {
        return new X5HNFPProcessor(X5HNFPProcessor.HNFP_X5);
    }

    @Override
    protected ShowActionBarDataProcessor getShowActionBarDataProcessor() {
        // Showing the action bar is served by the enable-flag processor, and hiding it by the
        // disable-flag one below.
        return new EnableHJWebViewFlagProcessor();
    }

    @Override
    protected HideActionBarDataProcessor getHideActionBarDataProcessor() {
        return new DisableHJWebViewFlagProcessor();
    }

    @Override
    protected SetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor() {
        // A transparent background maps to WebViewEnableProcessor and an opaque one to
        // WebViewDisableProcessor.
        return new WebViewEnableProcessor();
    }

    @Override
    protected SetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor() {
        return new WebViewDisableProcessor();
    }

    @Override
    protected HideLoadingDataProcessor getHideLoadingDataProcessor() {
        // Hiding loading goes to the disable-direct processor, and showing it to the enable-direct
        // one below.
        return new DisableHJWebViewDirectProcessor();
    }

    @Override
    protected ShowLoadingDataProcessor getShowLoadingDataProcessor() {
        return new EnableHJWebViewDirectProcessor();
    }

    @Override
    protected BaseDataProcessor getServiceEnvironmentDataProcessor() {
        // Service environment requests get a new GetAppInfoProcessor2.
        return new GetAppInfoProcessor2();
    }
}
