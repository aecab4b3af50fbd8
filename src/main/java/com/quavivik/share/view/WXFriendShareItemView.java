/*
 * Channel button showing the icon_wechat mipmap above the weixin string, inflatable from layout
 * XML through its two-argument constructor.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.R;

public class WXFriendShareItemView extends ShareItemView {
    public WXFriendShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, R.mipmap.icon_wechat, R.string.weixin);
    }
}
