/*
 * Keeps each inner page's config reachable by a string key. addPage stores the config under a
 * random UUID and returns the key to send, getPage looks the key up, and removePage drops it.
 */
package com.quavivik.dsp.views.innerpage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the config of each open inner page under a key that travels in the page's Intent.
 */
class InnerPageRegistry {
    private static final InnerPageRegistry INSTANCE = new InnerPageRegistry();

    /**
     * A concurrent map, so adds, reads and removes from different threads need no outer lock.
     */
    private final Map<String, InnerPageConfig> pages = new ConcurrentHashMap<>();

    static InnerPageRegistry getInstance() {
        return INSTANCE;
    }

    static String addPage(InnerPageConfig config) {
        String key = UUID.randomUUID().toString();
        INSTANCE.pages.put(key, config);
        return key;
    }

    InnerPageConfig getPage(String key) {
        // A null key returns null without reaching the map, because ConcurrentHashMap rejects null
        // keys.
        return key == null ? null : pages.get(key);
    }

    void removePage(String key) {
        // The key must not be null, as ConcurrentHashMap.remove throws on one. An entry stays
        // until this is called.
        pages.remove(key);
    }
}
