/*
 * Supplies the texts, icon, id and tag for an APK download notification. It reads them from
 * resources and from the values passed to init. init has to run before the first pushProgress,
 * because the base class reads these getters only once, at that first call.
 */
package com.hj.adwall.filelistener;

import android.content.Context;
import android.content.res.Resources;

import com.hj.adwall.R;

/**
 * @ClassName: ApkDownloadListener.java
 * @Description: 文件下载的通知栏是否显示
 * 
 */
public class ApkDownloadListener extends BaseDownloadListener
{

	private Resources mRes;
	private String mDownloadAppName;
	private int mDownloadid;
	
	public ApkDownloadListener(Context context)
	{
		super(context);
		
		mRes = context.getResources();
	}
	
	public void init(String downloadAppName,int downloadid){
		mDownloadAppName = downloadAppName;
		mDownloadid=downloadid;
	}
	
	

	@Override
	public String getTitle()
	{
		// The resource prefix followed by the app name; a null name appears as "null".
		return mRes.getString(R.string.notice_title_verupdate_progs)+mDownloadAppName;
	}

	@Override
	public String getComptText()
	{
		return mRes.getString(R.string.notice_title_verupdate_completed);
	}

	@Override
	public int getNotificationIconRes()
	{
		return R.drawable.adwall_download;
	}

	@Override
	public String getFailText()
	{
		return mRes.getString(R.string.notice_title_verupdate_failed);
	}

	@Override
	public int getNotificationId()
	{
		return mDownloadid;
	}

	@Override
	public String getNotificationTag()
	{
		// The app name is both part of the title and the tag, so the tag plus the download id
		// identifies the notification.
		return mDownloadAppName;
	}

}
