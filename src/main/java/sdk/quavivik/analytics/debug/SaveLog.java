/*
 * Appends timestamped debug text to a per-app log file on external storage. It writes only when
 * the app holds write permission and the card is writable with space free. Each entry is a time
 * line, the content and a dashed separator. Failures are swallowed, and stack traces are printed
 * only in debug mode.
 */
package sdk.quavivik.analytics.debug;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import sdk.quavivik.analytics.storage.AnalyticsStorageHelper;
import sdk.quavivik.analytics.utils.AnalyticsBaseInfo;
import sdk.quavivik.analytics.utils.StorageUtils;

/**
 * 日志存储类
 */
public final class SaveLog {


	/**
	 * 只在debug模式下保存到文件
	 */
	public static void saveDebugLog(Context ctx, String content){
		// Checks the stored mode on every call, rather than the Config.DEBUG value fixed at class
		// load.
		if(AnalyticsStorageHelper.getDebugMode()){
			save(ctx,content);
		}
	}

	public static void save(Context ctx, String content) {

		boolean writable = AnalyticsBaseInfo.checkPermissions(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && StorageUtils.isSdCardWrittenable() && StorageUtils.checkAvailableStorage();
		if (writable) {
			// Example: package com.example.app gives SDCARD_ROOT followed by
			// BISDKcom_example_app.log.
			final String path = StorageUtils.SDCARD_ROOT + "BISDK" + ctx.getPackageName().replace(".", "_") + ".log";
			debugInfo.loge("path:" + path);

			File file = new File(path);
			FileOutputStream out = null;
			try {
				// Opens the file in append mode so earlier entries are kept.
				out = new FileOutputStream(file, true);
				String s = AnalyticsBaseInfo.getTime() + ":";
				writeStringLine(out, s);
				writeStringLine(out, content);
				writeStringLine(out, "---   ---   ---   ---   ---   ---   ---");
				out.close();
			} catch (FileNotFoundException e) {
				if (Config.DEBUG) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (Config.DEBUG) {
					e.printStackTrace();
				}
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						if (Config.DEBUG) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	}

	private static void writeStringLine(FileOutputStream out, String content) throws IOException {
		String stealth = content + "\n";
		// Encodes the text with the platform default charset.
		byte buf[] = stealth.getBytes();
		out.write(buf);
	}
}
