package com.quavivik.js;

import java.io.Serializable;

/**
 * JS交互用的数据模型的标记接口，由Gson从JS传来的json生成
 */
public interface BaseJSModelData extends Serializable {
}
