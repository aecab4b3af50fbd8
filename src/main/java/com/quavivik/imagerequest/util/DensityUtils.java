package com.quavivik.imagerequest.util;

/**
 * The name the image and ad views use for {@link com.quavivik.common.util.DensityUtils}.
 */
public class DensityUtils extends com.quavivik.common.util.DensityUtils {
}
