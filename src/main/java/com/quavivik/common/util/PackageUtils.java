/*
 * Alias of MetaDataUtil that adds installNormal, the same install call under another name.
 */
package com.quavivik.common.util;

import android.content.Context;

/**
 * The name some callers use for {@link MetaDataUtil}.
 */
public class PackageUtils extends MetaDataUtil {

	public static boolean installNormal(Context context, String apkPath) {
		return installApk(context, apkPath);
	}
}
