package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Javascript交互用的数据模型，用于自动封装和解析对象
 */
public class ServiceRefreshToken implements BaseJSModelData
{
}
