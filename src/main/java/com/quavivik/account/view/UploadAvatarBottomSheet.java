/*
 * Builds the avatar-change bottom sheet: initData fills dataList with camera, album and QQ
 * entries, plus WeChat and Weibo entries when those app packages are found, and attaches a click
 * listener to each label through addIconExtend. Camera and album clicks record the source in
 * CropImageActivity.from and open SelectAvatarActivity with userId. Social clicks run
 * SocialBindService with a platform callback built from userId and token. Those callbacks forward
 * successes and errors to the UploadAvatarBindCallback and log ok, cancel or error events through
 * biUpload. setUserId and setUploadAvatarBindCallback must be called before initData runs, or the
 * sheet gets no avatar entries.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.account.R;
import com.quavivik.account.SelectAvatarActivity;
import com.quavivik.account.api.TencentSocialBindCallback;
import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.api.WeChatBindCallback;
import com.quavivik.account.api.WeiboBindCallback;
import com.quavivik.account.app.CropImageActivity;
import com.quavivik.account.html5.SocialBindService;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.framework.bi.AnalyticsTracker;

import java.util.HashMap;

/**
 * 修改用户头像底部弹层
 */
public class UploadAvatarBottomSheet extends BottomSheet {
    /**
     * Passed to SelectAvatarActivity and to every social bind callback; an empty or null value
     * makes initData add no entries.
     */
    protected String userId;
    /**
     * Only reaches the social bind callbacks; nothing here checks it, so an unset token is passed
     * on as null.
     */
    protected String token;
    /**
     * Receives upload paths and error messages from the social flows; when it is null, initData
     * returns early, so no handler that calls it is ever registered.
     */
    protected UploadAvatarBindCallback callback;
    /**
     * Static, so calling setImageUploadListener on any instance replaces the single listener
     * shared by all sheets.
     */
    public static ImageUploadListener imageUploadListener;

    public UploadAvatarBottomSheet(Context context) {
        super(context);
    }

