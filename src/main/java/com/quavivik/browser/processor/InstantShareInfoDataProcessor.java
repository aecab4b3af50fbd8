/*
 * Bridges a web page's share request to the native share module and reports the outcome back
 * through the page's JS callback. process checks the parsed data and the share-callback holder,
 * copies the ShareData fields into a ShareModel, and picks the share call by platform string.
 * After each share call it registers a listener that turns success, failure and no-client events
 * into JSON replies: status 0 for success and -1 otherwise. The two static helpers map the
 * channel's integer value back to a platform name or a no-client message for those replies.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

/**
 * 分享数据处理器
 * 
 */
public class InstantShareInfoDataProcessor implements BaseDataProcessor {

	//分享平台名称常量
	public static final String SHARE_PLATFORM_QQ = "QQ";
	public static final String SHARE_PLATFORM_SINA_WEIBO = "SinaWeibo";
	public static final String SHARE_PLATFORM_QZONE = "QZone";
	public static final String SHARE_PLATFORM_WXFRIENDS = "WXFriends";
	public static final String SHARE_PLATFORM_WXCIRCLE = "WXCircle";
	public static final String SHARE_PLATFORM_TENCENT_WEIBO = "TencentWeibo";

	/**
	 * 处理分享
	 * 
	 * @param context 处理上下文
	 * @param data 模型数据
	 * @param mehtodName JS方法名
	 * @param jsCallback JS回调方法对象
	 */
	public <D extends BaseJSModelData> void process(Context context, D data, String mehtodName, final JSCallback jsCallback) {

		//如果解析json不合法，data为空，直接告知网页分享失败
		if (null == data) {
			// A null data means the page's JSON could not be parsed, so the page is told at once
			// with status -1 and no share is attempted.
			String extraData = JSONUtil.getInstance()
					.addStatus(-1)
					.addMessage("share fail,maybe share data json was wrong.").build();
			// The reply goes to the same JS method name the page used for the call, so the page
			// matches the result to its request.
			JSEvent.callJSMethod(jsCallback, mehtodName, extraData);
		} else if (null == ShareInstance.getInstance().getShareCallback()
				|| null == context) {
			// ActivityContext或者 Callback为空
			LogUtils.e("no share call back");
		} else {
			/**
			 * 不使用回调，直接调用程序中配置的分享参数进行分享
			 */
			final ShareData shareInfo = (ShareData) data;  
			// Each field is copied as is; the extra data travels in mTag.
			ShareModel shareModel = new ShareModel();
			shareModel.shareTitle = shareInfo.getTitle();
			shareModel.description = shareInfo.getDescription();
			shareModel.link = shareInfo.getLink();
			shareModel.imageUrl = shareInfo.getImageUrl();
			shareModel.mTag = shareInfo.getExtraData();
			// TextUtils.equals accepts null, so a missing platform matches nothing and falls to
			// the last branch. Each branch casts context to Activity, so a non-Activity context
			// throws ClassCastException here.
			if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_QQ)){ // QQ分享
				ShareManager.instance(context).shareToQQ((Activity) context, shareModel);
				// The listener is registered only after the share call has been issued, and only
				// on the branches that start a share.
				setOnShareListener(context, mehtodName, jsCallback);
			}else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_SINA_WEIBO)){ //新浪微博分享
				ShareManager.instance(context).shareToSinaWeibo((Activity) context, shareModel);
				setOnShareListener(context, mehtodName, jsCallback);
			}else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_QZONE)){ // QQ空间分享
				ShareManager.instance(context).shareToQZone((Activity) context, shareModel);
				setOnShareListener(context, mehtodName, jsCallback);
			}else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_WXFRIENDS)){ //微信好友分享
				ShareManager.instance(context).shareToWXFriends((Activity) context, shareModel);
				setOnShareListener(context, mehtodName, jsCallback);
			}else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_WXCIRCLE)){ //微信朋友圈分享
				ShareManager.instance(context).shareToWXCircle((Activity) context, shareModel);
				setOnShareListener(context, mehtodName, jsCallback);
				//没有找到需要分享到的平台
			}else{
				// Reached for any platform string not handled above, including "TencentWeibo",
				// which only getPlatform uses.
				String extraData = JSONUtil.getInstance()
						.addStatus(-1)
						.addMessage(context.getString(R.string.web_browser_no_client)).build();
				JSEvent.callJSMethod(jsCallback, mehtodName, extraData);
			}
		}
	}

	/**
	 * 设置分享监听
	 * @param context
	 * @param mehtodName
	 * @param jsCallback
	 */
	private void setOnShareListener(final Context context, final String mehtodName,
									final JSCallback jsCallback) {
		//调用程序默认的分享参数及方法，并接受返回的分享状态
		ShareManager.instance(context).setOnShareListener2(
				new ShareManager.OnShareListener2() {
					// Start events send nothing to the page.
					@Override
					public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {
						//do nothing
					}

					// Example: a channel value of 4 adds platform "WXFriends" to a status 0 reply.
					@Override
					public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
						// 通过jsCallback返回分享结果
						String extraData = JSONUtil
								.getInstance()
								.addStatus(0)
								.addMessage(context.getString(R.string.share_success))
								.addExtraData("platform", getPlatform(shareChannel.getValue()))
								.build();
						JSEvent.callJSMethod(jsCallback, mehtodName, extraData);
					}

					// Same reply shape as success, but with status -1 and the failure message.
					@Override
					public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
						// 通过jsCallback返回分享结果
						String extraData = JSONUtil
								.getInstance()
								.addStatus(-1)
								.addMessage(context.getString(R.string.share_fail))
								.addExtraData("platform", getPlatform(shareChannel.getValue()))
								.build();
						JSEvent.callJSMethod(jsCallback, mehtodName, extraData);
					}

					// A cancelled share sends no reply, so the page gets no result for it.
					@Override
					public void onShareCancel(ShareModel shareModel, ShareChannel shareChannel) {
						//do nothing
					}

					// Uses the context passed to this callback, not the outer one, to build the
					// platform-specific message.
					@Override
					public void noClientInstalled(final Context context, final ShareModel shareModel,
												  final ShareChannel shareChannel) {
						String extraData = JSONUtil.getInstance()
								.addStatus(-1)
								.addMessage(getNoClientInstalledMessage(context, shareChannel.getValue()))
								.addExtraData("platform", getPlatform(shareChannel.getValue())).build();
						JSEvent.callJSMethod(jsCallback, mehtodName, extraData);
					}
		});
	}

	/**
	 * 获取未安装客户端时,不同的消息提示
	 * 
	 * @param context Android上下文
	 * @param tag 平台标示
	 * @return 返回错误消息提示
	 */
	public static String getNoClientInstalledMessage(Context context, int tag) {
		// An empty string is returned when context is null, since no string resource can be
		// loaded.
		String message = "";
		if(context == null) {
			return message;
		}
		
		// Paired platforms share one message: 0 and 1 give the QQ message, 4 and 5 the WeChat one.
		// For example, tag 5 gives the WeChat no-client text, and any value outside 0 to 5 gives
		// the generic message.
		switch (tag) {
			case 1: // QQ空间
			case 0: // QQ
				message = context.getString(R.string.web_browser_no_qq_client);
				break;
			case 4: // 微信好友
			case 5: // 微信朋友圈
				message = context.getString(R.string.web_browser_no_wechat_client);
				break;
			case 3: // 新浪微博
				message = context.getString(R.string.web_browser_no_weibo_client);
				break;
			case 2: // 腾讯微博
				message = context.getString(R.string.web_browser_no_tencent_weibo_client);
				break;
			default:
				message = context.getString(R.string.web_browser_no_client);
				break;
		}
		return message;
	}
	
	/**
	 * 根据分享平台标识返回字符串平台
	 * 
	 * @param tag 平台标识
	 * @return 字符串平台
	 */
	public static String getPlatform(int tag) {
		// Inverse of the platform strings used in process. Example: tag 3 returns "SinaWeibo", and
		// an unknown tag such as 9 stays "".
		String platform = "";
		switch (tag) {
			case 3:
				platform = SHARE_PLATFORM_SINA_WEIBO;
				break;
			case 1:
				platform = SHARE_PLATFORM_QZONE;
				break;
			case 2:
				platform = SHARE_PLATFORM_TENCENT_WEIBO;
				break;
			case 0:
				platform = SHARE_PLATFORM_QQ;
				break;
			case 4:
				platform = SHARE_PLATFORM_WXFRIENDS;
				break;
			case 5:
				platform = SHARE_PLATFORM_WXCIRCLE;
				break;
			// 未知平台返回空字符串
			default:
				break;
		}
		return platform;
	}
}
