/*
 * Channel button showing the icon_qq mipmap above the qq string, inflatable from layout XML
 * through its two-argument constructor.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.R;

public class QQShareItemView extends ShareItemView {
    public QQShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs, R.mipmap.icon_qq, R.string.qq);
    }
}
