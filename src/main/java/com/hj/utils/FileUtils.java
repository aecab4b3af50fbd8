/*
 * Provides static helpers for external storage: an availability check, saving a Bitmap as PNG, and
 * loading a Bitmap from a path under the storage root. Both bitmap helpers check storage first and
 * return null rather than throwing on bad input or I/O errors.
 */
package com.hj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * 判断 SD 卡 是否 可用
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		boolean canWrite = Environment.getExternalStorageDirectory().canRead();
		boolean onlyRead = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED_READ_ONLY);
		boolean unMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_UNMOUNTED);

		// Requires the storage root to be readable and its state to be neither
		// MEDIA_MOUNTED_READ_ONLY nor MEDIA_UNMOUNTED.
		if (canWrite && !onlyRead && !unMounted) {
			return true;
		}

		return false;
	}

	/**
	 * 先将bitmap写入sourceFile同目录下的临时文件，再重命名为sourceFile
	 * 
	 * @param sourceFile
	 * @param bitmap
	 * @return
	 */
	public static File saveBitmapInSDCard(File sourceFile, Bitmap bitmap) {

		if (bitmap == null) {
			return null;
		}

		if (!isExternalStorageMounted()) {
			Log.e("HJSpreadLog", "sdcard unavailiable");
			return null;
		}

		FileOutputStream fos = null;
		try {
			String strFile = sourceFile.getAbsolutePath();
			// For a.png the data goes to a.png.tmp beside it, and a leftover temp file from an
			// earlier run is deleted first.
			File file = new File(strFile + ".tmp");
			if (file.exists()) {
				file.delete();
			}

			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			file.renameTo(sourceFile);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Returns the same File object that was passed in.
		return sourceFile;
	}

	/**
	 * 由SD卡中获取图片, path从"/" 开始 .
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmapBySDCard(String path) {

		Bitmap bitmap = null;
		if (path == null || path.equals("")) {
			return null;
		}

		if (!isExternalStorageMounted()) {
			Log.e("HJSpreadLog", "sdcard unavailiable");
			return null;
		}

		// The path is taken relative to the storage root, so "/HJApp/spread/x.png" resolves to
		// that file under the root.
		File imagePath = new File(Environment.getExternalStorageDirectory(),
				path);
		if (imagePath.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(imagePath);
				// decodeStream returns null for data it cannot decode, so a missing file, bad data
				// or a read error all give null.
				bitmap = BitmapFactory.decodeStream(fis);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bitmap;
	}

}
