/*
 * Supplies the concrete processors behind the JsServiceBridge entry points, one factory method per
 * hook. Each getter builds a new processor on every call, and JsServiceBridge calls the getter
 * once per JavaScript invocation, so no processor instance is shared between two calls.
 * WebViewOptionsBuilder's no-argument constructor installs this class as the default bridge.
 */
package com.quavivik.browser;

import com.quavivik.browser.handler.DisableX5WebViewDirectProcessor;
import com.quavivik.browser.handler.DisableX5WebViewFlagProcessor;
import com.quavivik.browser.handler.DisableX5WebViewSecondaryProcessor;
import com.quavivik.browser.handler.EnableX5WebViewDirectProcessor;
import com.quavivik.browser.handler.EnableX5WebViewFlagProcessor;
import com.quavivik.browser.handler.EnableX5WebViewSecondaryProcessor;
import com.quavivik.browser.handler.GetAppInfoProcessor;
import com.quavivik.browser.handler.HideActionBarDataProcessor;
import com.quavivik.browser.handler.HideLoadingDataProcessor;
import com.quavivik.browser.handler.SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.handler.SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.handler.ShowActionBarDataProcessor;
import com.quavivik.browser.handler.ShowLoadingDataProcessor;
import com.quavivik.browser.handler.X5HNFPProcessor;
import com.quavivik.js.processor.BaseDataProcessor;

public class DefaultJsServiceBridge extends JsServiceBridge {

    /**
     * The three HNFP hooks share one processor class and differ only in the constant passed to its
     * constructor.
     */
    @Override
    protected BaseDataProcessor getX2HNFPProcessor() {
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

    /**
     * Each processor returned from here on must be a subtype of the declared return type, so
     * swapping one in needs another subclass of, for example, ShowActionBarDataProcessor.
     */
    @Override
    protected ShowActionBarDataProcessor getShowActionBarDataProcessor() {
        return new EnableX5WebViewFlagProcessor();
    }

    @Override
    protected HideActionBarDataProcessor getHideActionBarDataProcessor() {
        return new DisableX5WebViewFlagProcessor();
    }

    @Override
    protected SetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor() {
        return new EnableX5WebViewSecondaryProcessor();
    }

    @Override
    protected SetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor() {
        return new DisableX5WebViewSecondaryProcessor();
    }

    @Override
    protected HideLoadingDataProcessor getHideLoadingDataProcessor() {
        return new DisableX5WebViewDirectProcessor();
    }

    @Override
    protected ShowLoadingDataProcessor getShowLoadingDataProcessor() {
        return new EnableX5WebViewDirectProcessor();
    }

    /**
     * The environment hook returns a GetAppInfoProcessor under the general BaseDataProcessor type.
     */
    @Override
    protected BaseDataProcessor getServiceEnvironmentDataProcessor() {
        return new GetAppInfoProcessor();
    }
}
