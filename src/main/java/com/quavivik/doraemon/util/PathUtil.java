/*
 * Builds the preference key and folder paths for plugin resources, returning an empty string
 * instead of null when the context or item is missing.
 */
package com.quavivik.doraemon.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavivik.doraemon.model.ResourceItem;

import java.io.File;

public class PathUtil
{
	@NonNull
	public static String getCurrentPreferenceKey(ResourceItem hjKitResource)
	{
		// Same key the plugin handler writes the version under after a verified download.
		return "current_doraemon_" + hjKitResource.getHJKitResourceType().getName() + "_" + hjKitResource.getLowerCaseName();
	}

	@NonNull
	public static String getDoraemonFolderPath(Context context)
	{
		if (context == null)
			return "";
		else
			return context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "doraemon";
	}

	@NonNull
	public static String getAssetResourcePath(ResourceItem hjKitResource)
	{
		if (hjKitResource == null)
			return "";
		else
			return "doraemon" + File.separator +
					hjKitResource.getHJKitResourceType().getName() + File.separator +
					hjKitResource.getLowerCaseName();
	}
}
