/*
 * Runs queued network tasks one at a time on a background HandlerThread. enqueueOperation stores a
 * task in a static map under an integer token and starts the service with that token.
 * onStartCommand turns the token into a handler message, and handleMessage removes the task from
 * the map, runs a JSON post or a file download according to its taskType, then posts the result to
 * the task's own Handler. Downloads loop through handleNetWorkError, which allows up to three
 * delayed retries. Each handled message calls stopSelf with its start id.
 */
package com.hj.adwall.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RemoteConnectionService extends Service {

	private static final String TAG = "RemoteConnectionService";

	private ServiceHandler mServiceHandler;
	/**
	 * Static so enqueueOperation can fill it before a service instance exists. It is keyed by
	 * token, so reusing a token overwrites a task that is still pending.
	 */
	private static final HashMap<Integer, NetworkController.RequestTask> mEventMap = new HashMap<Integer, NetworkController.RequestTask>();

	public static final String EXTRA_TOKEN = "service_extra_token";
	public static final String ENCODE = "utf-8";
	public static final int INTENT_TYPE_UPDATE_AD = 1000;
	public static final int INTENT_TYPE_DOWNLOAD_PIC = 1001;
	public static final String OP_TYPE_UPDATE_AD = "GetAppAdvertising.ashx";
	private static final boolean DEBUG = true;

	@Override
	public void onCreate() {
		HandlerThread thread = new HandlerThread("RemoteConnectionService",
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		// Every message is processed on this one thread, so tasks run serially in arrival order.
		mServiceHandler = new ServiceHandler(thread.getLooper());
	}

	@Override
	public void onDestroy() {
		// Quitting the looper drops messages not yet handled, and their tasks stay in mEventMap.
		mServiceHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg;

		if (DEBUG)
			Log.d(TAG, "onStartCommand .........");

		if (intent != null) {
			// A missing extra reads as 0, which still passes the token >= 0 test and looks up
			// token 0.
			int token = intent.getIntExtra(EXTRA_TOKEN, 0);
			if (DEBUG)
				Log.d(TAG, "token ### " + token);
			if (token >= 0) {
				msg = mServiceHandler.obtainMessage();
				// startId travels in arg1 so handleMessage can call stopSelf for exactly this
				// request.
				msg.arg1 = startId;
				msg.what = token;
				mServiceHandler.sendMessage(msg);
			}
		} else {
			// A null intent carries no token, so there is nothing to run and the service stops.
			dealWithRestart();
		}

		return START_NOT_STICKY;
	}

	private void dealWithRestart() {

		if (DEBUG)
			Log.d(TAG, "get null intent !!!!!!!!!!!");
		stopSelf();

	}

	public static void enqueueOperation(int token,
			NetworkController.RequestTask operation, Context context) {

		if (DEBUG)
			Log.d(TAG, "queue operation +++++");
		
		synchronized (mEventMap) {
			
			if (DEBUG)
				Log.d(TAG, "token : " + token + " operation : " + operation);
			
			// The task is stored before startService, so it is already in the map when
			// handleMessage looks it up on the worker thread.
			mEventMap.put(token, operation);
			mEventMap.notify();
		}

		Intent startIntent = new Intent(context, RemoteConnectionService.class);
		startIntent.putExtra(EXTRA_TOKEN, token);
		context.startService(startIntent);

		if (DEBUG)
			Log.d(TAG, "queue operation -----");
		
	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			if (DEBUG)
				Log.d(TAG, "handler Message start");
			
			// Read and removal happen under the map's lock, as queueOperation writes
			// under it.
			NetworkController.RequestTask operation;
			synchronized (mEventMap) {
				operation = mEventMap
						.get(msg.what);

				mEventMap.remove(msg.what);
			}

			// No task under this token: nothing runs and only the start id is released.
			if (operation == null) {
				stopSelf(msg.arg1);
			} else {
				if (DEBUG)
					Log.d(TAG, "operation info " + operation.taskType);
				
				// Unknown taskType values run nothing but still post a reply below.
				switch (operation.taskType) {

				case INTENT_TYPE_UPDATE_AD:
					handleJsonPostOperation(operation);
					break;
				case INTENT_TYPE_DOWNLOAD_PIC:
					handleSingleFileDownloadOperation(operation);
					break;
				}

				if (DEBUG)
					Log.d(TAG, "handler : " + operation.handler);
				if (DEBUG)
					Log.d(TAG, "result : " + operation.result.name);

				if (operation.handler != null) {
					Message message = operation.handler
							.obtainMessage(operation.messageWhat);
					// The reply content is the request's toString(), set just before sending.
					operation.result.content = operation.request.toString();
					message.obj = operation.result;
					if (DEBUG)
						Log.d(TAG, "send to target : " + operation.result.content);
					message.sendToTarget();
				}
				// stopSelf with a start id stops the service only if no later start has arrived,
				// so queued requests keep it alive.
				stopSelf(msg.arg1);

			}
		}
	}

	public void handleSingleFileDownloadOperation(
			NetworkController.RequestTask operation) {
		RetryState state = new RetryState();

		NetworkController.DownloadRequest request = (NetworkController.DownloadRequest) operation.request;

		// The first pass always runs; further passes depend on HttpUtils2 setting needRetry.
		while (handleNetWorkError(state)) {
			// Each pass overwrites result.name, so the reply carries the value from the last
			// attempt.
			operation.result.name = HttpUtils2.downloadFile(request.getParams(), request.getPostBody(),
					request.getSavePath(), state, request.getListener());
		}
	}

	public void handleJsonPostOperation(
			NetworkController.RequestTask operation) {
		Log.d(TAG,"network request");
		RetryState state = new RetryState();
		NetworkController.ApiRequest request = (NetworkController.ApiRequest) operation.request;
		// Runs once: the RetryState is passed on, but no retry loop is applied here.
		operation.result.name = HttpUtils2.postJson(request.getParams(), request.getPath(),
				request.getPageName(), state);

	}

	private boolean handleNetWorkError(RetryState status) {
		
		boolean result = false;

		if (DEBUG)
			Log.d(TAG, "isNeedRetry: " + status);
		// The first call passes on isFirst with no wait. Later calls need needRetry; retryCount
		// goes from 0 to 1, 1 to 2 and 2 to 3 with waits of 2, 4 and 6 seconds, and the fourth
		// retry is refused, so at most four attempts run. When needRetry is false, the count is
		// not touched.
		if ((status.needRetry && status.retryCount++ < 3)
				|| status.isFirst) {
			/** 等待一段时间, 重试 */
			try {
				
				if (!status.isFirst) {
					
					// On a retry with no connection, this returns false at once and ends the loop
					// without waiting.
					if (!NetworkController.getInstance(RemoteConnectionService.this).isNetworkConnected()) {
						return result;
					}
					if (DEBUG) {
						Log.d(TAG, "connect network need retry !!!!!!!!!!");
					}
					Thread.sleep(status.retryCount * 2 * 1000);
				}
				
			} catch (InterruptedException e) {
				// An interrupted wait still falls through and allows the retry.
				e.printStackTrace();
			}

			// needRetry is cleared, so the next attempt must set it again to earn another retry.
			status.needRetry = false;
			status.isFirst = false;
			result = true;
		}

		return result;
	}

	/**
	 * Its toString reports isNeedRetry, retryCount and resultCode only, leaving out isFirst and
	 * message.
	 */
	public static class NetWrokStatus {

		public boolean isNeedRetry = false;
		public boolean isFirst = true;
		public int retryCount = 0;
		public int resultCode;
		public String message;

		@Override
		public String toString() {
			return "isNeedRetry : " + isNeedRetry + " retryCount : " + retryCount
					+ " resultCode : " + resultCode;
		}
	}

	/**
	 * Per-request retry state shared with HttpUtils2, which sets resultCode, resultMessage and
	 * needRetry.
	 */
	public static class RetryState {

		public boolean needRetry = false;
		public boolean isFirst = true;
		public int retryCount = 0;
		public int resultCode;
		public String resultMessage;
	}

}
