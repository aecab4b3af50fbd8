package com.quavivik.js;

/**
 * js callback回调接口
 */
public interface JSCallback {
    /**
     * 当调用js的callback时回调此接口，以便Activity或者fragment进行执行
     * 
     * @param callback 要执行的js
     */
    void onCallJS(String callback);
}
