/*
 * Holds the title, description, link, image address, optional media and a free-form tag for one
 * share. These fields are filled through chained setters, each of which assigns one field and
 * returns the same instance. The fields stay public and mutable, so the share tasks overwrite
 * imageUrl in place while they build their requests.
 */
package com.quavivik.share.model;

import java.io.Serializable;

public class ShareContent implements Serializable {

    public ShareContent() {
    }

    public String shareTitle;

    public String description;

    public String link;

    public String imageUrl;

    public ShareMedia shareMedia;

    public static ShareContent create() {
        return new ShareContent();
    }

    public ShareContent title(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public ShareContent description(String description) {
        this.description = description;
        return this;
    }

    public ShareContent link(String link) {
        this.link = link;
        return this;
    }

    /**
     * Stores into imageUrl despite the parameter name, because imageUrl is the field the share
     * tasks read.
     */
    public ShareContent imageUri(String imageUri) {
        this.imageUrl = imageUri;
        return this;
    }

    public ShareContent shareMedia(ShareMedia shareMedia) {
        this.shareMedia = shareMedia;
        return this;
    }


    /**
     * 标签，意义自定义
     */
    public Object mTag;

    public ShareContent tag(Object tag) {
        this.mTag = tag;
        return this;
    }

    public static final int SHARE_TYPE_DEFAULT = 0;

    public static final int SHARE_TYPE_IMAGE = 1;

    public static final int SHARE_TYPE_AUDIO = 2;

    public static final int SHARE_TYPE_APP = 3;

    public static final int SHARE_TYPE_VIDEO = 4;

}
