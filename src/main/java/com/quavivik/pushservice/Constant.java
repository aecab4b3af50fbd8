/*
 * Holds the constants shared by the push client: package-name fragments that mark sibling apps,
 * the intent action used to reach the push service, and the device id length. The push address and
 * the debug flag are chosen at run time. Each checks whether a marker file exists under
 * HJApp/share on external storage, so the test marker file alone switches the device to the test
 * address. Any exception during the check counts as the file being absent.
 */
package com.quavivik.pushservice;

import android.os.Environment;

import java.io.File;

public class Constant {

	/**
	 * Matched by substring, not prefix, in RemoteServiceConnectionManager.isQuavivikApp.
	 */
	public final static String HJ_APP_HEAD = "com.quavivik";
	public final static String HJ_APP_HEAP_PLUS = "com.hj";

	public final static String HJ_WORDGAME_FEEL = "com.wordgamesexperience";

	private final static String TEST_URL_GETADDRESS = "http://192.168.33.43/pushapi/push";
	private final static String EVO_URL_GETADDRESS = "http://push.service.example/push"; // evo环境地址

	/**
	 * Used both as the broadcast action and as the action of the bind intent.
	 */
	public static final String PUSH_SERVICE_KEY = "android.intent.action.hj.pushservice";
	public final static int BOOKING_OUT_OF_DATE = 7;

	public static final int UNIQUE_DEVIDE_ID_LENGTH = 23;

	public static String getAddress() {
		if (isTestEnviment()) {
			return TEST_URL_GETADDRESS;
		} else {
			return EVO_URL_GETADDRESS;
		}
	}

	public static boolean isDebuging() {
		boolean result = false;
		try {
			String path = getDebugFilePath();
			File file = new File(path);
			if (file.exists()) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	public static boolean isTestEnviment() {
		boolean result = false;
		try {
			String path = getTestFilePath();
			File file = new File(path);
			if (file.exists()) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	public static String getTestFilePath() {
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separatorChar
				+ "HJApp"
				+ "/share/mamashuomingzichangyidianbijiaoanquantest";
	}

	public static String getDebugFilePath() {
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separatorChar
				+ "HJApp"
				+ "/share/mamashuomingzichangyidianbijiaoanquan";
	}

	public static String getBookFilePath() {
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separatorChar
				+ "HJApp"
				+ "/share/bookinfo";
	}

}
