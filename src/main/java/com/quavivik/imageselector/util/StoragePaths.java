/*
 * Builds file paths under external storage for an app folder and a cache folder with image,
 * object, data, audio and video subfolders. The cache folder comes from the context's external
 * cache dir, or falls back to an Android/data path built from the package name, and each lookup
 * makes sure it exists with a .nomedia marker. The File getters create their folder on every call,
 * while the String getters only build the path.
 */
package com.quavivik.imageselector.util;

import android.content.Context;
import android.os.Environment;

import com.quavivik.common.util.AppUtils2;

import java.io.File;
import java.io.IOException;

public class StoragePaths {

  /**
   * Read once when the class loads, so every path below shares this root.
   */
  private final static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

  private static String appDirName = "/HJApp";

  /**
   * Keeps only the last package segment, so a package "com.example.demo" gives root +
   * "/HJApp/demo"; a name with no dot is used whole.
   */
  public static String getAppDirectoryPath(Context context) {
    String packageName = context.getPackageName();
    int removeIdx = packageName.lastIndexOf('.');
    if (removeIdx >= 0) {
      packageName = packageName.substring(removeIdx + 1);
    }
    return externalRoot + appDirName + "/" + packageName;
  }

  public static File ensureAppDirectory(Context context) {
    String path = getAppDirectoryPath(context);
    File dir = new File(path);
    dir.mkdirs();
    return dir;
  }

  public static File getCacheDirectory(Context context) {
    File result = null;
    if (AppUtils2.isAtLeastSdk8()) {
      result = context.getExternalCacheDir();
    }
    if (result == null) {
      String cacheDirectoryName = "/Android/data/" + context.getPackageName();
      result = new File(externalRoot + cacheDirectoryName);
    }

    result.mkdirs();
    // A .nomedia file makes the Android media scanner skip the folder, so cached images and media
    // stay out of gallery apps.
    File nomedia = new File(result.getAbsolutePath() + "/.nomedia");
    if (!nomedia.exists()) {
      try {
        nomedia.createNewFile();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
    // Null when the folder could not be created even after mkdirs.
    return result.exists() ? result : null;
  }

  public static String getCacheDirectoryPath(Context context) {
    File dir = getCacheDirectory(context);
    if (dir == null) {
      // With this empty result the subfolder getters build paths such as "/image" at the file
      // system root.
      return "";
    }
    return dir.getAbsolutePath();
  }

  public static String getImageDirectoryPath(Context context) {
    return getCacheDirectoryPath(context) + File.separator + "image";
  }

  public static File getImageDirectory(Context context) {
    File dir = new File(getImageDirectoryPath(context));
    dir.mkdirs();
    return dir;
  }

  public static String getObjectDirectoryPath(Context context) {
    return getCacheDirectoryPath(context) + File.separator + "object";
  }

  public static File getObjectDirectory(Context context) {
    File dir = new File(getObjectDirectoryPath(context));
    dir.mkdirs();
    return dir;
  }

  public static String getDataDirectoryPath(Context context) {
    return getCacheDirectoryPath(context) + File.separator + "data";
  }

  public static File getDataDirectory(Context context) {
    File dir = new File(getDataDirectoryPath(context));
    dir.mkdirs();
    return dir;
  }

  public static String getAudioDirectoryPath(Context context) {
    return getCacheDirectoryPath(context) + File.separator + "audio";
  }

  public static File getAudioDirectory(Context context) {
    File dir = new File(getAudioDirectoryPath(context));
    dir.mkdirs();
    return dir;
  }

  public static String getVideoDirectoryPath(Context context) {
    return getCacheDirectoryPath(context) + File.separator + "video";
  }

  public static File getVideoDirectory(Context context) {
    File dir = new File(getVideoDirectoryPath(context));
    dir.mkdirs();
    return dir;
  }

}
