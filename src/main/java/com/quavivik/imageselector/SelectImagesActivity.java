/*
 * Hosts SelectImagesFragment in a container and shares the current selection with it through the
 * static sSelectedImageList. The picked list and the maximum count are read from the launch intent
 * before the fragment is added, so the fragment receives the count. The grid adapter reports
 * checks through onPictureChecked, which replaces the list and refreshes the fragment's counter.
 * The back key and the fragment's OK button both return the list with RESULT_OK.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavivik.acionbar.ActionBarActivity;

import java.util.ArrayList;

/**
 * 选择图片Activity
 */
public class SelectImagesActivity extends ActionBarActivity implements SelectImagesGridViewAdapter.OnPictureCheckedListener {

    //默认选择图片最大个数
    public static int DEFAULT_MAX_IMAGE_COUNT = 10;
    /**
     * Static, so the fragment and any instance read the same list. It is replaced by reference,
     * not copied, when the adapter reports checks.
     */
    public static ArrayList<ImageItem> sSelectedImageList;
    private int mMaxCount = DEFAULT_MAX_IMAGE_COUNT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and only when the value is positive.
        if (ImageSelector.getInstance().getBackgroundColor() > 0) {
            setActionBarHeightByDP(ImageSelector.getInstance().getBackgroundColor());
        }
        super.onCreate(savedInstanceState);
        SelectImagesActivity.this.setContentView(R.layout.image_selector_activity_select_images);
        this.setTitle(getString(R.string.image_selector_my_picture));
        //设置标题栏图标与颜色
        if (ImageSelector.getInstance().getShadowColor() == 0) {
            getHJActionBar().getBackIcon().setColorFilter(ImageSelector.getInstance().getColorFilter());
        } else {
            getHJActionBar().getBackIcon().setImageResource(ImageSelector.getInstance().getShadowColor());
        }
        getHJActionBar().getRootView().setBackgroundColor(ImageSelector.getInstance().getIconColor());
        getHJActionBar().getTitleText().setTextColor(ImageSelector.getInstance().getTextColor());

        // Must run before the fragment is created so mMaxCount carries the intent's count into
        // newInstance.
        getIntentData();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, SelectImagesFragment.newInstance(mMaxCount))
                .commitAllowingStateLoss();
    }

    private void getIntentData() {
        // May be null; SelectImagesFragment.setDatas replaces a null list with an empty one before
        // anything reads its size.
        sSelectedImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("bundle_photo_picked_list");
        mMaxCount = getIntent().getIntExtra("key_select_image_max_count", DEFAULT_MAX_IMAGE_COUNT);
    }

    /**
     * 选择图片页面返回
     * 用户按返回键返回已选图片列表给被调用的Activity
     */
    @Override
    public void onBackPressed() {
        // Back acts as confirm: it returns RESULT_OK with the current selection, which the blank
        // camera-or-album screen reports through onSuccess.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("bundle_fragment_search_circle_history", sSelectedImageList);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public static void startForResult(Activity activity, int requestCode, ArrayList<ImageItem> pickedList, int maxCount) {
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra("bundle_photo_picked_list", pickedList);
        intent.putExtra("key_select_image_max_count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity context, String folderName) {
        Intent intent = new Intent(context, SelectImagesActivity.class);
        intent.putExtra("bundle_images_folder_name", folderName);
        context.startActivity(intent);
    }

    //-------------------OnPictureCheckedListener start---------------------

    @Override
    public void onPictureChecked(ArrayList<ImageItem> imageItemList) {
        // The list is stored first; the counter only refreshes if the container holds a
        // SelectImagesFragment.
        sSelectedImageList = imageItemList;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && fragment instanceof SelectImagesFragment) {
            sSelectedImageList = imageItemList;
            ((SelectImagesFragment) fragment).updateSelectNumber();
        }
    }

    //-------------------------------------------------------
    public ArrayList<ImageItem> getSelectedImageList() {
        return sSelectedImageList;
    }

    public void setSelectedImageList(ArrayList<ImageItem> selectedImageList) {
        SelectImagesActivity.sSelectedImageList = selectedImageList;
    }

    //-------------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the VM for a collection after teardown; the VM may ignore it.
        System.gc();
    }
}
