/*
 * Sends web page share requests and screenshot shares to a host callback or the built-in share
 * panel, and reports shares to analytics. share posts to the main thread and builds a ShareModel.
 * It then either hands the model to the SDK's share callback, or shows the panel with
 * setShareListener attached so results reach the page's JavaScript callback. handleScreenShot
 * captures the screen in a background task, then in the foreground builds a ShareInfo from the
 * action-bar title and URL. Its ShareScreenShotCallback start and finish calls bracket the whole
 * operation.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.LoadingDialog;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享相关工具类
 * 
 */
public class WebBrowserShareUtils {
    
    /**
     * The analytics event name that setBIEventForShare logs.
     */
    public static final String BI_WEB_VIEW_SHARE_EVENT_NAME = "Bi_webView_share";
    
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String PLATFORM = "platform";
    public static final String LINK = "link";
    public static final String SOURCE = "source";
    
    /**
     * Posts to the main looper, so it can be called from any thread; the work runs after this
     * returns. The analytics event is logged in both branches.
     */
    public static void share(final Activity activity, final ShareInfo shareInfo, final String source, final String callback) {
    	Handler handler = new Handler(Looper.getMainLooper());
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				ShareModel shareModel = new ShareModel();
		        shareModel.shareTitle = shareInfo.getTitle();
		        shareModel.description = shareInfo.getDescription();
		        shareModel.link = shareInfo.getLink();
		        shareModel.imageUrl = shareInfo.getImageUrl();		      
		        shareModel.mTag = shareInfo.getExtraData();
		        if(HJWebBrowserSDK.getInstance().getShareCallback() != null){
		        	HJWebBrowserSDK.getInstance().getShareCallback().onShare(activity, shareModel);
		        }else{
		        	ShareManager.instance(activity).showHalfScreenSharePanel(activity, shareModel, shareInfo.getTitle());
				    // Results are reported to the JS function named by callback, only on this
				    // built-in panel path.
				    setShareListener(activity, source,callback);
		        }
		        setBIEventForShare(activity, shareModel,source);
			}
		});
	}
    
    /**
     * Records the link, title and source under the url, title and source keys.
     */
    public static void setBIEventForShare(Activity activity, ShareModel shareModel,String source) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put(URL, shareModel.link);
        map.put(TITLE, shareModel.shareTitle);
        map.put(SOURCE,  source);
        BIIntruder.instance().onEvent(activity, BI_WEB_VIEW_SHARE_EVENT_NAME, map);
    }

    /**
     * Resolved under the external storage root in handleScreenShot.
     */
    public static final String PATH = "HJApp/web/cache/screenshot";
    
    /**
     * 截屏分享
     * 
     * @param activity
     * @param url
     */
    public static void handleScreenShot(final ActionBarActivity activity, final String url, final ShareScreenShotCallback callback) {
        // Start is reported before any work so the caller's in-progress flag is set at once. The
        // loading dialog stays up until the foreground step dismisses it.
        callback.onScreenShotStart();
        ToastUtils.show(activity, activity.getString(R.string.screen_shot_share_ing));
        LoadingDialog.getInstance().show(activity);
        TaskScheduler.execute(new TaskScheduler.Task<Void, String>(null) {
            @Override
            protected String onDoInBackground(Void poraram) {
                // The file name comes from the current time, so two shots taken within the same
                // time string get the same path.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PATH + File.separator
                        + TimeUtils.getCurrentYearMonthDayMinuteSecondTime() + ".jpg";
                File file = new File(filePath);
                ScreenShotUtil.takeScreenShotToMemory(activity, file);
                // Returns the path without checking the capture; the foreground step uses it as
                // the image URL.
                return file.getAbsolutePath();
            }

            @Override
            protected void onPostExecuteForeground(String screenShotImagePath) {
                LoadingDialog.getInstance().dismiss();
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(activity.getHJActionBar().getTitle().getText().toString());
                shareInfo.setDescription(url);
                shareInfo.setLink(url);
                shareInfo.setImageUrl(screenShotImagePath);

                // Only ShareInstance's callback is used here. Without it nothing is shared, but
                // finish is still reported.
                if (ShareInstance.getInstance().getShareCallback() != null) {
                    ShareInstance.getInstance().getShareCallback().onShare(activity, shareInfo, "");
                }
                callback.onScreenShotFinish();
            }
        });
    }

    /**
     * On share start, the model's mTag is parsed as a JSON object and flattened into the analytics
     * map. Platform, link and source are then added, overwriting same-named keys from that data.
     * Success reports status 0 and failure status -1 to the JS function named callback; cancel
     * reports nothing. For those result calls, activity must be a JSWebViewActivity.
     */
    public static void setShareListener(final Context activity, final String source ,final String callback) {
        ShareManager.instance(activity).setOnShareListener2(new ShareManager.OnShareListener2() {
            @Override
            public void onShareStart(ShareModel model, ShareChannel channel) {
            	 final HashMap<String, String> map = new HashMap<String, String>();
            	try {
                   Object tag = model.mTag;
                   // mTag must be a String or null; any other type throws ClassCastException,
                   // which is not caught here.
                   String jsonExtraData = (String)tag;
                   if (!TextUtils.isEmpty(jsonExtraData)) {
						JSONObject jsonObject = new JSONObject(jsonExtraData);
						Iterator<String> iterator = jsonObject.keys();
						while(iterator.hasNext()){
							String key = iterator.next();
							String value = jsonObject.getString(key);
							map.put(key, value);
						}
					}
				} catch (JSONException e) {
					// On malformed JSON the map keeps whatever was added before the error, and the
					// event is still sent.
					e.printStackTrace();
				}
            	map.put(PLATFORM, String.valueOf(channel.getValue()));
                map.put(LINK, model.link);
                map.put(SOURCE, source);
                BIIntruder.instance().onSocialShareEvent(activity, String.valueOf(channel.getValue()), model.link, map);
            }

            @Override
            public void onShareSuccess(ShareModel model, ShareChannel channel) {
                String data = JSONUtil.getInstance().addStatus(0).addMessage(activity.getString(R.string.share_success))
                        .addExtraData(PLATFORM, Integer.valueOf(channel.getValue())).build();
                JSEvent.callJSMethod(((JSCallback) ((JSWebViewActivity) activity).getWebView()), callback, data);
            }

            @Override
            public void onShareFail(ShareModel model, ShareChannel channel) {
                String data = JSONUtil.getInstance().addStatus(-1).addMessage(activity.getString(R.string.share_fail))
                        .addExtraData(PLATFORM, Integer.valueOf(channel.getValue())).build();
                JSEvent.callJSMethod(((JSCallback) ((JSWebViewActivity) activity).getWebView()), callback, data);
            }

            @Override
            public void onShareCancel(ShareModel model, ShareChannel channel) {
            }

            @Override
            public void noClientInstalled(Context context, ShareModel model, ShareChannel channel) {
                super.noClientInstalled(context, model, channel);
            }
        });
    }

    /**
     * Brackets a screenshot share: handleScreenShot calls start synchronously and finish after the
     * foreground hand-off.
     */
    public static interface ShareScreenShotCallback {
        public void onScreenShotStart();

        public void onScreenShotFinish();
    }

}
