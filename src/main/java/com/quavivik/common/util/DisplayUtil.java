package com.quavivik.common.util;

/**
 * The name some callers use for {@link DensityUtils}.
 */
public class DisplayUtil extends DensityUtils {
}