    public UploadAvatarBottomSheet(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UploadAvatarBottomSheet(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Setters return this so they chain, e.g. new
     * UploadAvatarBottomSheet(ctx).setUserId(id).setToken(t).setUploadAvatarBindCallback(cb).
     */
    public UploadAvatarBottomSheet setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UploadAvatarBottomSheet setToken(String token) {
        this.token = token;
        return this;
    }

    public UploadAvatarBottomSheet setUploadAvatarBindCallback(UploadAvatarBindCallback callback) {
        this.callback = callback;
        return this;
    }

    public UploadAvatarBottomSheet setImageUploadListener(ImageUploadListener imageUploadListener) {
        this.imageUploadListener = imageUploadListener;
        return this;
    }

    /**
     * String resource ids also serve as source keys: each resolves to a label that both names an
     * entry and is passed, with its click listener, to addIconExtend, so an entry and its handler
     * share the same text.
     */
    public static final int FROM_QQ = R.string.qq;
    public static final int FROM_WEICHAT = R.string.weixin;
    public static final int FROM_WEIBO = R.string.weibo;
    public static final int FROM_TAKE_PHOTO = R.string.pic_take_photo;
    public static final int FROM_GALLERY = R.string.gallery;

    @Override
    protected void initData() {
        // Parent setup runs first; the guard below may then return before any avatar entry is
        // added.
        super.initData();
        // Every handler below reads userId and the QQ, WeChat and Weibo handlers call callback, so
        // if either is missing no entries or handlers are set up.
        if (TextUtils.isEmpty(this.userId) || this.callback == null) return;
        // Camera, album and QQ entries are added unconditionally, in that order, ahead of the
        // optional ones.
        final IconItem photographItem = new IconItem();
        photographItem.iconRes = R.mipmap.icon_photograph;
        photographItem.name = mContext.getString(FROM_TAKE_PHOTO);
        dataList.add(photographItem);

        final IconItem albumItem = new IconItem();
        albumItem.iconRes = R.mipmap.icon_album;
        albumItem.name = mContext.getString(FROM_GALLERY);
        dataList.add(albumItem);

        final IconItem qqItem = new IconItem();
        qqItem.iconRes = R.mipmap.icon_qq;
        qqItem.name = mContext.getString(FROM_QQ);
        dataList.add(qqItem);

        // The WeChat entry is added only when AppUtils finds that package installed; its listener
        // below is registered by label either way.
        if (AppUtils.checkAppExists(mContext, "com.tencent.mm")) {
            final IconItem weChatItem = new IconItem();
            weChatItem.iconRes = R.mipmap.icon_wechat;
            weChatItem.name = mContext.getString(FROM_WEICHAT);
            dataList.add(weChatItem);
        }
        // Same installed-package check for the Weibo entry.
        if (AppUtils.checkAppExists(mContext, "com.sina.weibo")) {
            final IconItem weiboItem = new IconItem();
            weiboItem.iconRes = R.mipmap.icon_sina;
            weiboItem.name = mContext.getString(FROM_WEIBO);
            dataList.add(weiboItem);
        }

        addIconExtend(mContext.getString(FROM_TAKE_PHOTO), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static source tag set just before launching, so it holds "camera" when
                // SelectAvatarActivity starts; the album handler sets "album" the same way.
                CropImageActivity.from = "camera";
                // 102: 拍照请求码
                SelectAvatarActivity.startTo(mContext, 102, userId);
            }
        });

        addIconExtend(mContext.getString(FROM_GALLERY), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImageActivity.from = "album";
                // 101: 相册请求码
                SelectAvatarActivity.startTo(mContext, 101, userId);
            }
        });

        addIconExtend(mContext.getString(FROM_QQ), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared service gets the current context registered before each bind, so a
                // later sheet's context replaces an earlier one.
                SocialBindService socialBindService = SocialBindService.getInstance();
                socialBindService.registerContext(mContext);
                socialBindService.bindQQ(new TencentSocialBindCallback(mContext, userId, token) {

                    @Override
                    public void onUploadSuccess(String filePath) {
                        // Base handling of the upload runs first, then the sheet's callback
                        // receives the same path, then the success event is logged with channel
                        // "qq".
                        super.onUploadSuccess(filePath);
                        callback.onUploadSuccess(filePath);
                        biUpload("signup_upload_avatar_ok", "qq");
                    }

                    @Override
                    public void onSocialBindCancel() {
                        // A cancel is only logged; the UploadAvatarBindCallback receives nothing.
                        super.onSocialBindCancel();
                        biUpload("signup_upload_avatar_cancel", "qq");
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors go to both the base callback and the sheet's callback before
                        // being logged.
                        super.onError(msg);
                        callback.onError(msg);
                        biUpload("signup_upload_avatar_error", "qq");
                    }
                });
            }
        });

        // Same flow as QQ through bindWeChat, logged with the channel tag "wexin".
        addIconExtend(mContext.getString(FROM_WEICHAT), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialBindService socialBindService = SocialBindService.getInstance();
                socialBindService.registerContext(mContext);
                socialBindService.bindWeChat(new WeChatBindCallback(mContext, userId, token) {

                    @Override
                    public void onUploadSuccess(String filePath) {
                        super.onUploadSuccess(filePath);
                        callback.onUploadSuccess(filePath);
                        biUpload("signup_upload_avatar_ok", "wexin");
                    }

                    @Override
                    public void onSocialBindCancel() {
                        super.onSocialBindCancel();
                        biUpload("signup_upload_avatar_cancel", "wexin");
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        callback.onError(msg);
                        biUpload("signup_upload_avatar_error", "wexin");
                    }
                });
            }
        });

        // Same flow again through bindWeibo, logged with the channel tag "weibo".
        addIconExtend(mContext.getString(FROM_WEIBO), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialBindService socialBindService = SocialBindService.getInstance();
                socialBindService.registerContext(mContext);
                socialBindService.bindWeibo(new WeiboBindCallback(mContext, userId, token) {

                    @Override
                    public void onUploadSuccess(String filePath) {
                        super.onUploadSuccess(filePath);
                        callback.onUploadSuccess(filePath);
                        biUpload("signup_upload_avatar_ok", "weibo");
                    }

                    @Override
                    public void onSocialBindCancel() {
                        super.onSocialBindCancel();
                        biUpload("signup_upload_avatar_cancel", "weibo");
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        callback.onError(msg);
                        biUpload("signup_upload_avatar_error", "weibo");
                    }
                });
            }
        });
    }

    /**
     * Builds a one-entry map {channel=$channel} and logs $eventId under the class name of
     * mContext; e.g. biUpload("signup_upload_avatar_ok", "qq") from an Activity context records
     * that Activity's class name as the page.
     */
    public void biUpload(String $eventId, String $channel) {
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("channel", $channel);
        AnalyticsTracker.getInstance().onEvent(mContext.getClass().getName(), $eventId, options);
    }

    /**
     * 图片选择的监听
     */
    public interface ImageUploadListener {
        /**
         * 选择图片回调
         */
        void onChooseImage(boolean local, String path);
    }

}
