/*
 * Hands page-supplied share data to the app's registered share callback and relays the share
 * outcome back to the page. When data is null, it answers with status -1. When a callback and a
 * context exist, it calls onShare with the context cast to Activity and then registers a
 * ShareManager listener that turns success or failure into JSON for the page's JS method.
 * Otherwise it only logs.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

public class ShareInfoDataProcessor implements BaseDataProcessor {

	public <D extends BaseJSModelData> void process(Context context, D data, String methodName, final JSCallback jsCallback) {
		/*
		 * 如果解析json不合法，data为空，直接告知网页分享失败
		 */
		if (null == data) {
			String extraData = JSONUtil.getInstance()
					.addStatus(-1)
					.addMessage("share fail,maybe share data json was wrong.").build();
			JSEvent.callJSMethod(jsCallback, methodName, extraData);
		} else if (null != ShareInstance.getInstance().getShareCallback()
				&& null != context) {
			//存在分享回调就回调出去
			ShareInstance.getInstance().getShareCallback()
					.onShare((Activity) context, (ShareInfo)data, methodName);

			/*
			 * 实现分享回调，根据分享的平台和顺利程度给出标记，使用JSEvent的callJSMethod返回给网页
			 */
			ShareManager.instance(context).setOnShareListener2(
				new ShareManager.OnShareListener2() {
					
					// Unlike InstantShareInfoDataProcessor, this reports platform as the raw
					// numeric ShareChannel value rather than a name string. The listener is
					// registered only after onShare has been called.
					@Override
					public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
						// 通过jsCallback返回分享结果
						String extraData = JSONUtil
								.getInstance()
								.addStatus(0)
								.addMessage(context.getString(R.string.share_success))
								.addExtraData("platform", shareChannel.getValue()).build();
						JSEvent.callJSMethod(jsCallback, methodName, extraData);
					}
					
					@Override
					public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {
						// do nothing
					}
					
					@Override
					public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
						// 通过jsCallback返回分享结果
						String extraData = JSONUtil
								.getInstance()
								.addStatus(-1)
								.addMessage(context.getString(R.string.share_fail))
								.addExtraData("platform", shareChannel.getValue()).build();
						JSEvent.callJSMethod(jsCallback, methodName, extraData);
					}
					
					// Start and cancel send nothing back, so a cancelled share gets no reply.
					@Override
					public void onShareCancel(ShareModel shareModel, ShareChannel shareChannel) {
						// do nothing
					}
			});
		} else {
			// When there is no registered callback or the context is null, the page is never
			// answered.
			LogUtils.e("no share call back");
		}
	}

}
