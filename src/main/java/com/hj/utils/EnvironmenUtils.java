/*
 * Chooses a runtime environment from marker files on external storage. The CS marker is checked
 * before the YZ marker, and ZS is the result when neither exists or storage is unavailable.
 * initEnvironmen maps that result onto one of three protected hooks, which are empty here for
 * subclasses to fill.
 */
package com.hj.utils;

import android.os.Environment;

import java.io.File;

public class EnvironmenUtils {

	public static final int ENVIRONMENT_ZS = 1;
	public static final int ENVIRONMENT_YZ = 2;
	public static final int ENVIRONMENT_CS = 3;

	private static final String YZFile = "HJApp/mamashuomingzichangyidianbijiaoanquanyz";
	private static final String CSFile = "HJApp/mamashuomingzichangyidianbijiaoanquancs";

	/**
	 * 检测当前环境
	 * 
	 * @return int ENVIRONMENT_CS / ENVIRONMENT_YZ / ENVIRONMENT_ZS，sd卡不可用时为ENVIRONMENT_ZS
	 */
	public static int environmenCheck() {

		int model = ENVIRONMENT_ZS;
		// 1.检查sd卡路径是否可用
		if (!FileUtils.isExternalStorageMounted()) {
			LogUtils.i("sdcard unavailiable");
			return model;
		}

		// 2. 检查标志文件 确定正式服务端 还是测试服务端
		File markerFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + CSFile);
		// Checked first, so when both marker files exist CS wins.
		if (markerFile.exists()) {
			model = ENVIRONMENT_CS;
			return model;
		}

		markerFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + YZFile);
		if (markerFile.exists()) {
			model = ENVIRONMENT_YZ;
			return model;
		}

		return model;
	}

	protected void initEnvironmen() {

		int env = environmenCheck();

		// environmenCheck returns only these three codes; the default branch falls back to initZS.
		switch (env) {
		case ENVIRONMENT_ZS:
			initZS();
			break;
		case ENVIRONMENT_YZ:
			initYZ();
			break;
		case ENVIRONMENT_CS:
			initBeta();
			break;
		default:
			initZS();
			break;

		}
	}

	protected void initZS() {

	}

	protected void initYZ() {

	}

	protected void initBeta() {

	}
}
