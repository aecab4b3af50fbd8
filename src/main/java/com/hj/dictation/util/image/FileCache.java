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
		String filename = String.valueOf(url.hashCode());
		File f = new File(directory, filename);
		return f;
	}

	public File getBannerFile(String url) {
		File f = new File(directory, "bbs_banner.png");
		return f;
	}

	public void clear() {
		File[] files = directory.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
