/*
 * A full-screen page listing the five share channels for one piece of content. onCreate reads the
 * content and an optional ShareConfig from the extras, finishes if the content is missing or
 * cannot be read, blanks null text fields, then gives the content to each channel item view and
 * hides the channels the config disables. The back button, the back key and a right swipe all
 * close the page through closeWithAnimation with a slide-out. Clicks go through a prebuilt AspectJ
 * join point so the auto-track aspect can see the click before the back handling runs.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;
import com.quavivik.social.sdk.SocialSdk;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FullScreenShareActivity extends Activity implements View.OnClickListener
{
    public static final String EXTRA_SHARE_DATA = "extra_share_data";
    public static final String EXTRA_SHARE_CONFIG = "extra_share_config";

    // static part of the onClick join point used by the auto-track click aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private QQShareItemView qqFriendItem;
    private QZoneShareItemView qZoneItem;
    private WeiboShareItemView weiboItem;
    private WXCircleShareItemView wxCircleItem;
    private WXFriendShareItemView wxFriendItem;

    private ShareContent shareModel;
    private ShareConfig shareConfig;

    /**
     * Fed from dispatchTouchEvent; only the right swipe is overridden, so other swipes do nothing
     * here.
     */
    private SwipeTouchDetector gestureHandler = new SwipeTouchDetector() {
        @Override
        public void onSwipeRight() {
            closeWithAnimation();
        }
    };

    /**
     * Builds the static join point once at class load, so onClick always has a non-null static
     * part to build its join point from.
     */
    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("FullScreenShareActivity.java", FullScreenShareActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavivik.share.FullScreenShareActivity", "android.view.View", "v", "", "void"),
                100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hjshare);

        SocialSdk.init();

        qqFriendItem = (QQShareItemView) findViewById(R.id.item_qq_friend);
        qZoneItem = (QZoneShareItemView) findViewById(R.id.item_qq_zone);
        weiboItem = (WeiboShareItemView) findViewById(R.id.item_sina_weibo);
        wxFriendItem = (WXFriendShareItemView) findViewById(R.id.item_wx_friend);
        wxCircleItem = (WXCircleShareItemView) findViewById(R.id.item_wx_circle);

        // Reading a serializable extra can throw when the data cannot be deserialized; any
        // exception here closes the page the same way a missing model does.
        try
        {
            shareModel = (ShareContent) getIntent().getSerializableExtra(EXTRA_SHARE_DATA);
            shareConfig=(ShareConfig)getIntent().getSerializableExtra(EXTRA_SHARE_CONFIG);

            if (shareModel == null)
            {
                finish();
                return;
            }
        }
        catch (Exception e)
        {
            finish();
            return;
        }

        // Null link, description and title are replaced with empty strings before the content
        // reaches the item views, so those views receive non-null text for these fields.
        if (shareModel.link == null)
        {
            shareModel.link = "";
        }

        if (shareModel.description == null)
        {
            shareModel.description = "";
        }

        if (shareModel.shareTitle == null)
        {
            shareModel.shareTitle = "";
        }

        // The back button is the only view in this class given this activity as its click
        // listener.
        findViewById(R.id.hjs_left_back_btn).setOnClickListener(this);

        refreshChannelVisibility();
    }

    /**
     * With a null config the items keep their layout visibility; the content is set on all five
     * items either way.
     */
    private void refreshChannelVisibility(){
        if(shareConfig!=null){
            wxFriendItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            wxCircleItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ? View.VISIBLE : View.GONE);
            qqFriendItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            qZoneItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ? View.VISIBLE : View.GONE);
            weiboItem.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ? View.VISIBLE : View.GONE);
        }

        wxFriendItem.setShareContent(shareModel);
        wxCircleItem.setShareContent(shareModel);
        qqFriendItem.setShareContent(shareModel);
        qZoneItem.setShareContent(shareModel);
        weiboItem.setShareContent(shareModel);
    }


    /**
     * Only the superclass handling runs, so extras in a new intent do not replace the content
     * already shown.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

    }    

    /**
     * The back button closes with the slide-out; any other clicked view only sets the push_left_in
     * transition.
     */
    private static final void handleBackClick(FullScreenShareActivity activity, View v, JoinPoint joinPoint){
        if(v.getId()== R.id.hjs_left_back_btn){
            activity.closeWithAnimation();
        }else{
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.nothing);
        }
    }

    // around advice of the auto-track click aspect; the click runs only if the aspect does not consume it
    private static final Object handleBackClickAdvice(FullScreenShareActivity activity, View view, JoinPoint joinPoint, OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View clickedView) {
        if (!AutoTrackViewUtils.onViewClick(clickedView)) {
            // Indexing the one-element array yields clickedView itself, so handleBackClick
            // receives the clicked view.
            handleBackClick(activity, (View) (new Object[]{clickedView})[0], proceedingJoinPoint);
        }
        // Returns null because the advised onClick returns void.
        return null;
    }

    @Override
    public void onClick(View view) {
        // A new join point is made per click with this activity as both this and target and the
        // clicked view as the argument, then handed to the advice together with the aspect
        // instance.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        handleBackClickAdvice(this, view, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true consumes the back key, so the default finish without the slide-out
            // does not run.
            closeWithAnimation();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
    	// The detector sees each event before normal dispatch and its result is ignored, so child
    	// views still get every touch.
    	gestureHandler.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    final void closeWithAnimation()
    {
        finish();
        // The transition is set right after finish so it applies to this exit: the page slides out
        // to the right while the one below stays still.
        overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
    }

    /**
     * Passes a null config, so every channel item keeps its layout visibility.
     */
    public static void startShare(Context context, ShareContent model)
    {
        startShareWithConfig(context,model,null);
    }

    public static void startShareWithConfig(Context context, ShareContent model, ShareConfig shareConfig)
    {
        Intent intent = new Intent(context, FullScreenShareActivity.class);
        intent.putExtra(EXTRA_SHARE_DATA, model);
        intent.putExtra(EXTRA_SHARE_CONFIG, shareConfig);
        context.startActivity(intent);
    }

}
