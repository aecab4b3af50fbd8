/*
 * A blank screen that sits between the caller and either the camera or the album picker. It
 * reports the chosen file paths to the callback held by the ImageSelector singleton, then closes.
 * The start helpers put the type, the already picked list and the maximum count into the intent.
 * handleIntent launches the camera, with a temporary file Uri from TempFileUtil, or
 * SelectImagesActivity for a result. onActivityResult turns either result into a list of paths and
 * finishes.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;
import com.quavivik.imageselector.util.TempFileUtil;

import java.util.ArrayList;

/**
 * 图片选择器空白Activity
 */
public class SelectCameraOrAlbumBlankActivity extends Activity {

    /**
     * These request codes tell onActivityResult which branch produced the result.
     */
    public static final int REQUEST_CODE_CAMERA = 1101;
    public static final int REQUEST_CODE_ALBUM = 1102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_activity_dialog_choose_photo);
        // Only the first creation launches the camera or album: after recreation the earlier
        // launch is still pending and its result still arrives here.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // This is null when started through startWithType, which puts no list; it is passed on
            // to the album as-is.
            ArrayList<ImageItem> list = (ArrayList<ImageItem>) intent.getSerializableExtra("bundle_photo_picked_list");
            int maxImageCount = intent.getIntExtra("key_select_image_max_count",SelectImagesActivity.DEFAULT_MAX_IMAGE_COUNT);
            // 0 为拍照，其他为相册
            final int type = intent.getIntExtra("key_select_image_type", ImageSelector.TYPE_ALBUM);
            // Any type other than TYPE_CAMERA, including a missing extra, falls through to the
            // album branch.
            if (type == ImageSelector.TYPE_CAMERA) {
                // A null Uri means no temporary photo file could be prepared, so the failure
                // callback runs and the screen closes without launching anything.
                Uri fileUri = TempFileUtil.createImageFileUri(this);
                if (fileUri != null) {
                    Intent cameraIntent = TempFileUtil.getCameraIntent(fileUri);
                    // If no app can handle the camera intent, the failure is reported and the
                    // screen finishes instead of throwing ActivityNotFoundException.
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                    } else {
                        ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_pic_no_camera));
                        this.finish();
                    }
                } else {
                    ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_take_photo_fail));
                    this.finish();
                }
            } else {
            	// The album screen's result returns here under REQUEST_CODE_ALBUM.
            	SelectImagesActivity.startForResult(this, REQUEST_CODE_ALBUM, list, maxImageCount);
            }
        }
    }

    /**
     * Opens without a transition animation, both through the flag and through
     * overridePendingTransition(0, 0), so the blank screen is not seen. No list or count is
     * passed, so the album uses DEFAULT_MAX_IMAGE_COUNT and a null list.
     */
    public static void startWithType(Activity context, int type) {
        Intent intent = new Intent(context, SelectCameraOrAlbumBlankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("key_select_image_type", type);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }
    
    /**
     * Unlike startWithType, this sets no no-animation flag, but it passes the existing selection
     * and the cap on to the album.
     */
    public static void startWithPickedList(Activity context, ArrayList<ImageItem> pickedList, int maxCount,int type) {
    	Intent intent = new Intent(context, SelectCameraOrAlbumBlankActivity.class);
    	intent.putExtra("bundle_photo_picked_list", pickedList);
    	intent.putExtra("key_select_image_max_count", maxCount);
    	intent.putExtra("key_select_image_type", type);
    	context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suppresses the exit animation so closing the blank screen is also invisible.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled or failed results just close the screen, with no callback.
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> pathList = new ArrayList<String>();
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        // The photo path is read back from TempFileUtil. An empty path is reported
                        // as a failed photo.
                        String cameraPhotoPath = TempFileUtil.getPhotoPath();
                        if (TextUtils.isEmpty(cameraPhotoPath)) {
                        	if(ImageSelector.getInstance().getCallback()!=null){
                        		ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_take_photo_fail));
                        	}else{
                                LogUtil.error("image selector is null");
                        	}
                        } else {
                            pathList.add(cameraPhotoPath);
                            if(ImageSelector.getInstance().getCallback()!=null){
                            	ImageSelector.getInstance().getCallback().onSuccess(pathList);
                            }else{
                                LogUtil.error("image selector is null");
                            }
                        }
                        break;
                    case REQUEST_CODE_ALBUM:
                    	// With null data the album branch calls no callback at all and only
                    	// finishes below.
                    	if(data!=null){
                            Bundle imageBundle = data.getExtras();
                            // The key matches the one SelectImagesActivity and
                            // SelectImagesFragment use for their result. Each item's originPath is
                            // collected, so a null or empty list still calls onSuccess with an
                            // empty path list.
                            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) imageBundle.getSerializable("bundle_fragment_search_circle_history");
                            if(imageItems!=null&&imageItems.size()>0){
                                for (ImageItem imageItem : imageItems) {
                                    pathList.add(imageItem.originPath);
                                }
                            }
                            if(ImageSelector.getInstance().getCallback()!=null){
                            	ImageSelector.getInstance().getCallback().onSuccess(pathList);
                            }else{
                                LogUtil.error("image selector is null");
                            }
                    	}
                        break;
                }
                // Both request codes end here, so the blank screen never stays after a successful
                // result.
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
