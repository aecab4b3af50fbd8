/*
 * Turns download callbacks into one progress notification through NotificationHelper. Subclasses
 * supply the texts, icon, id and tag. The first onProgress reads these once and caches them, so
 * later changes to what the getters return are ignored. That first call posts the notification,
 * and each progress call then sets its percentage. Completion or failure replaces the bar with
 * text, and cancellation removes the notification.
 */
package com.hj.adwall.download;

import android.content.Context;

import com.hj.adwall.notification.NotificationHelper;

public abstract class BaseDownloadListener implements DownloadListener2 {
	
	private static final String TAG = "BaseDownloadListener";
	
	/**
	 * 開始前獲取相關值,並且緩存這些值
	 */
	private String title;
	private String completedTitle;
	private String failedTitle;
	private int iconResId;
	private int notificationId;
	private String suffix;
	
	/**
	 * 當前下載是否已經開始了
	 */
	private boolean started = false;
	
	private Context context;
	
	public BaseDownloadListener(Context context) {
		this.context = context;
	}

	/**
	 * 開始下載後再緩存這些值
	 */
	private void cacheValues() {
		this.title = getTitle();
		this.completedTitle = getCompletedTitle();
		this.failedTitle = getFailedTitle();
		this.iconResId = getIconResId();
		this.notificationId = getNotificationId();
		this.suffix = getSuffix();
	}
	
	/**
	 * 下載進度更新
	 */
	@Override
	public void onProgress(int current, int total) {
		if (!started) {
			// title doubles as the cached flag, and suffix also serves as the notification tag in
			// every helper call.
			if (title == null) cacheValues();
			NotificationHelper.showNotification(context, title, iconResId, notificationId, suffix);
			started = true;
		}
		// The percentage uses integer division, so total must be non-zero: 30 of 120 gives 3000 /
		// 120 = 25.
		NotificationHelper.updateProgress(current*100/total, context, notificationId, suffix);
	}

	/**
	 * 下載完成
	 */
	@Override
	public void onCompleted() {
		// Relies on the values cached by onProgress; before any progress call, notificationId is 0
		// and completedTitle and suffix are null.
		NotificationHelper.updateText(completedTitle, context, notificationId, suffix);
	}

	/**
	 * 下載失敗
	 */
	@Override
	public void onFailed() {
		NotificationHelper.updateContent(failedTitle, context, notificationId, suffix);
	}

	/**
	 * 下載被取消
	 */
	@Override
	public void onCancelled() {
		NotificationHelper.dismissNotification(context, notificationId, suffix);
	}
	
	/**
	 * 需要實現返回的屬性值
	 */
	abstract public String getTitle();
	abstract public String getCompletedTitle();
	abstract public int getIconResId();
	abstract public String getFailedTitle();
	abstract public int getNotificationId();
	abstract public String getSuffix();
	
}
