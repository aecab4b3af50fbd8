package com.quavivik.common.util;

/**
 * The name some callers use for {@link DensityUtils}.
 */
public class ScreenUtils extends DensityUtils {
}
