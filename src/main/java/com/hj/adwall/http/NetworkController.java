/*
 * Process-wide entry point that checks connectivity and turns ad-update and picture-download calls
 * into RequestTask objects. Each task goes to RemoteConnectionService.enqueueOperation with a
 * fresh sequence id, and the calling methods return without waiting. A task carries the caller's
 * Handler and message code together with a request object, which supplies the parameters, page
 * name, save path or listener for that operation.
 */
package com.hj.adwall.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.hj.adwall.download.DownloadListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkController {
	private static final String TAG = NetworkController.class.getSimpleName();
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAILURE = -1;
	private static NetworkController instance = null;
	/**
	 * The counter is static and atomic, so ids start at 0 and stay distinct across threads for the
	 * whole process.
	 */
	private static AtomicInteger sequenceCounter = new AtomicInteger(0);
	private Context context;

	private NetworkController(Context context) {
		this.context = context;
	}

	/**
	 * The instance is created on first use. The first caller's Context is kept, and contexts
	 * passed on later calls are ignored.
	 */
	public static NetworkController getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkController(context);
		}
		return instance;
	}

	public final int nextId() {
		return sequenceCounter.getAndIncrement();
	}

	/**
	 * This is true whenever Wi-Fi is connected, even if another network is the active one.
	 */
	public boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * This checks whichever network is active, of any type.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The name becomes the request's path. The handler and message code travel with the task for
	 * the service.
	 */
	public void startUpdateAd(String name,  Handler handler, int message) {
		Log.d(TAG, "NetWorkController startUpdateAD ###");
		RequestTask task = new RequestTask();
		ApiRequest request = new AdvertRequest(name);
		task.taskType = RemoteConnectionService.INTENT_TYPE_UPDATE_AD; // ad update operation
		task.handler = handler;
		task.request = request;
		task.messageWhat = message;
		RemoteConnectionService.enqueueOperation(nextId(), task, context);
	}

	/**
	 * The URL goes into the request's "url" parameter, and filename becomes its save path.
	 */
	public void startDownloadPic(String url, String filename, Handler handler, int message, DownloadListener2 listener) {
		Log.d(TAG, "NetWorkController startDowmloadPic ###");
		RequestTask task = new RequestTask();
		PicDownloadRequest request = new PicDownloadRequest(url, filename, listener);
		task.taskType = RemoteConnectionService.INTENT_TYPE_DOWNLOAD_PIC; // picture download operation
		task.handler = handler;
		task.messageWhat = message;
		task.request = request;
		RemoteConnectionService.enqueueOperation(nextId(), task, context);
	}
	
	public static class AdvertItem{
		public String name;
		public String content;
		public String linkUrl;
		public int adType;//广告类型;
		public int showTime;//广告显示次数;
		/**
		 * The list is created empty, so it is never null on a new item.
		 */
		public ArrayList<String> imageUrls = new ArrayList<String>();
	}
	
	public static class RequestTask {
		static final int MODE_TEXT = 1;
		static final int MODE_FILE = 2;
		public int taskType;
		public int messageWhat;
		public Handler handler;
		public Object request;
		/**
		 * Each task starts with an empty AdvertItem for its result.
		 */
		AdvertItem result = new AdvertItem();
	}

	public interface ApiRequest {
		Map<String, String> getParams();
		String getPageName();
		String getPath();
	}
	
	public static class AdvertRequest implements ApiRequest{

		private String path;

		public AdvertRequest(String name) {
			path = name;
		}

		/**
		 * A new empty map is returned on each call.
		 */
		@Override
		public Map<String, String> getParams() {
			return new HashMap<String, String>();
		}

		@Override
		public String getPath() {
			return path;
		}
		
		@Override
		public String toString() {
			return path;
		}

		/**
		 * Every advert request goes to the same page, whatever its path.
		 */
		@Override
		public String getPageName() {
			return "GetAppAdvertising.ashx";
		}
		
	}
	
	public interface DownloadRequest {
		Map<String, String> getParams();
		String getSavePath();
		String getPostBody();
		DownloadListener2 getListener();
	}
	
	/**
	 * Supplies the parameter map and save path that a file download needs; it has no POST body.
	 */
	public static class PicDownloadRequest implements DownloadRequest {
		private String url;
		private String savePath;
		private DownloadListener2 listener;
		
		
		public PicDownloadRequest(String url, String filepath, DownloadListener2 listener) {
			super();
			this.url = url;
			this. savePath = filepath;
			this.listener = listener;
		}


		@Override
		public Map<String, String> getParams() {
			// "url" is the key HttpUtils2.downloadFile reads the address from.
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", url);
			return map;
		}

		@Override
		public String getSavePath() {
			return savePath;
		}


		@Override
		public String getPostBody() {
			return null;
		}

		@Override
		public DownloadListener2 getListener() {
			return listener;
		}
		
		@Override
		public String toString() {
			return savePath;
		}
	}
	
}
