/*
 * An invisible activity that carries out one third-party share and collects its outcome. Callers
 * launch it through start or startForResult with the content and channel as serializable extras.
 * onCreate prepares the window, the social SDK and the Weibo handler, then sends its own intent
 * through onNewIntent, which either starts a share or, when the extras are missing, hands the
 * intent to the Weibo handler as a returned result. The QQ, WeChat and Weibo callback objects read
 * mShareModel and mShareChannel from this activity, report to ShareManager and finish it. A resume
 * that follows a pause is also reported as success.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.qq.QqShareHelper;
import com.quavivik.share.wechat.WeChatShareHelper;
import com.quavivik.share.weibo.WeiboShareHelper;
import com.quavivik.social.sdk.SocialSdk;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;

/**
 * 第三方分享，实际上要唤起的 activity
 *
 */
public class DummyActivity extends FragmentActivity
{
    public static final String EXTRA_KEY_SHARE_MODEL = "bundle_key_share_model";
    public static final String EXTRA_KEY_SHARE_CHANNEL = "bundle_key_share_channel";
    public static final String EXTRA_KEY_MINI_PROGRAM = "bundle_key_mini_program";

    /**
     * Both stay 0 until the first onPause, so the onResume that follows creation does not report a
     * result.
     */
    private long resumeTime = 0L;
    private long pauseTime = 0L;
    
    /**
     * Package-visible so the callback classes can read them, and set in onNewIntent before share
     * runs, so callbacks see the content and channel of the latest share.
     */
    ShareContent mShareModel;
    ShareChannel mShareChannel;

    /**
     * Passed to the QQ helper for both friend and Qzone shares.
     */
    private IUiListener mQQShareListener = new QQShareListener(this);

    /**
     * Registered with BaseWXEntryActivity just before each WeChat share; WXShareCallback clears
     * that registration once a response arrives.
     */
    private BaseWXEntryActivity.OnSendMessageToWXCallback mOnSendMessageToWXCallback = new WXShareCallback(this);

    /**
     * Created in onCreate and used both to send to Weibo and to parse the intent Weibo sends back.
     */
    private WbShareHandler mWbShareHandler;
    private WbShareCallback mWbShareCallback = new WeiboShareCallback(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_NOT_TOUCHABLE lets touches pass to the windows behind, so this activity never
        // intercepts input while the share runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        SocialSdk.init();

        //初始化 WbShareHandler 对象
        mWbShareHandler = new WbShareHandler(this);
        mWbShareHandler.registerApp();

        // Routing the launch intent through onNewIntent gives the first launch and later
        // re-delivered intents one path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        // pauseTime > 0 means the activity has been paused at least once; pauseTime - resumeTime <
        // 0 holds when the pause came earlier than this resume. Example: paused at 1000 ms and
        // resumed at 1500 ms gives -500, so success is reported and the activity finishes.
        if ((pauseTime>0) && (pauseTime-resumeTime<0)){
            LogUtil.info("devuser","shareSuccess-->onResume");
            ShareManager.getInstance(this).notifySuccess(mShareModel, mShareChannel);
            finish();
        }
    }
     
    @Override
    protected void onPause()
    {
        super.onPause();
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        ShareChannel channel = null;
        ShareContent model = null;
        if (intent != null)
        {
            channel = (ShareChannel) intent.getSerializableExtra(EXTRA_KEY_SHARE_CHANNEL);
            model = (ShareContent) intent.getSerializableExtra(EXTRA_KEY_SHARE_MODEL);
        }

        // An intent without both extras is treated as Weibo returning a result; the handler passes
        // the outcome to mWbShareCallback.
        if (model == null || channel == null)
        {
            mWbShareHandler.doResultIntent(intent, mWbShareCallback);
            return;
        }

        mShareModel = model;
        mShareChannel = channel;

        share(mShareChannel, mShareModel);
    }    

    private void share(ShareChannel channel, ShareContent model) {
        if (channel == null || model == null) {
            finish();
        }

        // The prepare toast and notifyStart come before the channel switch, so listeners hear of
        // the start even for a channel that reaches the default branch.
        ToastUtils.showToast(this, ShareManager.getInstance(this).getPrepareToast(this));
        ShareManager.getInstance(this).notifyStart(mShareModel, channel);

        // WeChat channels register the static callback before sending; QQ channels take the
        // listener as an argument; Weibo uses the handler built in onCreate.
        switch (channel) {
            case CHANNEL_WX_FRIEND:
                //注册回调
                BaseWXEntryActivity.setOnSendMessageToWXCallback(mOnSendMessageToWXCallback);

                WeChatShareHelper.shareToWeChatFriend(this, model);
                break;
            case CHANNEL_WX_CIRCLE:
                //注册回调
                BaseWXEntryActivity.setOnSendMessageToWXCallback(mOnSendMessageToWXCallback);

                WeChatShareHelper.shareToWeChatCircle(this, model);
                break;
            case CHANNEL_QQ_FRIEND:
                QqShareHelper.shareToQQ(this, model, mQQShareListener);
                break;
            case CHANNEL_QQ_ZONE:
                QqShareHelper.shareToQzone(this, model, mQQShareListener);
                break;
            case CHANNEL_SINA_WEIBO:
                WeiboShareHelper.shareToWeibo(this, mWbShareHandler, model);
                break;
            default:
                // An unrecognised channel ends the activity without a result notification.
                finish();
                break;
        }

    }

    public static void start(Context context, ShareContent model, ShareChannel channel)
    {
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra(EXTRA_KEY_SHARE_CHANNEL, channel);
        intent.putExtra(EXTRA_KEY_SHARE_MODEL, model);
        // FLAG_ACTIVITY_NEW_TASK allows the launch from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras and flags as start, but launched through startActivityForResult with the
     * caller's request code.
     */
    public static void startForResult(Activity activity, ShareContent model, ShareChannel channel, int
            reqCode)
    {
        Intent intent = new Intent(activity, DummyActivity.class);
        intent.putExtra(EXTRA_KEY_SHARE_CHANNEL, channel);
        intent.putExtra(EXTRA_KEY_SHARE_MODEL, model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so closing the invisible
        // activity shows no motion.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
