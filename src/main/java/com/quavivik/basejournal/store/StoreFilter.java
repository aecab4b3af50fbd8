/*
 * A store policy reduced to a single int that StoreHandler passes to accept unchanged.
 */
package com.quavivik.basejournal.store;

/**
 * 存储策略
 */
public interface StoreFilter {
    int getValue();
}
