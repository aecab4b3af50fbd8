/*
 * Background job that fetches the ad config, downloads any missing ad images and then opens
 * SpreadActivity at most once per calendar day. The constructor registers with EventBus,
 * initialises FileManager and picks the server path. run sends the request, and replies arrive as
 * messages on mHandler. Once every image is on disk, the handler posts a showActivityEvent;
 * onEventMainThread receives it, checks isWaiting and starts the activity. A delayed message
 * unregisters after TREAD_ALIVE_TIME, so a late download no longer brings up the ad.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hj.spread.R;
import com.hj.spread.http.NetworkController;
import com.hj.utils.SpreadUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpreadThread extends Thread {

	private static final String TAG = "spread";

	public static final int MESSAGE_WHAT_UPDATE_AD = 101;
	public static final int MESSAGE_WHAT_UPDATE_PIC = 102;
	public static final int MESSAGE_WHAT_UNRIGISTER_EVENTBUS = 104;
	
	/**
	 * 10 seconds, in milliseconds.
	 */
	public static final int TREAD_ALIVE_TIME = 10 * 1000;
	
	private String mContent = null;
	
	private Context mContext;
	private String UA = null;
	/**
	 * Incremented for each image download started and decremented for each completion message;
	 * when it drops below 1, the ad is shown.
	 */
	public int mDownloadIconNum = 0;

	private SpreadThread() {
	}
	
	public SpreadThread(Context context, String userAgent) {
		// Registers before run, so events posted by the handler reach this object; run unregisters
		// at once when offline.
		EventBus.getDefault().register(this);
		mContext = context;
		UA = userAgent;
		FileManager.init(context);
		// 初始化开发测试环境
		initDevelopServer();
	}

	@Override
	public void run() {
		if (NetworkController.getInstence(mContext).isOnline()) {
			Log.d(TAG, "spread thread start...");
			// 开始向服务器发情更新广告数据
			startUpdate();
			// TREAD_ALIVE_TIME时间后放弃订阅该事件
			mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_UNRIGISTER_EVENTBUS,
					TREAD_ALIVE_TIME);
			// The thread was built with no Runnable, so this call does nothing; later work happens
			// on the handler's looper.
			super.run();
		} else {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * The time stamp sent is the last stored update time. An empty constructor user agent falls
	 * back to SpreadUtils.
	 */
	private void startUpdate() {
		// 填充请求数据
		SpreadSubmitData submit = new SpreadSubmitData();
		SpreadSubmitData.SubData sd = submit.getData();

		sd.setPackage_name(mContext.getPackageName());
		sd.setTime_stamp(SharePreferenceController.getInstence(mContext)
				.getLastUpdateTime());
		if (TextUtils.isEmpty(UA)) {
			sd.setApp_info(SpreadUtils.getHeadUserAgent(mContext));
		} else {
			sd.setApp_info(UA);
		}

		Gson gson = new Gson();
		// 发送请求
		NetworkController.getInstence(mContext).startUpdateAD(
				gson.toJson(submit), mHandler, MESSAGE_WHAT_UPDATE_AD);
	}

	/**
	 * Trace: null or "-1" stores "0" and waits, so the first check never shows. "0" stores today
	 * and shows. Today's date waits. Any other date stores today and shows.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean isWaiting() {

		boolean mIsWaiting = false;

		String lastShowTime = SharePreferenceController.getInstence(mContext)
				.getLastShowTime();
		if (lastShowTime == null || lastShowTime.trim().equals("-1")) {
			SharePreferenceController.getInstence(mContext).setLastShowTime(
					"0");
			mIsWaiting = true;
		} else {
			String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date())
					.toString();
			if (lastShowTime.equals("0")) {
				SharePreferenceController.getInstence(mContext).setLastShowTime(
						now);
			} else if (lastShowTime.equals(now)) {
				mIsWaiting = true;
			}else{
				SharePreferenceController.getInstence(mContext).setLastShowTime(
						now);
			}
		}

		return mIsWaiting;
	}

	/**
	 * Private, so only this class can post or receive this event.
	 */
	private class showActivityEvent {
		public String content;

		showActivityEvent(String content) {
			this.content = content;
		}
	}

	/**
	 * When waiting, the registration stays until the timeout message removes it.
	 */
	public void onEventMainThread(showActivityEvent show) {
		if (isWaiting()) {
			Log.d(TAG, "Waiting ......");
		} else {
			Log.d(
					TAG,
					"Received ItemListEvent, is main thread:"
							+ (Looper.myLooper() == Looper.getMainLooper()));
			Intent intent = new Intent();
			intent.setClassName(
					mContext,
					"com.hj.function.spread.SpreadActivity");
			intent.putExtra(SpreadActivity.APP_CONTENT, show.content);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.ad_fade_in, android.R.anim.fade_out);
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Created with no Looper argument, it binds to the thread that constructs SpreadThread,
	 * because field initialisers run in the constructor.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			NetworkController.OperationResult result = (NetworkController.OperationResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_WHAT_UPDATE_AD:
				// 更新广告
				if (result.message.equals("network_error")) {
					// 无网络连接
					return;
				}
				try {
					Log.d(TAG, "spread result:" + result.message);

					Gson gson = new Gson();
					// 解析Json，生成content字符串
					SpreadReceiveData receive = gson.fromJson(result.message,
							SpreadReceiveData.class);
					// Only content is serialised, because SpreadActivity parses the string as
					// Content.
					mContent = gson.toJson(receive.getContent());
					if (receive.getStatus() == 0 && !TextUtils.isEmpty(mContent)) {
						// 创建content对象
						SpreadReceiveData.Content Ccontent = gson.fromJson(mContent,
								SpreadReceiveData.Content.class);
						// 记录最新获取数据更新时间
						SharePreferenceController.getInstence(mContext).setLastUpdateTime(
								Ccontent.getAd_lastupdate());
						// With an empty list nothing is cached or shown, although the update time
						// above is still saved.
						if (Ccontent.getAd_app_list().length > 0) {
							// 记录当前取回的数据json
							SharePreferenceController.getInstence(mContext).setPrefValue(
									"spread_ad_content",
									mContent);
							// only for app_imageurl
							for (SpreadReceiveData.AppListItem ap : Ccontent
									.getAd_app_list()) {								
								String imageUrl = ap.getApp_imageurl();
								// An image URL with no '/' yields no file name, so it is skipped.
								if(imageUrl == null || imageUrl.lastIndexOf("/") == -1) {
									continue;
								}
								String path = FileManager.getPirtureADBgPath(imageUrl.substring(
										imageUrl.lastIndexOf("/") + 1,
										imageUrl.length()));
								File file = new File(path);
								// 判断图片是否存在
								if (!file.exists()) {
									Log.d(TAG, "Start to download pic!");
									// 不存在图片-->下载图片
									NetworkController.getInstence(mContext)
											.startDowmloadPic(imageUrl,
													path, mHandler,
													MESSAGE_WHAT_UPDATE_PIC, null);
									mDownloadIconNum++;
								} else {
									Log.d(TAG, "img has downloaded!");
								}
							}
						
							// When nothing needs downloading, the ad shows at once; otherwise
							// MESSAGE_WHAT_UPDATE_PIC triggers it.
							if (mDownloadIconNum < 1) {
								// 已经缓存了图片，不需要下载直接进入下一个判断等待步骤
								EventBus.getDefault().post(new showActivityEvent(mContent));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case MESSAGE_WHAT_UNRIGISTER_EVENTBUS:
				Log.w(TAG, "Add AD Arraive Time!");
				// The event handler or the offline path may already have unregistered, so the
				// check comes first.
				if (EventBus.getDefault().isRegistered(SpreadThread.this)) {
					EventBus.getDefault().unregister(SpreadThread.this);
				}
				break;
			case MESSAGE_WHAT_UPDATE_PIC:
				// 下载图片完成后检查预先下载是否完成
				mDownloadIconNum--;
				Log.w(TAG, "Picture finish download,leaving " + mDownloadIconNum);

				if (result.message.equals("network_error")) {
					return;
				}
				// Example: with two downloads, the first completion leaves 1 and the second leaves
				// 0, which posts the event.
				if (mDownloadIconNum < 1) {
					Log.w(TAG, "Start Open Activity!");
					// 全部图片下载完成
					EventBus.getDefault().post(new showActivityEvent(mContent));
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	// 根据开发版，在开发版测试拉取json
	private void initDevelopServer() {
		// 1 selects CSPATH and 2 selects YZPATH; any other value leaves the static HttpUtils.PATH
		// unchanged.
		switch (FileManager.isTest()) {
		case 1:
			HttpUtils.PATH = HttpUtils.CSPATH;
			break;

		case 2:
			HttpUtils.PATH = HttpUtils.YZPATH;
			break;
		}
	}
}
