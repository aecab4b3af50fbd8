/*
 * Works out where downloaded icons, ad backgrounds and APKs are kept on external storage, and
 * creates the needed folders. init must be called with a Context first: path lookups read it, and
 * without it they return an empty string. Paths take the form cache/tmp/type/name, where cache is
 * the app's external cache dir or a built fallback, and the name defaults to the current time in
 * milliseconds when none is given. It also creates empty files on external storage and reports a
 * server mode from marker files.
 */
package com.hj.adwall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

@SuppressLint("UseValueOf")
public class FileManager {

	private final static String TAG = "FileManager";
	/**
	 * Set by init and read by getStorageFilePath; it stays null until init runs.
	 */
	private static Context mContext = null;

	/*本地数据存储根目录*/
	private static final String FILE_ROOT = "tmp";

	private static final String FILE_PICTURE_ICON  = "icon";

	private static final String FILE_PICTURE_AD = "ad";

	private static final String FILE_APK = "apk";

	/*自测服务器标识*/
	private static final String CSFile = "HJApp/mamashuomingzichangyidianbijiaoanquancs";
	/*验证服务器标识*/
	private static final String YZFile = "HJApp/mamashuomingzichangyidianbijiaoanquanyz";

	/**
	 * 初始化方法
	 */
	public static void init(Context ctx) {
		mContext = ctx;
	}

	public static boolean isExternalStorageMounted() {
		boolean sdCardExist = false;
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File sdCardDir = new File(sdCardPath);
		if (sdCardDir.canRead()) {
			boolean readOnly = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED_READ_ONLY);
			boolean unmounted = Environment.getExternalStorageState().equals(
					Environment.MEDIA_UNMOUNTED);
			// Only the read-only and unmounted states are ruled out; any other state passes as
			// long as the storage root can be read.
			if (!readOnly && !unmounted) {
				sdCardExist = true;
			}
		}
		return sdCardExist;
	}
	
	/**
	 * 在sd卡中创建一个文件
	 *
	 * @param fullPath 文件路径
	 */
	public static File createNewFileInSDCard(String fullPath) {

		File file = null;

		boolean sdCardExist = isExternalStorageMounted();
		if (!sdCardExist) {
			Log.e(TAG, "sdcard unavailiable");
			return file;
		}

		// An existing file is returned as is. Null comes back when storage is unavailable, when
		// creation reports false, or when an IOException occurs.
		file = new File(fullPath);
		if (!file.exists()) {
			//建立父目录
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			try {
				if (!file.createNewFile()) {
					file = null;
				}
			} catch (IOException e) {
				Log.d(TAG, e.getMessage());
				file = null;
			}
		}
		return file;
	}

	/**
	 * 读取存储地址
	 */
	public static String getStorageFilePath(String type, String fileName) {
		String filePath = "";
		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && mContext != null) {
				File parent = null;
				parent = mContext.getExternalCacheDir();

				// When the system gives no external cache dir, the same layout is built by hand
				// under Android/data/package/cache.
				if (parent != null) {
					filePath = parent.getAbsolutePath();
				} else {
					filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator + "data" + File.separator
							+ mContext.getPackageName() + File.separator + "cache";
				}
				filePath += File.separator + FILE_ROOT + File.separator + type;
				File parentAppDir = new File(filePath);
				// Only the type folder is created, not the file, so callers get a path that may
				// not exist yet.
				if(!parentAppDir.exists()) {
					parentAppDir.mkdirs(); //如果不存在就创建
				}
				// For type icon and name c.png the result ends in cache/tmp/icon/c.png.
				filePath += File.separator + fileName;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// 只能读
				Log.d(TAG, "external media read only.");
			} else {
				Log.d(TAG, "external media unable.");
			}
		} catch (Exception e) {
			Log.e(TAG, "getStorageFilePath error !!!");
		} finally {
			// Any failure, unmounted storage or a missing context leaves the result as the empty
			// string.
			return filePath;
		}
	}

	/**
	 * 通过传递文件类型来获得文件的全地址,用当前时间毫秒值做文件名
	 */
	public static String getStorageFilePath(String type) {
		return getStorageFilePath(type, String.valueOf(System.currentTimeMillis()));
	}
	
	/**
	 * 获得特定文件的存储位置
	 */
	public static String getPirtureIconPath(String filename) {
		// A null or blank name falls back to a name built from the current millisecond time.
		if (filename == null || filename.trim().equals("")) {
			return FileManager.getStorageFilePath(FILE_PICTURE_ICON);
		} else {
			return FileManager.getStorageFilePath(FILE_PICTURE_ICON, filename);
		}
	}

	public static String getPirtureADBgPath(String filename) {
		if (filename == null || filename.trim().equals("")) {
			return FileManager.getStorageFilePath(FILE_PICTURE_AD);
		} else {
			return FileManager.getStorageFilePath(FILE_PICTURE_AD, filename);
		}
	}
	public static String getAPKPath(String filename) {
		if (filename == null || filename.trim().equals("")) {
			return FileManager.getStorageFilePath(FILE_APK);
		} else {
			return FileManager.getStorageFilePath(FILE_APK, filename);
		}
	}
	/**
	 * 判断是否在测试模式
	 */
	public static int isTest() {
		int serverstyle = 0;
		boolean sdCardExist = isExternalStorageMounted();
		if (!sdCardExist) {
			Log.e(TAG, "sdcard unavailiable");
			return serverstyle;
		}
		String yzpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + YZFile;
		String cspath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CSFile;
		// 1 means the CS file exists and 2 the YZ file.
		File csfile = new File(cspath);
		File yzfile = new File(yzpath);
		// The CS marker is checked first, so when both exist the result is 1. A result of 0 means
		// storage is unavailable or neither marker exists.
		if (csfile.exists()) {
			serverstyle = 1;
		} else if (yzfile.exists()) {
			serverstyle = 2;
		}
		return serverstyle;
	}
}
