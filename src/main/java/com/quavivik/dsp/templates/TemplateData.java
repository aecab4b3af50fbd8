/*
 * Sorted string-keyed map holding a parsed template structure; the copy constructor takes its
 * entries from any map.
 */
package com.quavivik.dsp.templates;

import java.util.Map;
import java.util.TreeMap;

/**
 * Map类型的数据结构
 */
public class TemplateData extends TreeMap<String, Object> {
    public TemplateData() {
        super();
    }

    public TemplateData(Map<? extends String, ?> map) {
        super(map);
    }
}
