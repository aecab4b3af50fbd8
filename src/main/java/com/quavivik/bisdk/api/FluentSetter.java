/*
 * Chainable setters: each returns this instance, so calls can be joined in one expression.
 */
package com.quavivik.bisdk.api;

public class FluentSetter {

    private String value;

    public FluentSetter setValue(String value) {
        this.value = value;
        return this;
    }

    public FluentSetter setExtra(String value) {
        return this;
    }
}
