package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Javascript交互用的数据模型，其处理类不读取参数
 */
public class NetworkReachability implements BaseJSModelData {
}
