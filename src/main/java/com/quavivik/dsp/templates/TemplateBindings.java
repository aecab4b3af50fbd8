/*
 * Holds parsed binding values in a map sorted by key name.
 */
package com.quavivik.dsp.templates;

import java.util.TreeMap;

/**
 * 数据绑定的数据结构
 */
public class TemplateBindings extends TreeMap<String, Object> {
    public TemplateBindings() {
        super();
    }
}
