/*
 * Wraps a native library, loaded when the class is first initialized, behind one lazily created
 * shared instance. The first getInstance call builds the instance and fills a static list by
 * calling getNativeString for indexes 0 to 46. getCachedString later reads from that list, and the
 * other native methods are called directly on the instance.
 */
package com.quavivik.util;

import java.util.ArrayList;

public final class HJFile {

	private static final int	NATIVE_STRING_COUNT	= 47;
	private static ArrayList<String> nativeStrings = new ArrayList<String>();

	static {
		// If the library cannot be found, loadLibrary throws and class initialization fails.
		System.loadLibrary("dec");
	}

	public static final int TYPE_NONE = 0;
	public static final int TYPE_BASE16 = 16;
	public static final int TYPE_BASE32 = 32;
	public static final int TYPE_BASE48 = 48;

	public native static void nativeInit(String packageName);

	// 检查环境
	public native String getNativeString(int index);

	public native int getStatus();

	public native int validateLessonId(String packageName, int allow,
			int position);

	public native int checkOnline(Object context, String packageName,
			String identification, boolean isUnzip);

	public native int checkAll(Object context, String day, String packageName,
			String lessonId, String identification);

	// 解密工作
	public native int digOut(Object context, String cacheDir,
			String packageName, String packageIdentifier,
			String secondTitleName, boolean isSecondUse);

	public native int decode(Object context, String path, String lessonId,
			String base, String packageIdentifier, String fileName,
			String secondTitleName, boolean isSecondUse);

	public native int fillBack(Object context, String base, String path,
			String fileName, String iv, String key, boolean mRetryed);

	private static HJFile instance = null;

	/**
	 * The constructor is private, so any instance comes from getInstance and the list is already
	 * filled. An index the list lacks yields an empty string.
	 */
	public String getCachedString(int index) {
		String str = "";
		try {
			str = nativeStrings.get(index);
		} catch (Exception e) {

		}
		return str;
	}

	private HJFile() {

	}

	public static HJFile getInstance() {
		if (null == instance) {
			instance = new HJFile();
			for (int i = 0; i < NATIVE_STRING_COUNT; i++) {
				try {
					// An index whose call throws is not added, so every later string sits one
					// position lower.
					nativeStrings.add(instance.getNativeString(i));
				} catch (Exception e) {

				}
			}
		}
		return instance;
	}
}
