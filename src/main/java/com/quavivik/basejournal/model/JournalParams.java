package com.quavivik.basejournal.model;

import java.util.HashMap;

/**
 * 日志的扩展参数
 */
public class JournalParams extends HashMap<String, Object> {
}
