package com.quavivik.imageselector.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 拍照用的图片文件(应用的 cache 目录下，经 FileProvider 交给相机)和压缩用的临时文件(外部存储的 Pictures 目录下)
 */
public class TempFileUtil {

    private static String sPhotoPath;

    private static File createTempFile(File dir) {
        try {
            // exists is checked first because mkdirs returns false for a directory that already
            // exists.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // createTempFile adds random digits after the prefix, giving names like
            // IMG_<millis><digits>.jpg, so two calls in the same millisecond still get different
            // files.
            return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 新建拍照用的文件，记下它的路径(见 {@link #getPhotoPath()})，返回交给相机的 content Uri；失败时返回 null
     */
    public static Uri createImageFileUri(Context context) {
        File file = createTempFile(new File(context.getCacheDir(), "photos"));
        if (file == null) {
            return null;
        }
        sPhotoPath = file.getAbsolutePath();
        // The authority must match a provider declared in the manifest whose paths cover
        // cache/photos, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    public static Intent getCameraIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * 最近一次 createImageFileUri 建立的文件路径
     */
    public static String getPhotoPath() {
        return sPhotoPath;
    }

    /**
     * 新建一个临时文件，返回它的 file Uri；失败时返回 null
     */
    public static Uri createTempFileUri() {
        File file = createTempFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        return file == null ? null : Uri.fromFile(file);
    }
}
