/*
 * A share panel that inflates its layout into itself and wires the cancel view and the five
 * channel items to listener objects, each of which receives this panel. The content, activity and
 * dismiss callback are held in package-visible fields set through setShareContext and setCallback,
 * so those objects can reach them through the panel. Title, cancel view, channel visibility and an
 * extra view slot are adjusted through the public setters.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.share.model.ShareContent;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;

/**
 * 分享面板
 */
public class SharePanelView extends LinearLayout
{

    private TextView titleView;
    private View cancelView;

    private WXFriendShareItemView wxFriendItem;
    private WXCircleShareItemView wxCircleItem;
    private WeiboShareItemView weiboItem;
    private QQShareItemView qqFriendItem;
    private QZoneShareItemView qZoneItem;
    private ViewGroup extraContainer;

    /**
     * Null until setCallback is called.
     */
    PanelCallback callback;

    ShareContent shareModel;
    Activity activity;

    /**
     * Implemented by the panel's host to learn that the panel was dismissed.
     */
    public interface PanelCallback
    {
        void onDismiss();
    }

    public SharePanelView(Context context)
    {
        this(context, null);
    }

    public SharePanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // attachToRoot is true, so the layout's views become children of this panel and the
        // lookups below find them right away.
        LayoutInflater.from(context).inflate(R.layout.share_panel_view, this, true);

        titleView = (TextView) findViewById(R.id.share_title);
        // The title starts hidden and appears only once a non-empty title is set.
        titleView.setVisibility(View.GONE);

        cancelView = findViewById(R.id.cancel_view);

        cancelView.setOnClickListener(new PanelDismissClickListener(SharePanelView.this));

        wxFriendItem = (WXFriendShareItemView) findViewById(R.id.item_wx_friend);
        wxCircleItem = (WXCircleShareItemView) findViewById(R.id.item_wx_circle);
        weiboItem = (WeiboShareItemView) findViewById(R.id.item_sina_weibo);
        qqFriendItem = (QQShareItemView) findViewById(R.id.item_qq_friend);
        qZoneItem = (QZoneShareItemView) findViewById(R.id.item_qq_zone);
        extraContainer=(ViewGroup)findViewById(R.id.item_extra_view);

        wxFriendItem.setOnClickListener(new ShareWxFriendClickListener(SharePanelView.this));
        wxCircleItem.setOnClickListener(new ShareWxCircleClickListener(SharePanelView.this));
        weiboItem.setOnClickListener(new ShareSinaWeiboClickListener(SharePanelView.this));
        qqFriendItem.setOnClickListener(new ShareQqFriendClickListener(SharePanelView.this));
        qZoneItem.setOnClickListener(new ShareQqZoneClickListener(SharePanelView.this));
    }




    public void setCancelVisible(boolean visible)
    {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCallback(PanelCallback callback)
    {
        this.callback = callback;
    }

    public void setTitle(CharSequence title)
    {
        // setText still runs for a null or empty title, so an earlier title is cleared as well as
        // hidden.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    public void setTitle(int titleRes)
    {
        // Any id of 0 or less counts as no title: 0 hides the view and leaves the previous text in
        // place.
        titleView.setVisibility(titleRes <= 0 ? View.GONE : View.VISIBLE);
        if (titleRes > 0) titleView.setText(titleRes);
    }

    /**
     * Stores the activity and content only; unlike FullScreenShareActivity, it does not pass the
     * content to the item views.
     */
    public void setShareContext(Activity activity, ShareContent shareModel)
    {
        this.activity = activity;
        this.shareModel = shareModel;
    }

    /**
     * A null config leaves the current visibility alone; otherwise each channel's isDisplayEnable
     * picks VISIBLE or GONE.
     */
    public void updateChannelVisibility(ShareConfig config) {
        if (config != null) {
            wxFriendItem.setVisibility(config.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            wxCircleItem.setVisibility(config.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ? View.VISIBLE : View.GONE);
            qqFriendItem.setVisibility(config.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            qZoneItem.setVisibility(config.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ? View.VISIBLE : View.GONE);
            weiboItem.setVisibility(config.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ? View.VISIBLE : View.GONE);
        }
    }

    public void addExtraView(View view,OnClickListener listener){
        // Each call adds another view but replaces the container's single click listener, so after
        // two calls both views share the second listener, and clicks register on the container
        // rather than on the added view.
        extraContainer.addView(view);
        extraContainer.setOnClickListener(listener);
    }
}
