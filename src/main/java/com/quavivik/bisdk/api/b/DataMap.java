package com.quavivik.bisdk.api.b;

import com.quavivik.basejournal.model.JournalParams;

/**
 * 自定义字典类型
 */
public class DataMap extends JournalParams {
}
