/*
 * Wraps a string-to-string map of extra event data. The map is kept by reference, so later changes
 * the caller makes to it show through getData.
 */
package com.quavivik.bisdk.model;

import java.util.HashMap;

/**
 * 自定义事件的扩展数据
 */
public class EventExtraData {

    private final HashMap<String, String> data;

    public EventExtraData(HashMap<String, String> data) {
        this.data = data;
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
