/*
 * Reads this app's environment (release, beta or alpha) and development mode from the content
 * provider at ENV_URI, matching rows by the app's own package name. Each getter runs its own
 * one-column query and turns the stored integer into a constant through the matching valueOf(int).
 * A failed query, an empty result or an unknown number falls back to ENV_RELEASE or MODE_NON_DEV.
 * Nothing is cached, so every call queries the provider again.
 */
package com.quavivik.framework.env;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public enum AppEnvironment {

	ENV_RELEASE(0),
	ENV_BETA(1),
	ENV_ALPHA(2);

	@SuppressWarnings("unused")
	public static final String ACTION_ENV_CHANGED = "com.quavivik.appmanager.env_changed";

	@SuppressWarnings("unused")
	public static final String EXTRA_ENV_CODE = "env_code";
	@SuppressWarnings("unused")
	public static final String EXTRA_MODE = "mode";
	@SuppressWarnings("unused")
	public static final String EXTRA_PACKAGE_NAME = "package_name";

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_NAME = "app_name";
	private static final String COLUMN_PACKAGE_NAME = "package_name";
	private static final String COLUMN_MODE = "mode";
	private static final String COLUMN_ENV_CODE = "env_code";
	private static final Uri ENV_URI = Uri
			.parse("content://com.quavivik.appmanager/app_info");

	private static final int CODE_RELEASE = 0;
	private static final int CODE_BETA = 1;
	private static final int CODE_ALPHA = 2;
	private int mCode = CODE_RELEASE;


	private AppEnvironment(int code){
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}

	/**
	 * Maps a stored code back to its constant, and codes other than 1 and 2 fall through to
	 * ENV_RELEASE: 2 gives ENV_ALPHA, while 7 gives ENV_RELEASE. The int parameter keeps this
	 * apart from the enum's own valueOf(String).
	 */
	public static AppEnvironment valueOf(int code) {
		switch (code) {
			case CODE_BETA:
				return ENV_BETA;
			case CODE_ALPHA:
				return ENV_ALPHA;
			case CODE_RELEASE:
			default:
				return ENV_RELEASE;
		}
	}

	public static AppEnvironment getEnvCode(Context context) {
		Cursor cursor = null;

		try {
			// Selects only env_code from rows whose package_name equals this app's package, and
			// only the first row is read.
			cursor = context.getContentResolver().query(ENV_URI,
                    new String[] { COLUMN_ENV_CODE }, COLUMN_PACKAGE_NAME + "=?",
                    new String[] { context.getPackageName() }, null);

			if (cursor != null && cursor.moveToFirst()) {
				return AppEnvironment.valueOf(cursor.getInt(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early return above, so the cursor is closed after
			// it is read.
			if (cursor != null) {
				cursor.close();
			}
		}

		// Reached when the provider returns null, returns no row, or the query throws.
		return ENV_RELEASE;
	}

	public enum AppMode{

		MODE_NON_DEV(0),
		MODE_DEV(1);

		private int mMode = 0;

		private AppMode(int mode){
			mMode = mode;
		}

		public int getCode(){
			return mMode;
		}

		/**
		 * Only 1 means development; 0 and any other value give MODE_NON_DEV.
		 */
		public static AppMode valueOf(int code) {
			switch (code) {
				case 1:
					return AppMode.MODE_DEV;
				case 0:
				default:
					return  AppMode.MODE_NON_DEV;
			}
		}
	}

	/**
	 * Same lookup as getEnvCode, but it reads the mode column and falls back to MODE_NON_DEV.
	 */
	public static AppEnvironment.AppMode getMode(Context context) {
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(ENV_URI,
                    new String[] { COLUMN_MODE }, COLUMN_PACKAGE_NAME + "=?",
                    new String[] { context.getPackageName() }, null);

			if (cursor != null && cursor.moveToFirst()) {
				return AppEnvironment.AppMode.valueOf(cursor.getInt(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return AppMode.MODE_NON_DEV;

	}


}
