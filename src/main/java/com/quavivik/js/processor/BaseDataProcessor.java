package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * 处理js消息基类
 */
public interface BaseDataProcessor
{
    /**
     * 处理js发送过来的消息数据
     * 
     * @param context
     * @param data
     * @param callbackString
     * @param callback
     */
    public <D extends BaseJSModelData> void process(Context context,
                                                    D data,
                                                    String callbackString,
                                                    JSCallback callback);
}
