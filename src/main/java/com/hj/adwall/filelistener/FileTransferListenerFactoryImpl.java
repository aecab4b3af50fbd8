/*
 * Process-wide singleton factory that keeps the first context passed to getInstence. It hands that
 * context to each listener it creates.
 */
package com.hj.adwall.filelistener;

import android.content.Context;

/**
 * @ClassName: FileTransferListenerFactoryImpl.java
 * 
 */

public class FileTransferListenerFactoryImpl implements FileTransferListenerFactory
{

	private Context mContext;
	
	private static FileTransferListenerFactory mInstence;

	public static synchronized FileTransferListenerFactory getInstence(Context context)
	{
		if (mInstence == null)
		{
			// Later calls return this instance and ignore their context argument.
			mInstence = new FileTransferListenerFactoryImpl(context);

		}
		return mInstence;
	}

	private FileTransferListenerFactoryImpl(Context context)
	{
		mContext = context;
	}

	@Override
	public ApkDownloadListener createApkDownloadListener()
	{
		// Returns a new listener on each call. The caller must call init on it before reporting
		// progress.
		return new ApkDownloadListener(mContext);

	}

	@Override
	public DownloadListener createPictureDownloadListener(String title, String ticker, String comptText, String progsText)
	{
		return null;
	}

}
