/*
 * Lazily creates one shared controller that keeps a Context for connectivity checks and for
 * starting network work. Each start method wraps its input in a cookie object: UpdateInfo for a
 * JSON update, DownloadPic for a picture download. It then records the operation type, reply
 * Handler and message code in a NetworkOperation and passes it to
 * RemoteConnectionService.queueOperation. A process-wide AtomicInteger gives each operation its
 * token.
 */
package com.hj.spread.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.hj.function.spread.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkController {

	private static final String TAG = "NetworkController";
	private static NetworkController mInstence = null;
	private Context mContext;
	private static AtomicInteger mUniqueToken = new AtomicInteger(0);
	public static final int SUCCESS = 0;
	public static final int ERROR = -1;

	private NetworkController(Context context) {
		mContext = context;
	}

	/**
	 * Later calls return the first instance whatever context they pass, so the first caller's
	 * Context is kept for the life of the process.
	 */
	public static NetworkController getInstence(Context context) {
		if (mInstence == null) {
			mInstence = new NetworkController(context);
		}
		return mInstence;
	}

	public final int getNextToken() {
		// Returns 0 on the first call, then 1, 2 and so on. AtomicInteger keeps values distinct
		// across threads, and the count wraps to negative after Integer.MAX_VALUE.
		return mUniqueToken.getAndIncrement();
	}

	/** 判断WiFi是否已连接 */
	public boolean checkIsWifi() {
		ConnectivityManager connMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo myNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports false if the device has no Wi-Fi network info, since getNetworkInfo may return null
		// for an absent type.
		return (myNetInfo == null ? false : myNetInfo.isConnected());
	}

	/**
	 * Description 检测网络是否连接，返回true代表已连接，false代表未连接
	 */
	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which is reported as
		// offline.
		NetworkInfo myNetInfo = connMgr.getActiveNetworkInfo();
		return (myNetInfo == null ? false : myNetInfo.isConnected());
	}

	
	/**
	 * The JSON string travels only through UpdateInfo.getJson; handler and what are stored on the
	 * operation for the reply.
	 */
	public void startUpdateAD(String data, Handler handler, int what){
		Log.d(TAG, "NetWorkController startUpdateAD ###");
		NetworkOperation operation = new NetworkOperation();
		UpdateInfo updateInfo = new UpdateInfo(data);

		operation.op = RemoteConnectionService.INTENT_TYPE_UPDATE_AD;
		operation.handler = handler;
		operation.cookie = updateInfo;
		operation.what = what;

		RemoteConnectionService.queueOperation(getNextToken(), operation, mContext);
	}
	
	public void startDowmloadPic(String url, String downPath, Handler handler, int what, DownloadListener downloadListener){
		Log.d(TAG, "NetWorkController startDowmloadPic ###");
		NetworkOperation operation = new NetworkOperation();
		// The URL is later exposed through getMap under the key "url", and downPath through
		// getPath.
		DownloadPic downloadPic = new DownloadPic(url, downPath, downloadListener);
		operation.op = RemoteConnectionService.INTENT_TYPE_DOWNLOAD_PIC;
		operation.handler = handler;
		operation.what = what;
		operation.cookie = downloadPic;
		RemoteConnectionService.queueOperation(getNextToken(), operation, mContext);
	}
	
	/**
	 * The start methods set op from RemoteConnectionService's INTENT_TYPE_* codes, not from
	 * NETWORK_OP_UPLOAD or NETWORK_OP_DOWNLOAD.
	 */
	public static class NetworkOperation {

		static final int NETWORK_OP_UPLOAD = 1;
		static final int NETWORK_OP_DOWNLOAD = 2;

		/*
		 * 网络操作类型
		 */
		public int op;
		public Object cookie;
		public Handler handler;
		public int what; // message.what
		/**
		 * Created with the operation, so a fresh NetworkOperation never holds a null result.
		 */
		OperationResult result = new OperationResult();

	}

	public static class OperationResult {
		public String values;
		public int result;
		public int op;
		public String filePath;
		/**
		 * Starts as an empty list rather than null.
		 */
		public ArrayList<String> eventIds = new ArrayList<String>();
		public String message;
	}

	public static interface NetworkCookie {
		public String getJson();
		public Map<String, String> getMap();
		public String getKey();
	}

	public static interface NetworkGetSingleFileCookie {
		public String getPath();
		public Map<String, String> getMap();
		public String getKey();
		public DownloadListener getDownloadListener();
	}

	public static class UpdateInfo implements NetworkCookie {
		private String mJson;

		public UpdateInfo(String json) {
			mJson = json;
		}

		@Override
		public Map<String, String> getMap() {
			// Returns a new empty map on every call; the update payload is not sent through it.
			Map<String, String> map = new HashMap<String, String>();
			return map;
		}

		@Override
		public String getJson() {
			return mJson;
		}

		@Override
		public String toString() {
			return mJson;
		}

		@Override
		public String getKey() {
			// Names the update endpoint, OP_TYPE_UPDATE_AD.
			return RemoteConnectionService.OP_TYPE_UPDATE_AD;
		}
		
	}

	public static class DownloadPic implements NetworkGetSingleFileCookie {

		private String mUrl;
		private String mPath;
		private DownloadListener mDownloadListener;

		public DownloadPic(String url, String downPath,DownloadListener downloadListener) {
			mUrl = url;
			mPath = downPath;
			mDownloadListener = downloadListener;
		}

		@Override
		public Map<String, String> getMap() {
			// Builds a new one-entry map on each call, holding only the URL.
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", mUrl);
			return map;
		}

		@Override
		public String getPath() {
			return mPath;
		}

		@Override
		public String toString() {
			return mPath;
		}

		@Override
		public String getKey() {
			// Downloads have no key, so code reading it must handle null.
			return null;
		}

		@Override
		public DownloadListener getDownloadListener() {
			return mDownloadListener;
		}
	}

}
