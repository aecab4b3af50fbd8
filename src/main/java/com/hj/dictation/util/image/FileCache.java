/*
 * Picks one cache directory when constructed and maps URLs to files inside it. The directory is
 * the app's images directory when external storage is mounted, and the context's cache directory
 * otherwise; it is created if missing. clear() deletes only the directory's direct entries.
 */
package com.hj.dictation.util.image;

import android.content.Context;
import android.os.Environment;

import com.hj.dictation.AppConfig;

import java.io.File;

public class FileCache {
	private File directory;

	public FileCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			directory = new File(AppConfig.IMAGES_DIR);
		else
			directory = context.getCacheDir();
		if (!directory.exists())
			directory.mkdirs();
	}

	public File getFileForUrl(String url) {
		// The file name is the URL's decimal hash code, so a negative hash gives a name with a
		// leading minus sign.
		String filename = String.valueOf(url.hashCode());
		return new File(directory, filename);
	}

	public File getBannerFile(String url) {
		// Returns the same fixed file for every url, so only one banner file is kept at a time.
		return new File(directory, "bbs_banner.png");
	}

	public void clear() {
		File[] files = directory.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
