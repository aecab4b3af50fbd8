/*
 * Gson reads the token and image address from the response. The bitmap is attached later with
 * setBitmap.
 */
package com.quavivik.account.api.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 图片验证码：token 与图片地址（不带协议头），图片加载后保存在 bitmap。
 */
public class MaskCode extends BaseAccountModel {
    @SerializedName("token")
    private String mToken;

    @SerializedName("img")
    private String mImg;

    /**
     * transient, so Gson never reads or writes it; it stays null until setBitmap is called.
     */
    private transient Bitmap mBitmap;

    public String getToken() {
        return mToken;
    }

    public String getImg() {
        return mImg;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
