/*
 * Channel button showing the icon_sina mipmap above the weibo string, inflatable from layout XML
 * through its two-argument constructor.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.R;

public class WeiboShareItemView extends ShareItemView {
    public WeiboShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, R.mipmap.icon_sina, R.string.weibo);
    }
}
