/*
 * Lets the user crop an image file whose path arrives in the launching intent, then shrinks the
 * crop and uploads it as the account avatar. onCreate sets up the action bar, binds the crop view
 * and loads the image; the action button starts the crop, which saves to a fixed cache file. The
 * save callback checks the network and the output, compresses the file on a background task, calls
 * updateAvatar and finishes. Upload success rewrites the stored user info, and both success and
 * failure notify the static listener on UploadAvatarBottomSheet and log analytics events.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.account.view.UploadAvatarBottomSheet;
import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.common.cache.FileUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.StringParseUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.imageselector.util.ImageCompressor;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.restvolley.BackgroundTask;
import com.quavivik.restvolley.TaskScheduler;
import com.quavivik.restvolley.image.ImageLoader;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CropImageActivity extends ActionBarActivity {

    public static final String INTENT_EXTRA_CROP_IMAGE_PATH = "intent_extra_crop_image_path";
    public static final String UID_KEY = "uid_key";
    public static final String FILE_PREFIX = "file:///";
    /**
     * Reported as "return_code" in the analytics event sent when the crop produced no output URI.
     */
    public static final String ERROR_CODE = "-1";
    /**
     * A single fixed name, so each crop overwrites the same file in the cache directory.
     */
    public static final String CROPPED_IMAGE_NAME = "cropped";

    private CropImageView mCropImageView;
    /**
     * Uid passed in the intent; when empty, the upload uses the logged-in account's id and the
     * result is shown as a toast, otherwise the "channel" is logged instead of a toast.
     */
    String userId;

    /**
     * Static, so one value is shared by every instance; it is read as the analytics "channel" in
     * upload and back-press events, and nothing in this class assigns it.
     */
    public static String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        initActionBar();
        // Must run before handleIntentData, which displays the image into mCropImageView.
        initView();
        handleIntentData();
    }


    /**
     * 查找View
     */
    private void initView(){
        mCropImageView = (CropImageView)findViewById(R.id.crop_image_view);
    }

    /**
     * Intent参数解析
     */
    private void handleIntentData(){
        if (getIntent() != null){

            //处理userId
            userId = getIntent().getStringExtra(UID_KEY);

            //处理裁剪路径
            String path = getIntent().getStringExtra(INTENT_EXTRA_CROP_IMAGE_PATH);
            // When the file is absent the user sees a failure toast and the screen closes without
            // offering a crop.
            if (new File(path).exists()){
                ImageLoader.getInstance(this).displayImage(FILE_PREFIX+path, mCropImageView);
            }else{
                ToastUtils.showToast(this,getString(R.string.action_fail));
                this.finish();
            }

        }else{
            ToastUtils.showToast(this,getString(R.string.action_fail));
            this.finish();
        }
    }

    /**
     * 设置Action Bar 的属性
     */
    private void initActionBar(){
        setTitle(getString(R.string.hj_account_crop_avatar));
        setActionTxt(R.string.hj_account_crop_finished, R.color.white);
        setBack(R.drawable.web_browser_btn_close);

        // The title bar style is optional; when it is null the action bar keeps its defaults.
        TitleBarStyle titleBarStyle = BrowserManager.getInstance()
                .getTitleBarStyle();

        if(null != titleBarStyle){
            setActionBarBackgroundColor(titleBarStyle.getBackgroundColor());
            setActionBarHeightByDP(titleBarStyle.getHeight());

            // Using the icon colour as both multiplier and addend tints the back icon with that
            // colour.
            LightingColorFilter normalColorFilter = new LightingColorFilter(
                    titleBarStyle.getIconColor(), titleBarStyle.getIconColor());
            getHJActionBar().getBackIcon().setColorFilter(normalColorFilter);
        }
    }

    @Override
    protected void onActionClicked() {
        super.onActionClicked();

        if (mCropImageView!=null){
            // Writes the crop to createSaveUri(); the crop callback only handles failure, and the
            // upload starts from the save callback.
            mCropImageView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
        }
        // The loading dialog is dismissed by the crop error, the save success or the save error
        // callback.
        LoginLoadingDialog.Instance().show(this);
    }


    private final CropCallback mCropCallback = new CropCallback(){

        @Override
        public void onSuccess(final Bitmap cropped) {
            // 裁剪完成回调
        }

        @Override
        public void onError() {
            // 裁剪图片失败
            LoginLoadingDialog.Instance().dismiss();
            ToastUtils.showToast(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback(){

        @Override
        public void onSuccess(final Uri outputUri) {
            LoginLoadingDialog.Instance().dismiss();
            // Checked after saving: without a connection the user is told and the screen closes,
            // so no upload is attempted.
            if (!NetworkUtils.isNetworkConnected(CropImageActivity.this)) {
                ToastUtils.showToast(CropImageActivity.this, getResources().getString(R.string.networkIsUnavailable));
                CropImageActivity.this.finish();
            }else if (outputUri == null) {
                // 裁剪结果为空
                Map<String, String> mapBi = new HashMap<>();
                mapBi.put("result", "fail");
                mapBi.put("return_code", ERROR_CODE);
                AnalyticsTracker.getInstance().onEvent(CropImageActivity.this, "account_img", mapBi);
                ToastUtils.showToast(CropImageActivity.this, getResources().getString(R.string.select_picture_null));
                CropImageActivity.this.finish();
            }else {

                ToastUtils.showToast(CropImageActivity.this,getString(R.string.avatar_upload_ing));
                //压缩图片
                final String path = outputUri.getPath();

                // Compression runs off the main thread; the foreground step receives the
                // compressed file's path and uploads it.
                TaskScheduler.execute(new BackgroundTask<String ,String>(path) {
                    @Override
                    protected String onDoInBackground(String s) {
                        return ImageCompressor.limitFileSizeDefault(path);
                    }

                    @Override
                    protected void onPostExecuteForeground(String s) {
                        //执行上传操作
                        updateAvatar(s);
                        // Called as soon as the upload request is issued, without waiting for its
                        // result.
                        finish();
                    }
                });
            }
        }

        @Override
        public void onError() {
            // 裁剪图片失败
            LoginLoadingDialog.Instance().dismiss();
        }
    };


    /**
     * Builds a file URI for the cache directory plus "cropped"; e.g. a cache dir "/c" gives the
     * file "/c/cropped".
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(FileUtil.getCacheDirectory(this), CROPPED_IMAGE_NAME));
    }

    /**
     * 上传图片操作
     */
    final void updateAvatar(final String path){

        // With no uid passed in, the current account's numeric id is converted to a string and
        // used as the upload target.
        AccountAPI.updateAvatar(TextUtils.isEmpty(userId) ? StringParseUtils.longToString(AccountManager.instance().getUserId()) : userId, path, new IAPICallback() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestSuccess(int status, String avatarUrl) {

                //更新UserInfo
                UserInfo info = AccountManager.instance().getUserInfo();
                // The avatar gets the current time in milliseconds as its timestamp together with
                // the new URL before the user info is saved back.
                info.setAvatarTimeStamp(String.valueOf(System.currentTimeMillis()));
                info.setAvatar(avatarUrl);
                AccountManager.instance().updateUserInfo(info);

                Map<String, String> mapBi = new HashMap<String, String>();
                mapBi.put("result", "success");

                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showToast(CropImageActivity.this,getString(R.string.msg_modify_avatar_success));
                } else {
                    mapBi.put("channel", from);
                }
                // The same map is sent under two event names, tagged with this class's name.
                AnalyticsTracker.getInstance().onEvent(CropImageActivity.class.getName(), "account_img", mapBi);
                AnalyticsTracker.getInstance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_ok", mapBi);

                //执行回调
                if (UploadAvatarBottomSheet.imageUploadListener != null) {
                    // Reports success together with the new avatar URL to whoever set the static
                    // listener.
                    UploadAvatarBottomSheet.imageUploadListener.onChooseImage(true, avatarUrl);
                }

            }

            @Override
            public void onRequestFail(int status, String message, Throwable throwable) {

                if (UploadAvatarBottomSheet.imageUploadListener != null) {
                    // Reports failure with the server message in place of a URL.
                    UploadAvatarBottomSheet.imageUploadListener.onChooseImage(false, message);
                }

                Map<String, String> mapBi = new HashMap<String, String>();
                mapBi.put("result", "fail");
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showToast(CropImageActivity.this,getString(R.string.avatar_upload_fail) + "(" + status + " , " + message + ")");
                } else {
                    mapBi.put("channel", from);
                }
                mapBi.put("return_code", String.valueOf(status));
                // Replaces the "fail" value put above, so the logged "result" is the message
                // itself.
                mapBi.put("result", message);
                if (throwable != null) {
                    // Throwable details are logged only when the failure carries one.
                    mapBi.put("throwable_info", throwable.toString());
                }
                AnalyticsTracker.getInstance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_error", mapBi);
                AnalyticsTracker.getInstance().onEvent(CropImageActivity.class.getName(), "account_img", mapBi);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first; the cancel event is logged afterwards with the shared
        // "channel".
        super.onBackPressed();

        Map<String, String> mapBi = new HashMap<String, String>();
        mapBi.put("channel", from);
        AnalyticsTracker.getInstance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_cancel", mapBi);

    }

    /**
     * Starting without a uid makes the upload fall back to the logged-in account's id.
     */
    public static void start(Context context, String path){
        start(context,path,null);
    }

    public static void start(Context context,String path,String uid){
        Intent intent = new Intent(context,CropImageActivity.class);
        intent.putExtra(INTENT_EXTRA_CROP_IMAGE_PATH,path);
        // A null uid is stored as well; getStringExtra then returns null and TextUtils.isEmpty
        // treats it as absent.
        intent.putExtra(UID_KEY,uid);
        context.startActivity(intent);
    }
}
