/*
 * Bound service that looks up a push server, registers app users and keeps one subscription client
 * connected. ServerInfoThread posts the device id and phone info to a lookup URL. On status "0" it
 * stores the returned server URL and client id, saves them with RecordStore and calls
 * connectToServer. connectToServer creates the shared SubscribeClient on first use and connects
 * it. SubscribeThread and SubscribeBatchThread pass topics to that client once it exists, and
 * RegisterAppThread merges confirmed app-user records into the stored set.
 */
package com.quavivik.pushservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;

import o.ConnectTask;
import o.DestroyTask;
import com.quavivik.pushservice.utils.DevicesIDUtils;
import com.quavivik.pushservice.utils.JSONUtils;
import com.quavivik.pushservice.utils.ABCLogger;
import o.ConnectionManager;
import com.quavivik.pushservice.utils.NetUtils;
import o.PhoneInfo;
import o.RecordStore;
import o.RemoteServiceStub;
import o.SubscribeClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePushService extends Service {

	/**
	 * Static, so one client is shared across service instances; it stays null until
	 * connectToServer runs with a non-empty URL.
	 */
	private static SubscribeClient subscribeClient = null;

	/**
	 * Empty until ServerInfoThread succeeds; while it is empty, connectToServer returns without
	 * doing anything.
	 */
	private String serverUrl = "";

	private String clientId = "";

	private Context context = null;

	public static Runnable getConnectTask(RemotePushService service) {
		return service.connectTask;
	}

	public static Runnable getDestroyTask(RemotePushService service) {
		return service.destroyTask;
	}

	public static Context getServiceContext(RemotePushService service) {
		return service.context;
	}

	public static String getServerUrl(RemotePushService service) {
		return service.serverUrl;
	}

	public static String setServerUrl(RemotePushService service, String serverUrl) {
		service.serverUrl = serverUrl;
		return service.serverUrl;
	}

	public static String getClientId(RemotePushService service) {
		return service.clientId;
	}

	public static String setClientId(RemotePushService service, String clientId) {
		service.clientId = clientId;
		return service.clientId;
	}

	public static SubscribeClient getSubscribeClient() {
		return subscribeClient;
	}

	public RemotePushService() {
		// A Service is itself a Context, so the instance is handed to helpers as one.
		this.context = this;
	}

	/**
	 * Every onBind returns this same stub, so all bound clients share it.
	 */
	private final IRemoteService.Stub binder = new RemoteServiceStub(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// The teardown work runs on a new thread, so onDestroy returns without waiting for it.
		new Thread(destroyTask).start();
		super.onDestroy();
	}

	private Runnable connectTask = new ConnectTask(this);

	private Runnable destroyTask = new DestroyTask(this);

	public void connectToServer() {
		if (TextUtils.isEmpty(serverUrl))
			return;
		ABCLogger.i("connect to server.");
		// Only the first call builds the client and attaches the ConnectionManager; later calls
		// reuse it and connect again.
		if (subscribeClient == null) {
			ABCLogger.i("Create an object of SubscribeClient2.");
			subscribeClient = new SubscribeClient(context);
			subscribeClient.setConnectionManager(ConnectionManager.getInstance(context));
		}
		// The device id is computed on every call and sent along with the stored URL.
		String deviceId = DevicesIDUtils.getDeviceUniqueId(context, 23);
		subscribeClient.connect(deviceId, this.serverUrl);
		ABCLogger.i("connect to server with url " + serverUrl);
	}

	public class ServerInfoThread extends Thread {

		private String response = "";

		private String[] args = null;

		/**
		 * Only urls[0] is read, as the lookup endpoint.
		 */
		public ServerInfoThread(String... urls) {
			args = urls;
		}

		@Override
		public void run() {
			try {
				String deviceId = DevicesIDUtils.getDeviceUniqueId(getServiceContext(RemotePushService.this), 23);
				String phoneInfo = PhoneInfo.getPhoneInfo(getServiceContext(RemotePushService.this));
				ABCLogger.i("----deviceId=" + deviceId + " phoneInfo=" + phoneInfo);
				String data = NetUtils.generateGetAddressObj("GetAddress", deviceId, phoneInfo).toString();

				ABCLogger.i("----url=" + args[0]);
				ABCLogger.i("----json=" + data);
				response = NetUtils.getResultByHttpPost(args[0], data);

				ABCLogger.i("request server info : " + response);

				if (TextUtils.isEmpty(response)) {
					return;
				}

				// 解析服务器地址、状态码和客户端ID
				String[] paths = NetUtils.parsetGetAddress(response);
				// paths[0] is read as the server URL, paths[1] as the status and paths[2] as the
				// client id; a shorter array throws, and the catch below handles it.
				if (paths[1].equals("0")) {
					setServerUrl(RemotePushService.this, paths[0]);
					setClientId(RemotePushService.this, paths[2]);
					// 保存配置信息
					RecordStore.save(RemotePushService.this, getServerUrl(RemotePushService.this), getClientId(RemotePushService.this));
					connectToServer();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class RegisterAppThread extends Thread {

		String url = null;

		private String data;

		private String response = "";

		private ArrayList<JSONObject> records = new ArrayList<JSONObject>();

		/**
		 * 注册APP
		 * 
		 * @param params
		 *            请求地址和请求数据
		 */
		public RegisterAppThread(String... params) {

			// params[0] is the endpoint and params[1] the JSON request body; passing fewer than
			// two throws here.
			this.url = params[0];
			this.data = params[1];
		}

		@Override
		public void run() {
			ABCLogger.i(">>>>--------------RegisterAppThread urls[0]=" + url + " data is " + data);
			response = NetUtils.getResultByHttpPost(url, data);
			// A null response stops here, while an unparseable one raises JSONException and is
			// caught below.
			if (response == null)
				return;

			JSONObject aResponse;
			try {
				aResponse = new JSONObject(response);
				// If status is missing or is anything other than "0", nothing is saved.
				if (!aResponse.has("status") || !aResponse.getString("status").equals("0"))
					return;
				// The saved records come from the request that was sent, not from the response:
				// one per entry of its "appuser" array.
				JSONObject aRequest = new JSONObject(data);
				JSONArray jrecords = aRequest.getJSONArray("appuser");
				for (int i = 0, length = jrecords.length(); i < length; i++) {
					records.add(jrecords.getJSONObject(i));
				}

				ABCLogger.i("append new records " + records);

				// 合并新记录并保存
				RecordStore.save(JSONUtils.getRegisterUniqueJSONObjs(records, RecordStore.getRecords()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public class SubscribeThread extends Thread {

		String message;

		public SubscribeThread(String message) {
			this.message = message;
		}

		@Override
		public void run() {
			// With no client yet, the subscription is dropped, not queued.
			if (getSubscribeClient() != null)
				getSubscribeClient().subscribe(this.message);
		}
	}

	public class SubscribeBatchThread extends Thread {

		private String[] messages;

		public SubscribeBatchThread(String[] messages) {
			this.messages = messages;
		}

		@Override
		public void run() {
			// Like SubscribeThread, but it passes the whole array in one call, and it is likewise
			// dropped when no client exists.
			if (getSubscribeClient() != null)
				getSubscribeClient().subscribe(this.messages);
		}
	}
}
