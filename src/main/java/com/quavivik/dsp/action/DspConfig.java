/*
 * Holds display and browser settings as public mutable fields that callers set directly or through
 * the setters. Loading and title are shown by default, reload and finish-on-back start off, and
 * the web client starts as a new BrowserProcessorFactory unless it is replaced.
 */
package com.quavivik.dsp.action;

import com.quavivik.browser.BrowserProcessorFactory;
import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.CompletionCallback;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.dsp.views.listener.StringFilter;

public class DspConfig {

    public BrowserConfig webHandler;
	public CompletionCallback browser;
    public StringFilter dialog;
	public boolean showLoading = true;
	public boolean showTitle = true;
	public boolean forceReload = false;
    public BrowserServiceEvent webClient = new BrowserProcessorFactory();
    public boolean finishOnBack = false;


    public <T extends BrowserConfig> void setHandler(T handler) {
        this.webHandler = handler;
    }

    /**
     * The generic bound accepts any BrowserServiceEvent subtype, which has the same effect as
     * assigning the field directly.
     */
    public <T extends BrowserServiceEvent> void setWebClient(T webClient) {
        this.webClient = webClient;
    }

}
