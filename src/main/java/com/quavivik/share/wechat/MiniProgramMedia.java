/*
 * Describes a WeChat mini program share: its original id, page path, fallback webpage url and
 * build type. Construction rejects an unknown type and any empty id, path or webpage url with
 * IllegalArgumentException, checking them in that order. The three-argument form uses the release
 * type. The WeChat share task copies these fields into a WXMiniProgramObject.
 */
package com.quavivik.share.wechat;

import android.text.TextUtils;

import com.quavivik.share.model.ShareMedia;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * 微信小程序专用
 */
public class MiniProgramMedia extends ShareMedia {

    public String userName; // 小程序原始ID（不能乱填，否则会调不起来小程序）

    public String path; // 小程序页面路径
    
    public String webpageUrl; // 兼容低版本的网页链接 "http://www.qq.com"

    public int miniProgramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE; // 0正式版 • 1开发版 • 2体验版

    /**
     * The only type values that isValidType accepts: preview, test and release.
     */
    private static final int[] TYPE_ARRAY = new int[]{WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW, WXMiniProgramObject.MINIPROGRAM_TYPE_TEST, WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE};

    public MiniProgramMedia(String miniProgramId, String path, String webpageUrl) {
        this(WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE, miniProgramId, path, webpageUrl);
    }

    public MiniProgramMedia(int miniProgramType, String miniProgramId, String path, String webpageUrl) {
        if (!isValidType(miniProgramType)) {
            throw new IllegalArgumentException("illegal mini program type");
        } else if (TextUtils.isEmpty(miniProgramId)) {
            throw new IllegalArgumentException("illegal user name(mini program id)");
        } else if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("illegal path");
        } else if (TextUtils.isEmpty(webpageUrl)) {
            throw new IllegalArgumentException("illegal webpage url");
        } else {
            this.miniProgramType = miniProgramType;
            userName = miniProgramId;
            this.path = path;
            this.webpageUrl = webpageUrl;
        }
    }

    /**
     * Scans TYPE_ARRAY linearly, so a value matching none of the three constants returns false and
     * makes the constructor throw.
     */
    private static boolean isValidType(int type) {
        boolean valid = false;
        for (int t : TYPE_ARRAY) {
            if (type == t) {
                valid = true;
                break;
            }
        }
        return valid;
    }
}
