/*
 * Defines three push event constants, each bound to a fixed integer code that getId returns.
 */
package com.quavivik.pushsdk.net;

public enum PushEvent {
    ARRIVED(600004),
    SHOWED(600001), OPENED(600003);
    private int id;

    PushEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
