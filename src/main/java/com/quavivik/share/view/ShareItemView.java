/*
 * Share-panel channel buttons are plain TextViews. Subclasses supply an icon and a label resource,
 * the constructor puts the icon above the centered label, and setShareContent keeps the content
 * for later.
 */
package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quavivik.share.model.ShareContent;

/**
 * 分享面板里的一个渠道按钮：图标在上、渠道名在下，保存要分享的内容供点击时使用。
 */
public class ShareItemView extends TextView {
    private ShareContent mShareContent;

    public ShareItemView(Context context, AttributeSet attrs, int iconRes, int labelRes) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Only the top slot gets a drawable, and 0 leaves the left, right and bottom slots empty.
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        setText(labelRes);
    }

    public void setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
    }
}
