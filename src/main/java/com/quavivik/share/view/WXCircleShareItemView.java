/*
 * Channel button showing the icon_wechat_circle mipmap above the share_channel_wx_circle string,
 * inflatable from layout XML.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.R;

public class WXCircleShareItemView extends ShareItemView {
    public WXCircleShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, R.mipmap.icon_wechat_circle, R.string.share_channel_wx_circle);
    }
}
