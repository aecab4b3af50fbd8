/*
 * Checked exception for a failed data conversion, carrying either a message or a wrapped cause.
 */
package com.quavivik.bisdk.convert;

/**
 * 数据转换失败
 */
public class ConvertException extends Exception {

    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(Throwable cause) {
        super(cause);
    }
}
