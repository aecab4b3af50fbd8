/*
 * Lets the user choose an avatar image from the gallery or by taking a photo, then passes the
 * image's file path to CropImageActivity and closes. startTo puts the request code and the user id
 * in the launching intent. onCreate reads the request code only on a fresh start and launches
 * either the camera or the picker. onActivityResult turns the reply into a path and forwards it
 * with the user id: the fixed cache file for the camera, or the picked URI resolved to a path for
 * the gallery. mPhotoFile links the camera launch to its result.
 */
package com.quavivik.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.quavivik.account.app.CropImageActivity;
import com.quavivik.common.util.FileUriUtils;

import java.io.File;

/**
 * 选择头像：按请求码从相册选图（101）或拍照（102），把图片交给 CropImageActivity 裁剪上传后结束。
 */
public class SelectAvatarActivity extends Activity {
    private static final String EXTRA_REQUEST_CODE = "extra_request_code";
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final int REQUEST_ALBUM = 101;
    private static final int REQUEST_CAMERA = 102;

    /**
     * Rebuilt in every onCreate with the same fixed name, so a recreated activity still finds the
     * file that the camera wrote.
     */
    private File mPhotoFile;

    public static void start(Activity activity) {
        startTo(activity, REQUEST_ALBUM, null);
    }

    public static void startTo(Context context, int requestCode, String userId) {
        Intent intent = new Intent(context, SelectAvatarActivity.class)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putExtra(EXTRA_USER_ID, userId);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "avatar_photo.jpg");
        // After a recreation the camera or picker launched earlier is still pending, and launching
        // it again would open a second one.
        if (savedInstanceState == null) {
            // Any value other than 102, or a missing extra, falls back to the album picker.
            if (getIntent().getIntExtra(EXTRA_REQUEST_CODE, REQUEST_ALBUM) == REQUEST_CAMERA) {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUri(this, mPhotoFile.getPath()));
                startActivityForResult(capture, REQUEST_CAMERA);
            } else {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_ALBUM);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // A cancelled or failed reply leaves path null, so no crop screen starts and the activity
        // only finishes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                path = mPhotoFile.getAbsolutePath();
            } else if (data != null && data.getData() != null) {
                path = getImagePath(data.getData());
            }
        }
        if (path != null) {
            CropImageActivity.start(this, path, getIntent().getStringExtra(EXTRA_USER_ID));
        }
        // finish runs on every result, so this activity never stays on screen.
        finish();
    }

    private String getImagePath(Uri uri) {
        // A file URI already holds the path, while a content URI is resolved through the
        // MediaStore DATA column below.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // A cursor with no rows yields null, which makes onActivityResult skip the crop.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
