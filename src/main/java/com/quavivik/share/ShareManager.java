/*
 * Central entry point for sharing: a lazily created single instance that prepares a share image in
 * the background, opens the share panel or the full-screen screen, and starts a share to a given
 * channel through DummyActivity. Result events reach it through the notify methods, which forward
 * each event first to the deprecated legacy callback and then to the current callback, either of
 * which may be null. It also keeps overridable toast texts, each with a string-resource default.
 * The static fields shareImagePath, defaultShareUrl and appName are shared with the rest of the
 * package.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramMedia;

/**
 * 分享管理器
 */
public class ShareManager {

    /**
     * Set by ShareImageTask when that job runs.
     */
    public static String shareImagePath;

    /**
     * Fallback link; setShareUrl replaces it when given a network URL.
     */
    public static String defaultShareUrl = "http://m.share.example";// 默认分享链接

    /**
     * Filled with the app label by the constructor.
     */
    public static String appName = "";

    /**
     * Deprecated callback; its interface has no cancel event, so cancels reach it as onFailure.
     */
    @Deprecated
    LegacyShareCallback legacyListener;

    /**
     * Current callback; through handleStart it also decides what happens when a share to a channel
     * begins.
     */
    ShareCallbackAdapter listener;

    /**
     * Assigned only inside getInstance, and only while still null.
     */
    private static ShareManager instance;

    private static final String APP_ID_KEY = "APP_ID";

    private static final int TIMELINE_SUPPORTED_SDK_INT = 553779201;
    
    private static final int THUMB_SIZE = 150; //缩略图大小

    /**
     * Each toast field stays null until its setter receives non-empty text.
     */
    private CharSequence wxToast; // wx工具提醒的toast信息
    private CharSequence qqToast; // qq分享到朋友工具提醒的toast信息
    private CharSequence qzoneToast; // qzone分享到空间工具提醒的toast信息
    private CharSequence weiboToast; // 微博分享工具提醒的toast信息
    private CharSequence successToast; // 分享成功工具提醒的toast信息
    private CharSequence refusedToast; // 分享被拒绝工具提醒的toast信息
    private CharSequence cancelToast; // 分享取消工具提醒的toast信息
    private CharSequence failToast; // 分享失败工具提醒的toast信息
    private CharSequence notSupportToast; // 不支持开放接口工具提醒的toast信息
    private CharSequence noShareToast; // 无分享功能工具提醒的toast信息
    private CharSequence prepareToast; // 准备分享工具提醒的toast信息
    private CharSequence imgErrorToast; // 转换图片失败工具提醒的toast信息

    /**
     * The second null check inside the lock stops a second construction when two threads enter
     * first use together; the context passed on later calls is ignored.
     */
    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the app label and queues the share-image job; the context goes to the job and is not
     * kept in this object.
     */
    private ShareManager(Context context) {

        appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();

        prepareShareImage(context);
    }

    /**
     * 设置旧版分享回调
     *
     * @param listener
     */
    @Deprecated
    public void setLegacyListener(LegacyShareCallback listener) {
        this.legacyListener = listener;
    }

    /**
     * 设置分享回调
     *
     * @param listener
     */
    public void setListener(ShareCallbackAdapter listener) {
        this.listener = listener;
    }

    /**
     * 移除所有分享回调
     */
    public void clearListeners() {
        legacyListener = null;
        listener = null;
    }

    /**
     * Hands the job to TaskExecutor; shareImagePath is set when the job runs, not by this call.
     */
    private void prepareShareImage(Context context) {
        TaskExecutor.execute(new ShareImageTask(this, context));
    }

    /**
     * 设置分享链接
     *
     * @param shareUrl
     */
    public void setShareUrl(String shareUrl) {
        // Empty strings and anything ShareUtils.isNetworkUrl rejects are ignored, leaving the
        // previous link; the link is static, so a change applies to every caller.
        if (!TextUtils.isEmpty(shareUrl) && ShareUtils.isNetworkUrl(shareUrl)) {
            defaultShareUrl = shareUrl;
        }
    }

