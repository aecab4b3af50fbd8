package com.quavivik.common.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

public class FileUriUtils {

    /**
     * 获取文件的Uri路径
     *
     * @param context
     * @param filePath 文件路径
     * @return 如果 {@code filePath}为空，则返回null
     */
    public static Uri getFileUri(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        Uri fileUri;
        if (AppUtils2.isAtLeastSdk24()) {
            // The app must register a FileProvider with exactly this authority and a path covering
            // the file, or getUriForFile fails.
            String authority = context.getPackageName() + ".fileProvider";
            fileUri = FileProvider.getUriForFile(context, authority, new File(filePath));
        } else {
            // before SDK 24
            fileUri = Uri.parse("file://" + filePath);
        }
        return fileUri;
    }

}
