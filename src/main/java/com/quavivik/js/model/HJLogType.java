/*
 * Two constants, LOG and DEBUG, declared in that order, so their ordinals are 0 and 1.
 */
package com.quavivik.js.model;

/**
 * 调试面板中日志的类型
 */
public enum HJLogType {
    LOG, DEBUG
}
