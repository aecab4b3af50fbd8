package com.quavivik.browser;

import com.quavivik.js.JSEvent;

/**
 * 浏览器页面注入给网页的JS桥（HJApp），方法都来自JSEvent，子类（JsServiceBridge）再加上浏览器自己的方法
 */
public class BrowserServiceEvent extends JSEvent {
}
