package com.quavivik.common.util;

/**
 * The name some callers use for {@link LogUtil} (d/e/i/w).
 */
public class LogUtils extends LogUtil {
}
