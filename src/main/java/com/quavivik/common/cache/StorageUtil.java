package com.quavivik.common.cache;

/**
 * The name some callers use for {@link FileUtil} (getAppCachePath).
 */
public class StorageUtil extends FileUtil {
}
