package com.quavivik.pushsdk.model;

/**
 * A data converter abstraction.
 */
public interface Converter<T extends Object, D extends Object> {
    /**
     * Maps one D input to a T. PushMessageParser's version returns null on malformed JSON.
     */
    T convert(D data);
}
