/*
 * Builds storage paths for downloaded tool APKs and pictures under the app's external cache, and
 * checks the state of external storage. getStorageFilePath does the work: the icon, ad-background
 * and APK helpers each pass it their own folder name. It reads the static mContext, which must be
 * set before it is called. Paths come back as strings whose folder already exists but whose file
 * does not, or as an empty string when storage is not mounted or a step throws.
 */
package com.quavivik.framework.studytool.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 工具apk及图片的存储路径管理
 */

@SuppressLint("UseValueOf")
public class ApkFileManager {
	
	private static final String TAG = "FileManager";

	/**
	 * Read by getStorageFilePath for the cache dir and package name; if it is still null there,
	 * the exception is caught and an empty path is returned.
	 */
	public static Context mContext;
	
	private static final String FILE_ROOT = "tmp";
	private static final String FILE_PICTURE_ICON = "icon";
	private static final String FILE_PICTURE_AD = "ad";
	private static final String FILE_APK = "apk";
	
	private static final String CSFile = "HJApp/mamashuomingzichangyidianbijiaoanquancs";//测试
	private static final String YZFile = "HJApp/mamashuomingzichangyidianbijiaoanquanyz";//验证
	
	/**
	 * exteral storage satate
	 * @return boolean
	 */
	public static boolean isExternalStorageMounted() {
		// Storage counts as usable only when its root is readable and its state is neither
		// read-only nor unmounted; any other state passes if the root can be read.
		boolean mExternalStorageAvailable = Environment
				.getExternalStorageDirectory().canRead();

		boolean bMounted_read_only = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		boolean bUnMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_UNMOUNTED);
		if (mExternalStorageAvailable && !bMounted_read_only && !bUnMounted) {

			return true;
		}
		return false;
	}
	
	public static File createNewFileInSDCard(String dictorypath) {
		File mFile = null;
		if (!isExternalStorageMounted()) {
			Log.e(TAG, "sdcard unavailiable");
			return null;
		}
		// Returns null when storage is unusable, when createNewFile reports failure or on an
		// IOException; an existing file is returned as is.
		mFile = new File(dictorypath);
		try {
			if (!mFile.exists()) {
				File mNewDirFile = mFile.getParentFile();
				if (!mNewDirFile.exists()) {
					mNewDirFile.mkdirs();
				}
				if (!mFile.createNewFile())
					return null;
			}
		} catch (IOException e) {
			Log.d(TAG, e.getMessage());
			mFile = null;
		}
		return mFile;
	}
	
	public static String getStorageFilePath(String marks,String fileName) {
		String storage_path = "";
		try{
			String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File file = mContext.getExternalCacheDir();
				if (file != null) {
							// With a cache dir C and marks "apk", the folder is C/tmp/apk, and a
							// fileName of "x.apk" then yields C/tmp/apk/x.apk.
							storage_path = file.getAbsolutePath()
									+ File.separator + FILE_ROOT
									+ File.separator + marks;
				} else {
							// Without a cache dir, the same tmp/marks layout is built by hand
							// under Android/data/<package>/cache on the storage root.
							storage_path = 
									Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator 
									+ "data" + File.separator 
									+ mContext.getPackageName()
									+ File.separator + "cache" 
									+ File.separator + FILE_ROOT + File.separator + marks;
				}
				File mfile = new File(storage_path);
				if (!mfile.exists()) {
						mfile.mkdirs();
				}
				// Only the folder is created; the file at this path is left for the caller to
				// write.
				storage_path += File.separator + fileName;
		} else {
				if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
						Log.d(TAG, "external media read only.");
				} else {
						Log.d(TAG, "external media unable.");
				}
		 }
		} catch (Exception e) {
			Log.e(TAG, "getStorageFilePath error !!!");
		} finally {
		}
		
		return storage_path;
	}
	
	public static String getStorageFilePath(String marks) {
		// The current time in milliseconds becomes the file name, so two calls in the same
		// millisecond give the same path.
		return getStorageFilePath(marks, String.valueOf(System.currentTimeMillis()));
	}
	
	public static String getPirtureIconPath(String filename) {
		String picturePath;
		// A null or blank name falls back to the timestamp name; the ad and APK helpers below
		// follow the same rule for their folders.
		if (null == filename || filename.trim().equals("")) {
			picturePath = getStorageFilePath(FILE_PICTURE_ICON);
		} else {
			picturePath = getStorageFilePath(FILE_PICTURE_ICON, filename);
		}
		return picturePath;
	}
	
	public static String getPirtureADBgPath(String filename) {
		String picturePath;
		if (null == filename || filename.trim().equals("")) {
			picturePath = getStorageFilePath(FILE_PICTURE_AD);
		} else {
			picturePath = getStorageFilePath(FILE_PICTURE_AD, filename);
		}
		return picturePath;
	}
	
	public static String getAPKPath(String filename) {
		String apkPath;
		if (null == filename || filename.trim().equals("")) {
			apkPath = getStorageFilePath(FILE_APK);
		} else {
			apkPath = getStorageFilePath(FILE_APK, filename);
		}
		return apkPath;
	}
	/**
	 * 判断是是否是测试
	 * @return
	 */
	public static int isTest(){
		int isTestInt = 0;
		// Returns 0 when storage is unusable or neither marker exists, 1 when CSFile exists even
		// if YZFile also does, and 2 only when YZFile alone exists.
		if (!isExternalStorageMounted()) {
			Log.e(TAG, "sdcard unavailiable");
		}else{
			File _cs = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CSFile);
			File _yz = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + YZFile);
			if (_cs.exists()) {
				isTestInt = 1;
			}else{
				if (_yz.exists()) {
					isTestInt = 2;
				}
			}
		}
		return isTestInt;
	}
}
