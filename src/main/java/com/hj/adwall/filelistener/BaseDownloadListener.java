/*
 * Turns download callbacks into calls on NotificationController. Subclasses supply the title,
 * texts, icon, id and tag.
 */
package com.hj.adwall.filelistener;

import android.content.Context;

import com.hj.adwall.controller.NotificationController;

/**
 * @ClassName: BaseDownloadListener.java
 */

public abstract class BaseDownloadListener implements DownloadListener
{

	private static final String TAG = "BaseDownloadListener";
	private Context mContext;
	private String mTitle;
	private int mIcon;
	private String mComptText;
	private String mFailText;
	private int mNotificaitonId;
	private String mNotificaitonTag;
	/**
	 * Set by the first pushProgress, so the notification is created only once for each listener.
	 */
	private boolean mIsStart=false;

	public abstract String getTitle();

	public abstract String getComptText();

	public abstract int getNotificationIconRes();

	public abstract String getFailText();

	public abstract int getNotificationId();

	public abstract String getNotificationTag();

	public BaseDownloadListener(Context context)
	{
		mContext = context;
	}

	/**
	 * Reads every abstract getter once and keeps the values; later changes in the subclass are not
	 * seen.
	 */
	private void initNotification()
	{
		mTitle = getTitle();
		mComptText = getComptText();
		mFailText = getFailText();
		mIcon = getNotificationIconRes();
		mNotificaitonId=getNotificationId();
		mNotificaitonTag=getNotificationTag();
	}

	@Override
	public void pushProgress(int progress, int max)
	{
		if(!mIsStart){
			if (mTitle == null)
			{
				// The title stays null until this first read, so a listener that has started never
				// reads the getters again.
				initNotification();
			}
			NotificationController.downloadnotify(mContext, mTitle, mIcon, mNotificaitonId, mNotificaitonTag);
			mIsStart=true;
		}
		
			// Integer percent: 512 of 2048 gives 51200 / 2048 = 25. max must be non-zero, or the
			// integer division throws.
			NotificationController.updateDownloadProgress(progress * 100 / max, mContext,mNotificaitonId, mNotificaitonTag);

		

	}

	@Override
	public void completed()
	{

		// If pushProgress never ran, the text is still null and no builder exists for the id, so
		// the controller only logs an error.
		NotificationController.updateDownlaodProgressCompleted(mComptText, mContext, mNotificaitonId, mNotificaitonTag);

	}

	@Override
	public void cancel()
	{
		// Removes the notification and its stored builder.
		NotificationController.cancelDownloadnotify(mContext, mNotificaitonId, mNotificaitonTag);
	}

	@Override
	public void fail()
	{
		NotificationController.failDownloadnotify(mFailText, mContext,  mNotificaitonId, mNotificaitonTag);
	}

}
