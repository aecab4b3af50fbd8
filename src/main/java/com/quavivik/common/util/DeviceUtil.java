package com.quavivik.common.util;

/**
 * The name some callers use for {@link DeviceUtils}.
 */
public class DeviceUtil extends DeviceUtils {
}
