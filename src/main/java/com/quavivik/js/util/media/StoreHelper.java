/*
 * Builds paths on the device's shared external storage and creates the directories behind them.
 * One root sits in an HJApp folder named after the last segment of the package name. The other
 * root is the app's external cache directory, and the image, object, data, audio and video
 * subfolders are built from it. Each Path method only builds a string, while each Dir method also
 * calls mkdirs so the folder exists on return.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.os.Environment;

import com.quavivik.common.util.AppUtils2;

import java.io.File;
import java.io.IOException;

public class StoreHelper {
	/**
	 * Read once when the class loads, so every path built here shares the same external storage
	 * root.
	 */
	private static final String EXTERNAL_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static String PARENT_SHORT_PATH = "/HJApp";
	
	/**
	 * 返回sd card的存储路径
	 */
	public static String getSDCardStorePath(Context context) {
		String shortPath = context.getPackageName();
		// Only the part after the last dot is kept: a package a.b.app gives app and a path ending
		// in /HJApp/app. A name with no dot is used whole.
		int index = shortPath.lastIndexOf('.');
		if (index >= 0) {
			shortPath = shortPath.substring(index + 1);
		}
		return EXTERNAL_DIR_PATH + PARENT_SHORT_PATH + "/" + shortPath;
	}

	/**
	 * 返回sd card的存取文件夹
	 */
	public static File getSDCardStoreDir(Context context) {
		String path = getSDCardStorePath(context);
		File file = new File(path);
		// The mkdirs result is ignored, so the returned File may not exist if creation failed.
		file.mkdirs();
		return file;
	}
	
	/**
	 * 返回/Android/data/包名的文件夹
	 */
	public static File getExternalCacheDir(Context context) {
		File file = null;
		if(AppUtils2.isAtLeastSdk8()) {
			file = context.getExternalCacheDir();
		}
		
		// Falls back to the storage root plus /Android/data/ and the package name when the SDK
		// check fails or the context returns null.
		if (file == null) {
			String shortPath = "/Android/data/" + context.getPackageName();
		 
			file = new File(EXTERNAL_DIR_PATH + shortPath);
		}
		file.mkdirs();
		
		// An empty .nomedia file is created so media scanners skip the cache folder; a failure to
		// create it is only printed.
		File nomedia = new File(file.getAbsolutePath() + "/.nomedia"); 
		if (!nomedia.exists())
		 {
			 try {
				 nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
		
		// Null only when the directory is still missing after mkdirs.
		return file.exists() ? file : null;
	}
	
	/**
	 * 返回.../Android/data/包名/的文件夹
	 */
	public static String getExternalCachePath(Context context) {
		File file = getExternalCacheDir(context);
		// A null directory becomes an empty string, so the subfolder paths below then start with
		// just the separator, e.g. /image.
		return file == null ? "" : file.getAbsolutePath();
	}
	
	/** 返回.../Android/data/包名/image/的文件夹 */
	public static String getExternalImageCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "image";
	}
	
	/** 返回.../Android/data/包名/image/的文件夹 */
	public static File getExternalImageCacheDir(Context context) {
		File file = new File(getExternalImageCachePath(context));
		file.mkdirs();
		return file;
	}
	
	/** 返回.../Android/data/包名/object/的文件夹 */
	public static String getExternalObjectCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "object";
	}
	
	/** 返回.../Android/data/包名/object/的文件夹 */
	public static File getExternalObjectCacheDir(Context context) {
		File file = new File(getExternalObjectCachePath(context));
		file.mkdirs();
		return file;
	}
	
	/** 返回.../Android/data/包名/data/的文件夹 */
	public static String getExternalDataCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "data";
	}
	
	/** 返回.../Android/data/包名/data/的文件夹 */
	public static File getExternalDataCacheDir(Context context) {
		File file = new File(getExternalDataCachePath(context));
		file.mkdirs();
		return file;
	}

	/** 返回.../Android/data/包名/audio/的文件夹 */
	public static String getExternalAudioCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "audio";
	}
	
	/** 返回.../Android/data/包名/audio/的文件夹 */
	public static File getExternalAudioCacheDir(Context context) {
		File file = new File(getExternalAudioCachePath(context));
		file.mkdirs();
		return file;
	}
	
	/** 返回.../Android/data/包名/video/的文件夹 */
	public static String getExternalVideoCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "video";
	}
	
	/** 返回.../Android/data/包名/video/的文件夹 */
	public static File getExternalVideoCacheDir(Context context) {
		File file = new File(getExternalVideoCachePath(context));
		file.mkdirs();
		return file;
	}
}
