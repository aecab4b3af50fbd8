/*
 * Downloads one URL into a file with an HTTP range request, writing the response stream to disk on
 * the network callback thread and reporting through DownloadTaskListener. The constructor fixes
 * the Range header from the starting offset and sets timeouts and an optional proxy; execute()
 * then starts the request, and the okhttp Callback streams the body into the file, appending
 * unless the server answered 200 with the whole file. Every listener event except progress is
 * posted to the main looper; progress runs on the download thread and is throttled. cancel() sets
 * a flag the read loop checks between chunks.
 */
package com.quavivik.download.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.common.anotation.UISafe;
import com.quavivik.common.anotation.UIUnSafe;
import com.quavivik.common.util.FileUtils;
import com.quavivik.download.DownloadConfiguration;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.loopj.android.http.AsyncHttpClient;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask
{

	private static final String TAG = "DownloadTask";

	/**
	 * 下载总长度，单位：bytes
	 */
	private long mTotalBytes;
	/**
	 * 当前下载长度，单位：bytes
	 */
	private long mDownloadBytes;
	/**
	 * 开始Range
	 */
	private long mRangeOffset;

	/**
	 * 10240 bytes read per loop pass.
	 */
	public final static int DOWNLOAD_BUFFER_SIZE = 1024 * 10;

	/**
	 * 进度通知间隔
	 */
	public final static long INTERVAL_PROGRESS = 100;

	/**
	 * 上次通知进度的起始时间
	 */
	private long mProgressStart = 0;

	/**
	 * 下载任务的ID
	 */
	private long mTaskId;

	/**
	 * 下载地址
	 */
	private String mUrl;

	/**
	 * 文件存储路径
	 */
	private String mStorePath;

	private DownloadTaskListener mDownloadTaskListener;


	private RestVolleyDownload mRestVolleyDownload;

	/**
	 * Shared by every task, so all posted callbacks run on the main thread in the order they were
	 * posted.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public DownloadTask(Context context, long taskId, String url, String path, long rangeOffset, DownloadTaskListener listener)
	{

		if (TextUtils.isEmpty(url))
		{
			throw new IllegalArgumentException("url is null");
		}

		if (TextUtils.isEmpty(path))
		{
			throw new IllegalArgumentException("storePath is null");
		}

		// A negative offset is treated as 0, so the Range header then asks for the whole file as
		// "bytes=0-".
		mRangeOffset = rangeOffset < 0 ? 0 : rangeOffset;

		mTaskId = taskId;

		mUrl = url;

		mStorePath = path;

		mDownloadTaskListener = listener;

		FileUtils.createFile(path);

		mRestVolleyDownload = new RestVolleyDownload(RestVolley.newRequestEngine(context, TAG));
		// A proxy is set only when both a host and a positive port are configured.
		if (!TextUtils.isEmpty(DownloadConfiguration.getProxyHost()) && 0 < DownloadConfiguration.getProxyPort())
		{
			mRestVolleyDownload.setProxy(DownloadConfiguration.getProxyHost(), DownloadConfiguration.getProxyPort());
		}
		mRestVolleyDownload.setReadTimeout(DownloadConfiguration.getResponseTimeout());
		mRestVolleyDownload.setConnectTimeout(DownloadConfiguration.getConnectTimeout());
		mRestVolleyDownload.setWriteTimeout(DownloadConfiguration.getResponseTimeout());
		// Append mode plus a Range of "bytes=<offset>-" lets a partial file be continued: the
		// server sends only the missing tail and it goes after the bytes already on disk.
		mRestVolleyDownload.url(mUrl).tag(mTaskId).setIsAppend(true)
				.addHeader("Range", "bytes=" + mRangeOffset + "-");
	}


	private Callback mRestVolleyDownloadCallback = new Callback()
	{
		@Override
		public void onFailure(Request request, IOException e)
		{
			// Transport failures report code -1 and error type 2; an HTTP error status is type 1
			// and a stream IOException is type 3.
			notifyError(mTaskId, -1, 2, null);
		}

		@Override
		public void onResponse(Response response)
		{
			if (response != null)
			{
				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				long total = 0;
				// loadSize counts bytes in the whole file, starting from the offset already on
				// disk.
				long loadSize = mRangeOffset;
				boolean finished = false;
				try
				{
					inputStream = response.body().byteStream();
					// A server that ignores the range answers 200 with the whole file, which then
					// replaces the partial file instead of being appended to it.
					if (response.code() == 200)
					{
						mRangeOffset = 0;
						loadSize = 0;
					}
					// Example: offset 1000 with a 206 reply of 4000 bytes gives total 5000 and
					// progress from 1000; an unknown length of -1 with offset 0 gives total 0,
					// which is reported as an error.
					total = Math.max(0, mRangeOffset + response.body().contentLength());
					if (!response.isSuccessful())
					{
						notifyError(mTaskId, response.code(), 1, "");
					} else if (total <= 0)
					{
						notifyError(mTaskId, response.code(), 1, "");
					} else
					{
						notifyStart(mTaskId, loadSize, total);
						File file = new File(mStorePath);
						if (!file.exists())
						{
							FileUtils.createFile(file.getAbsolutePath());
						}
						// Truncates instead of appending when the reply is 200, since that body is
						// the entire file.
						fileOutputStream = new FileOutputStream(file, mRestVolleyDownload.isAppend() && response.code() != 200);

						if (null != inputStream)
						{
							byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
							int count;
							// The read happens before the interrupt and cancel checks, so a chunk
							// read just as the task stops is dropped without being written or
							// counted.
							while ((count = inputStream.read(buffer)) != -1 && !Thread.currentThread().isInterrupted() && !mIsCanceled)
							{
								loadSize += count;
								fileOutputStream.write(buffer, 0, count);
								mTotalBytes = total;
								mDownloadBytes = loadSize;
								// mRangeOffset follows the bytes written, so it stays equal to the
								// length written so far.
								mRangeOffset = loadSize;
								// mProgressStart starts at 0, so the first chunk always reports;
								// after that progress fires at most once per 100 ms.
								if (System.currentTimeMillis() - mProgressStart >= INTERVAL_PROGRESS)
								{
									notifyProgress(mTaskId, loadSize, total);
									mProgressStart = System.currentTimeMillis();
								}
							}
							fileOutputStream.flush();
							// Only a read that reached end of stream counts as finished; stopping
							// on cancel or interrupt sends no onFinished.
							finished = count == -1;
						}
					}
				} catch (IOException e)
				{
					notifyError(mTaskId, response.code(), 3, e.getMessage());
					e.printStackTrace();
				} finally
				{
					AsyncHttpClient.silentCloseInputStream(inputStream);
					AsyncHttpClient.silentCloseOutputStream(fileOutputStream);
					if (finished)
					{
						// onFinished is posted only after both streams are closed, so the listener
						// sees the complete file on disk.
						notifyFinished(mTaskId, loadSize, total);
					}
				}
			}
		}
	};


	/**
	 * Set by cancel() and polled by the read loop between chunks.
	 */
	private boolean mIsCanceled = false;

	public void setDownloadTaskListener(DownloadTaskListener listener)
	{
		this.mDownloadTaskListener = listener;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public String getStorePath()
	{
		return mStorePath;
	}

	public void execute()
	{
		// onConnectStart is posted once download() returns, independent of the response callback.
		mRestVolleyDownload.download(mStorePath, mRestVolleyDownloadCallback);
		notifyConnectStart(mTaskId);
	}

	public void cancel()
	{
		mIsCanceled = true;
		mRestVolleyDownload.cancel(mTaskId);
		// Reports the counts last recorded by the read loop; they are 0 if no chunk was written
		// yet.
		notifyCancel(mTaskId, mDownloadBytes, mTotalBytes);
	}

	public long getTaskId()
	{
		return mTaskId;
	}

	//===================================================  下载状态回调  ========================================================//

	public interface DownloadTaskListener
	{

		/**
		 * 下载开始信息
		 *
		 * @param id      下载任务的ID
		 * @param offset  下载起始的offset
		 * @param maxSize 下载的最大容量（bytes）
		 */
		@UISafe
		void onStart(long id, long offset, long maxSize);

		/**
		 * 下载错误
		 *
		 * @param id          下载任务的ID
		 * @param code        HTTP状态码
		 * @param type        错误类型
		 * @param description 错误信息
		 */
		@UISafe
		void onError(long id, int code, int type, final String description);

		/**
		 * 下载进度
		 *
		 * @param id      下载任务的ID
		 * @param current 当前已下载长度（bytes）
		 * @param maxSize 下载的最大容量（bytes）
		 */
		@UIUnSafe
		void onProgress(long id, long current, long maxSize);

		/**
		 * 下载已被取消
		 *
		 * @param id      下载任务的ID
		 * @param current 当前已下载长度（bytes）
		 * @param maxSize 下载的最大容量（bytes）
		 */
		@UISafe
		void onCanceled(long id, long current, long maxSize);

		/**
		 * 下载完成
		 *
		 * @param id      下载任务的ID
		 * @param current 当前已下载长度（bytes）
		 * @param maxSize 下载的最大容量（bytes）
		 */
		@UISafe
		void onFinished(long id, long current, long maxSize);

		/**
		 * 下载连接连接上
		 *
		 * @param id 下载任务的ID
		 */
		@UISafe
		void onConnectStart(long id);

		/**
		 * 下载连接断开
		 *
		 * @param id 下载任务的ID
		 */
		@UISafe
		void onDisconnected(long id);
	}

	//===================================================  下载状态通知  ========================================================//

	private void notifyError(final long taskId, final int code, final int type, final String description)
	{
		if (mDownloadTaskListener != null)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDownloadTaskListener.onError(taskId, code, type, description);
				}
			});
		}
	}

	private void notifyProgress(final long taskId, final long writeBytes, final long totalBytes)
	{
		if (mDownloadTaskListener != null)
		{
			// Called directly on the download thread rather than posted, matching the UIUnSafe
			// marking on onProgress.
			mDownloadTaskListener.onProgress(taskId, writeBytes, totalBytes);
		}
	}


	private void notifyCancel(final long taskId, final long writeBytes, final long totalBytes)
	{
		if (mDownloadTaskListener != null)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDownloadTaskListener.onCanceled(taskId, writeBytes, totalBytes);
				}
			});
		}
	}


	private void notifyStart(final long taskId, final long writeBytes, final long totalBytes)
	{
		if (mDownloadTaskListener != null)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDownloadTaskListener.onStart(taskId, writeBytes, totalBytes);
				}
			});
		}
	}

	private void notifyFinished(final long taskId, final long writeBytes, final long totalBytes)
	{
		if (mDownloadTaskListener != null)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDownloadTaskListener.onFinished(taskId, writeBytes, totalBytes);
				}
			});
		}
	}


	/**
	 * connected
	 *
	 * @param taskId
	 */
	private void notifyConnectStart(final long taskId)
	{
		if (mDownloadTaskListener != null)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDownloadTaskListener.onConnectStart(taskId);
				}
			});
		}
	}

	/**
	 * disconnect
	 *
	 * @param taskId
	 */
	private void notifyDisconnect(final long taskId)
	{
		if (mDownloadTaskListener != null)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDownloadTaskListener.onDisconnected(taskId);
				}
			});
		}
	}
}
