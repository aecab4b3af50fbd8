/*
 * Channel button showing the icon_qzone mipmap above the share_channel_qzone string, inflatable
 * from layout XML through its two-argument constructor.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.R;

public class QZoneShareItemView extends ShareItemView {
    public QZoneShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, R.mipmap.icon_qzone, R.string.share_channel_qzone);
    }
}
