package com.quavivik.basejournal.model;

import java.io.Serializable;

/**
 * 一条日志数据
 */
public interface JournalPayload extends Serializable {
}
