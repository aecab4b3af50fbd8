/*
 * Serializable pair of the content to share and the channel to share it on, both set at
 * construction and only read back through the getters.
 */
package com.quavivik.share;

import com.quavivik.share.model.ShareContent;

import java.io.Serializable;

public class ShareRequest implements Serializable
{
    private ShareContent shareModel;
    private ShareChannel shareChannel;


    public ShareRequest(ShareContent model, ShareChannel channel)
    {
        this.shareModel = model;
        this.shareChannel = channel;
    }

    public ShareContent getShareModel()
    {
        return shareModel;
    }

    public ShareChannel getShareChannel()
    {
        return shareChannel;
    }

}