    /**
     * 显示分享全屏界面
     *
     * @param context
     * @param shareModel
     */
    public void startFullScreenShare(Context context, ShareContent shareModel) {
        // Opens FullScreenShareActivity with no channel config.
        FullScreenShareActivity.startShare(context, shareModel);
    }

    /**
     * Same screen as above, with a ShareConfig choosing which channels appear.
     */
    public void startFullScreenShare(Context context, ShareContent shareModel, ShareConfig config) {
        FullScreenShareActivity.startShareWithConfig(context, shareModel, config);
    }

    /**
     * 分享面板
     *
     * @param activity
     * @param shareModel
     */
    public void showPanel(Activity activity, ShareContent shareModel, CharSequence title) {
        showPanel(activity, shareModel, null, title);
    }

    /**
     * A new dialog is built on each call; the title goes to both the dialog and its panel view
     * before show, and show returns early while another panel dialog is open.
     */
    public void showPanel(Activity activity, ShareContent shareModel, ShareConfig config, CharSequence title) {
    	SharePanelDialog panelDialog = new SharePanelDialog(activity, shareModel, config);
    	panelDialog.setTitle(title);
        panelDialog.show();
    }

    /**
     * 分享小程序到微信好友
     * @param shareModel
     */
    public void shareMiniProgramToWxFriend(Activity activity, ShareContent shareModel) {
    	// Both checks fail fast with IllegalArgumentException before anything starts; after them
    	// the share proceeds exactly as shareToWxFriend does.
    	if(shareModel == null) {
    		throw new IllegalArgumentException("shareModel should not be null");
    	}
    	
    	if(!(shareModel.shareMedia instanceof MiniProgramMedia)) {
    		throw new IllegalArgumentException("shareModel.shareMedia should be an instance of MiniProgramData");
    	}
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_FRIEND);
    }
    
    /**
     * 微信好友
     *
     * @param activity
     * @param shareModel
     */
    public void shareToWxFriend(Activity activity, ShareContent shareModel) {
        // Each shareTo method only hands the content and its fixed channel to DummyActivity; no
        // check on the content is made here.
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_FRIEND);
    }

    /**
     * 朋友圈
     *
     * @param activity
     * @param shareModel
     */
    public void shareToWxCircle(Activity activity, ShareContent shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_CIRCLE);
    }

    /**
     * 新浪微博
     *
     * @param activity
     * @param shareModel
     */
    public void shareToSinaWeibo(Activity activity, ShareContent shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
    }

    /**
     * 分享到QQ好友
     *
     * @param activity
     * @param shareModel
     */
    public void shareToQqFriend(Activity activity, ShareContent shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_QQ_FRIEND);
    }

    /**
     * 分享到QQ空间
     *
     * @param activity
     * @param shareModel
     */
    public void shareToQqZone(Activity activity, ShareContent shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_QQ_ZONE);
    }

    /**
     * Like the other notify methods, tells the legacy callback first and then the current one,
     * skipping whichever is null.
     */
    void notifyStart(ShareContent shareModel, ShareChannel channel) {
        if (legacyListener != null) {
            legacyListener.onStart(shareModel, channel);
        }

        if (listener != null) {
            listener.onStart(shareModel, channel);
        }
    }

    void notifySuccess(ShareContent shareModel, ShareChannel channel) {
        if (legacyListener != null) {
            legacyListener.onSuccess(shareModel, channel);
        }

        if (listener != null) {
            listener.onSuccess(shareModel, channel);
        }
    }

    /**
     * The legacy interface has no cancel event, so a cancel reaches it as onFailure while the
     * current callback gets onCancel.
     */
    public void notifyCancel(ShareContent shareModel, ShareChannel channel) {
        if (legacyListener != null) {
            legacyListener.onFailure(shareModel, channel);
        }

        if (listener != null) {
            listener.onCancel(shareModel, channel);
        }
    }

    void notifyFail(ShareContent shareModel, ShareChannel channel) {
        if (legacyListener != null) {
            legacyListener.onFailure(shareModel, channel);
        }

        if (listener != null) {
            listener.onFailure(shareModel, channel);
        }
    }

    /**
     * The not-installed toast is shown here directly only when a legacy callback is set without a
     * current one; with a current callback it comes from handleStart, whose default shows it; with
     * neither callback no toast appears. The share is tracked in every case.
     */
    public void shareToChannel(Context context, ShareContent shareModel, ShareChannel channel) {
        if (legacyListener != null) {
            if (listener == null) {
                showChannelToast(context, channel);
            }
            legacyListener.onFailure(shareModel, channel);
        }

        if (listener != null) {
            listener.handleStart(context, shareModel, channel);
        }

        ShareTracker.trackShare(ShareTracker.CODE_DEFAULT, shareModel, channel);
    }

    /**
     * 对要分享的工具做提醒,工具没有安装的情况下
     *
     * @param context
     * @param channel
     */
    private static void showChannelToast(Context context, ShareChannel channel) {
        // Maps a channel to its not-installed message: both QQ channels use the QQ friend text,
        // both wx channels the wx text, Sina Weibo the weibo text, and CHANNEL_TENCENT_WEIBO
        // reaches default and shows nothing. Texts are read from the single instance, so custom
        // ones set there apply.
        switch (channel) {
            case CHANNEL_QQ_FRIEND:
            case CHANNEL_QQ_ZONE:
            	ToastUtils.showToast(context, getInstance(context).getQqToast(context));
                break;
            case CHANNEL_SINA_WEIBO:
            	ToastUtils.showToast(context, getInstance(context).getWeiboToast(context));
                break;
            case CHANNEL_WX_FRIEND:
            case CHANNEL_WX_CIRCLE:
            	ToastUtils.showToast(context, getInstance(context).getWxToast(context));
                break;
            default:
                break;
        }
    }
    
    /**
     * 修改qq工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setQqToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			qqToast = msg;
	}

	/**
     * 获取qq工具提醒Toast信息，未配置时取默认信息
     *
     * @param context 上下文对象
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getQqToast(Context context) {
		// TextUtils.isEmpty treats null and zero length alike, so an unset field falls through to
		// the string resource; every toast getter below works the same way.
		return TextUtils.isEmpty(qqToast) ? context.getString(R.string.share_toast_no_qq) : qqToast;
	}

	/**
     * 修改分享被拒绝工具提醒信息
     *
     * @param msg toast信息
     */
	public void setRefusedToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			refusedToast = msg;
	}

	/**
     * 获取分享被拒绝工具提醒信息，未配置时取默认信息
     *
     * @param context 上下文对象
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getRefusedToast(Context context) {
		return TextUtils.isEmpty(refusedToast) ? context.getString(R.string.share_result_toast_refused) : refusedToast;
	}
	
	/**
     * 修改分享成功工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setSuccessToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			successToast = msg;
	}
	
	/**
     * 获取分享成功工具提醒Toast信息，未配置时取默认信息
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getSuccessToast(Context context) {
		return TextUtils.isEmpty(successToast) ? context.getString(R.string.share_result_toast_success) : successToast;
	}
	
	/**
     * 修改分享取消工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setCancelToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			cancelToast = msg;
	}
	
	/**
     * 获取分享取消工具提醒Toast信息，未配置时取默认信息
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getCancelToast(Context context) {
		return TextUtils.isEmpty(cancelToast) ? context.getString(R.string.share_result_toast_cancel) : cancelToast;
	}
	
	/**
     * 修改分享失败工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setFailToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			failToast = msg;
	}
	
	/**
     * 获取分享失败工具提醒Toast信息，未配置时取默认信息
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getFailToast(Context context) {
		return TextUtils.isEmpty(failToast) ? context.getString(R.string.share_result_toast_fail) : failToast;
	}
	
	/**
     * 修改不支持开放接口工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setNotSupportToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			notSupportToast = msg;
	}
	
	/**
     * 获取不支持开放接口工具提醒Toast信息，未配置时取默认信息
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getNotSupportToast(Context context) {
		return TextUtils.isEmpty(notSupportToast) ? context.getString(R.string.share_result_toast_not_support) : notSupportToast;
	}
	
	/**
     * 修改无分享功能工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setNoShareToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			noShareToast = msg;
	}
	
	/**
     * 获取无分享功能工具提醒Toast信息，未配置时取默认信息
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getNoShareToast(Context context) {
		return TextUtils.isEmpty(noShareToast) ? context.getString(R.string.share_result_toast_no_share_function) : noShareToast;
	}
	
	/**
     * 修改准备分享工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setPrepareToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			prepareToast = msg;
	}
	
	/**
     * 获取准备分享工具提醒Toast信息，未配置时取默认信息
     *
     * @param context 上下文对象
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getPrepareToast(Context context) {
		return TextUtils.isEmpty(prepareToast) ? context.getString(R.string.share_toast_prepare) : prepareToast;
	}
	
	/**
     * 修改转换图片失败工具提醒信息
     *
     * @param msg toast信息
     */
	public void setImgErrorToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			imgErrorToast = msg;
	}
	
	/**
     * 获取转换图片失败工具提醒信息，未配置时取默认信息
     *
     * @param context 上下文对象
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getImgErrorToast(Context context) {
		return TextUtils.isEmpty(imgErrorToast) ? context.getString(R.string.share_toast_request_img_error) : imgErrorToast;
	}

	/**
     * 修改wx安装工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setWxToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			wxToast = msg;
	}

	/**
     * 获取wx安装工具提醒Toast信息，未配置时取默认信息
     *
     * @param context 上下文对象
     *
     * @return 工具提醒信息
     */
	public CharSequence getWxToast(Context context) {
		// showChannelToast uses this text for both the wx friend and the wx circle channel.
		return TextUtils.isEmpty(wxToast) ? context.getString(R.string.share_toast_no_wx) : wxToast;
	}

	/**
     * 修改qzone工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setQzoneToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			qzoneToast = msg;
	}

	/**
     *	获取qzone工具提醒Toast信息，未配置时取默认信息
     *
     * @param context 上下文对象
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getQzoneToast(Context context) {
		return TextUtils.isEmpty(qzoneToast) ? context.getString(R.string.share_toast_no_qzone) : qzoneToast;
	}

	/**
     * 修改微博工具提醒Toast信息
     *
     * @param msg toast信息
     */
	public void setWeiboToast(CharSequence msg) {
		if(!TextUtils.isEmpty(msg))
			weiboToast = msg;
	}

	/**
     *	获取微博工具提醒Toast信息，未配置时取默认信息
     *
     * @param context 上下文对象
     *
     * @return 工具提醒Toast信息
     */
	public CharSequence getWeiboToast(Context context) {
		return TextUtils.isEmpty(weiboToast) ? context.getString(R.string.share_toast_no_weibo) : weiboToast;
	}


    /**
     * 分享回调
     */
    public static abstract class ShareCallbackAdapter {
        /**
         * Subclasses must implement all four events; handleStart is optional and by default shows
         * the channel's not-installed toast.
         */
        public abstract void onStart(ShareContent shareModel, ShareChannel channel);

        public abstract void onSuccess(ShareContent shareModel, ShareChannel channel);

        public abstract void onFailure(ShareContent shareModel, ShareChannel channel);

        public abstract void onCancel(ShareContent shareModel, ShareChannel channel);

        /**
         * 处理分享开始事件
         *
         * @param context
         * @param shareModel
         * @param channel
         */
        public void handleStart(Context context, ShareContent shareModel, ShareChannel channel) {
            // Overriding this replaces or silences the default toast, since shareToChannel leaves
            // the toast to this method whenever a current callback is set.
            showChannelToast(context, channel);
        }
    }

    @Deprecated
    public interface LegacyShareCallback {
        void onStart(ShareContent shareModel, ShareChannel channel);

        void onSuccess(ShareContent shareModel, ShareChannel channel);

        void onFailure(ShareContent shareModel, ShareChannel channel);
    }
}
