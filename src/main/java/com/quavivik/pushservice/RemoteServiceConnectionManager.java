/*
 * Links this app to a bound push service and gathers push registration data from every installed
 * sibling app whose package name matches Constant's fragments. The binder lives in a static field
 * that only the ServiceConnection sets. A call to makeConnectionToServer binds the service, asks
 * it to connect, or registers and books topics, depending on how far the connection has got;
 * onServiceConnected continues the same chain after binding. Booking and unbooking read the first
 * row of each sibling's content provider, turn it into a topic array, and persist the combined
 * result through BookInfoHelper. Connect failures retry twice with growing delays before giving
 * up.
 */
package com.quavivik.pushservice;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quavivik.pushservice.utils.ABCLogger;
import com.quavivik.pushservice.utils.AppUtils;
import com.quavivik.pushservice.utils.BookInfoHelper;
import com.quavivik.pushservice.utils.DateUtil;
import com.quavivik.pushservice.utils.DevicesIDUtils;
import com.quavivik.pushservice.utils.NetUtils;
import com.quavivik.pushservice.utils.PackageUtils;
import com.quavivik.pushservice.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteServiceConnectionManager implements OnConnectServerListener {
	/**
	 * Static, so it outlives replaced manager instances; only mConn's callbacks set it, and null
	 * means the service is not bound.
	 */
	private static IRemoteService mService = null;

	private static RemoteServiceConnectionManager mgn;
	/**
	 * Overwritten on every getInstance call, so all methods use the context of the latest caller.
	 */
	private static Context context = null;
	/**
	 * Counts consecutive connect failures; reset by a non-reconnect call or after the third
	 * failure. As an instance field it starts at zero again whenever getInstance builds a new
	 * manager.
	 */
	private int failedConnectToServerTimes = 0;

	private RemoteServiceConnectionManager() {
	}

	public static RemoteServiceConnectionManager getInstance(Context con) {
		ABCLogger.d("RemoteServiceConnectionManager.getInstance");

		if(mgn == null){
			ABCLogger.w("mgn is null");
		} else {
			ABCLogger.w("mgn is exist");
		}
		if(mService == null){
			ABCLogger.w("mService is null");
		} else {
			ABCLogger.w("mService is exist");
		}
		synchronized (RemoteServiceConnectionManager.class) {
			// A new manager is built on first use and also whenever the binder is null, e.g. after
			// onServiceDisconnected, so the old instance's failure count and ServiceConnection are
			// dropped.
			if (mgn == null || mService == null) {
				mgn= new RemoteServiceConnectionManager();
			}
			context = con;
			return mgn;
		}
	}

	public void makeConnectionToServer(boolean reconnect) {
		ABCLogger.d("make a connection to the server.");
		if (NetUtils.isConnectingToInternet(context)) {
			// Only a fresh attempt clears the failure count; retries scheduled by onConnectError
			// pass true so the count keeps growing.
			if (!reconnect) {
				failedConnectToServerTimes = 0;
			}
			String myPackageName = AppUtils.getPackageName(context);
			String currPackageName;
			ArrayList<AppInfo> apps = PackageUtils
					.getInstalledApps(context);
			// Apps are scanned in the order getInstalledApps returns them. The loop stops at this
			// app's own package, or at the first sibling whose provider returns the inserted URI,
			// so only one path runs per call.
			for (AppInfo info : apps) {
				currPackageName = info.getPname();
				if (isQuavivikApp(currPackageName)) {
					if (myPackageName.equals(currPackageName)) {
						ABCLogger.d(">>>>>>>1 Do package=" + currPackageName);
						// 启动Remote Service
						if (mService == null) {
							ABCLogger.d("mService is null startAndConnectToService()");
							startAndConnectToService();
						} else {
							try {
								if (!mService.isConnecting()) {
									ABCLogger.d("mService is not conntection null connectToPushServer()");
									mService.connectToPushServer();
								} else {
									ABCLogger.d("mService is conntection registerAppInfo() bookTopic()");
									registerAppInfo();
									bookTopic();
								}
							} catch (RemoteException e) {
								e.printStackTrace();
								ABCLogger.d(e.toString());
							}
						}
						break;
					} else {
						ABCLogger.d(">>>>>>4 Do package=" + currPackageName);

						// For a sibling app an empty insert is sent to its push provider; only a
						// returned URI equal to the one sent ends the scan.
						Uri uri = Uri.parse("content://" + currPackageName
								+ ".push.HJPushServiceProvider");
						ContentValues values = new ContentValues();
						try {
							Uri result = context.getContentResolver().insert(
									uri, values);
							if (result != null && result.equals(uri)) {
								break;
							}
						} catch (Exception e) {
							ABCLogger.d(e.toString());
							e.printStackTrace();
						}
					}
				}
			}

		} else {
			ABCLogger.d("no network connection");
			// Without network the service is told to disconnect, if bound, instead of trying to
			// connect.
			disconnectFromServer();
		}
	}

	public void bookTopic() {
		if (!NetUtils.isConnectingToInternet(context)) {
			disconnectFromServer();
		} else {
			if(mService == null){
				ABCLogger.w("mService is null return");
				return;
			}
			// Raw collections: bookList holds one topic array per app that reached the booking
			// branch, and bookTime maps the plain appid to the time recorded for it.
			ArrayList bookList = new ArrayList<String[]>();
			String[] topics;
			Hashtable bookTime = new Hashtable<String, String>();

			ABCLogger.d("Go to book topics.");

			Cursor cursor;
			String currPackageName;
			// One device id is read up front and appended as the last element of every topic
			// array.
			String deviceId = DevicesIDUtils.getDeviceUniqueId(context,
					Constant.UNIQUE_DEVIDE_ID_LENGTH);
			ArrayList<AppInfo> apps = PackageUtils
					.getInstalledApps(context);
			for (AppInfo info : apps) {
				currPackageName = info.getPname();
				if (!isQuavivikApp(currPackageName)) {
					continue;
				}
				ABCLogger.d("Go to book topics currPackageName="
						+ currPackageName);
				try {
					// URI
					Uri uri = Uri.parse("content://" + currPackageName
							+ ".push.HJPushServiceProvider");
					// 查询
					cursor = context.getContentResolver().query(uri, null,
							null, null, null);
					ABCLogger.d("Go to book topics cursor=" + cursor);
					if (cursor != null) {
						ABCLogger
								.d("Go to book topics cursor.moveToFirst()="
										+ cursor.moveToFirst());
						// Only the first provider row is used for each app.
						if (cursor.moveToFirst()) {
							topics = getTopics(cursor, deviceId);
							ABCLogger.d("Go to book topics topics.size="
									+ topics.length);

							try {
								// Logged inside its own try because isConnecting is a remote call
								// that can throw.
								ABCLogger.d("cursor.moveToFirst() mService=" + mService + " mService.isConnecting()=" + mService.isConnecting());
							}catch(Exception e){
								ABCLogger.w("show mService status exception");
								e.printStackTrace();
							}

							try {
								// When the service is not ready, this app's topics are neither
								// booked nor added to bookList, so they are left out of the saved
								// file. Binding is requested so that a later onServiceConnected
								// can call bookTopic again.
								if (mService == null || !mService.isConnecting()) {
									bindToService();
									ABCLogger
											.d("book topic service is null.");
								} else {
									// From here the app is always recorded in bookList. isNeedBook
									// then decides whether its topics are actually sent, with the
									// time set to now, or skipped, keeping the earlier book time.
									bookList.add(topics);
									String appid = getAppID(cursor);
									String user = getUser(cursor);

									ABCLogger.d(">>>>>>> appid= "+appid+" isNeedBook="+BookInfoHelper.isNeedBook(appid, user));
									/*
									 * 客户端校验之前订阅时间，如果为订阅七天内的topic，客户端直接忽略该topic
									 */
									if (BookInfoHelper.isNeedBook(appid, user)) {
										// 放入bookTime[]中，用于文件保存
										String oneBookTime = DateUtil
												.getNowDateTimeStringEn2();
										bookTime.put(appid, oneBookTime);

										mService.bookTopic(topics);
										ABCLogger
												.d(">>>>>>> > 7 book topic service is not null try to bookTopic "
														+ topics.length);
									} else {
										// 如果七天内已经订阅过，所以不用继续订阅了,放入bookTime[]中，用于文件保存
										String oneBookTime = BookInfoHelper
												.getBookTime(appid);
										bookTime.put(appid, oneBookTime);
										ABCLogger
												.d(">>>>>>> < 7 topic is less then 7 days, ignore it ");
									}
								}
							} catch (RemoteException e) {
								ABCLogger.d(e.toString());
								e.printStackTrace();
							}

						}
						cursor.close();
					}
				} catch (Exception e) {

				}
			}

			ABCLogger.d(">>>>>>> saveBookTopics bookList size "
					+ bookList.size());
			// Saving is attempted even when nothing new was booked, but saveBookTopics writes
			// nothing when bookList is empty, e.g. when the service was not ready for any app.
			saveBookTopics(bookList, bookTime);
		}
	}

	/**
	 * Turns each topic array into a JSON record and hands the whole array to
	 * BookInfoHelper.saveBookStatus; a null or empty list writes nothing.
	 */
	private static void saveBookTopics(ArrayList aList, Hashtable bookTimeTable) {
		if (aList == null || aList.size() == 0)
			return;

		{ // check bookTimeTable hashtable content
			// Logging only; prints each appid and its time from the table.
			for (Enumeration ee = bookTimeTable.keys(); ee.hasMoreElements();) {
				String key = ee.nextElement() + "";
				String value = bookTimeTable.get(key) + "";

				ABCLogger.d(">>>>>>> bookTime  " + key + " = " + value);
			}
		}

		JSONArray jarray = new JSONArray();
		for (int i = 0; i < aList.size(); i++) {
			try {
				String[] oneList = (String[]) aList.get(i);

				// Index 1 holds "a:" plus the appid. getBookTime strips the prefix to find the
				// time, but the JSON APPID keeps it, e.g. "a:x".
				String appid = oneList[1];
				String bookTime = getBookTime(bookTimeTable, appid);

				JSONObject jobj = new JSONObject();
				jobj.put("APPID", appid);
				jobj.put("APPID_VERSION", oneList[2]);
				jobj.put("APPID_QUDAO", oneList[3]);
				jobj.put("APPID_QUDAO_VERSION", oneList[4]);
				jobj.put("QUDAO", oneList[5]);
				// Arrays from getTopics have 7 elements without a user and 8 with one, so the
				// length tells whether index 6 is the user topic or the device id.
				if (oneList.length == 7) {
					jobj.put("USERID", "");
					jobj.put("DEVICEID", oneList[6]);
					ABCLogger.d(">>>>>>> user id is empty");
				} else {
					jobj.put("USERID", oneList[6]);
					jobj.put("DEVICEID", oneList[7]);
					ABCLogger.d(">>>>>>> user id is " + oneList[6]);
				}
				jobj.put("BOOK_TIME", bookTime);
				ABCLogger.d(">>>>>>> bookTime is " + bookTime);

				jarray.put(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ABCLogger.d(">>>>>>> save book info to sdcard");
		ABCLogger.d(">>>>>>> " + jarray.toString());
		// write book info
		BookInfoHelper.saveBookStatus(jarray);
	}

	/**
	 * Looks up the time stored for an appid in the table built by bookTopic or unbookAppInfo.
	 * Falls back to the current time when the table or appid is null, or when the stored time is
	 * empty.
	 */
	private static String getBookTime(Hashtable bookTable, String appID) {
		String time = "";
		if ((bookTable == null) || (appID == null)) {
			time = DateUtil.getNowDateTimeStringEn2();
			return time;
		}

		// Only the first "a:" is removed, turning "a:x" into "x", the key bookTopic used.
		appID = appID.replaceFirst("a:", "");

		time = (String) bookTable.get(appID);

		if ("".equals(time)) {
			time = DateUtil.getNowDateTimeStringEn2();
		}

		return time;

	}

	/**
	 * Sends the push action as a broadcast, then binds to the service with the same action limited
	 * to this app's package, using the application context. BIND_AUTO_CREATE creates the service
	 * if it is not running, and onServiceConnected continues the flow; failures are only logged.
	 */
	private void startAndConnectToService() {
		try {
			context.getApplicationContext().sendBroadcast(new Intent(Constant.PUSH_SERVICE_KEY));
			context.getApplicationContext().bindService(new Intent(Constant.PUSH_SERVICE_KEY)
					.setPackage(context.getPackageName()),
					mConn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			ABCLogger.d("startAndConnectToService exception " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Binds through the stored context rather than the application context, and like
	 * startAndConnectToService relies on mConn to pick up the binder.
	 */
	public void bindToService() {
		context.bindService(new Intent(Constant.PUSH_SERVICE_KEY)
				.setPackage(context.getPackageName()), mConn,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Does nothing when no binder is held; remote errors are logged and swallowed.
	 */
	public void disconnectFromServer() {
		if (mService != null) {
			try {
				mService.disconnectFromPushServer();
			} catch (RemoteException e) {
				ABCLogger.d(e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs network and a bound service: with no network it disconnects, and with no binder it
	 * does nothing.
	 */
	public void registerAppInfo() {
		if (!NetUtils.isConnectingToInternet(context)) {
			ABCLogger.d("no network connection");
			disconnectFromServer();
		} else {
			ABCLogger.d("Go to register app info.");
			if (mService != null) {
				try {
					mService.registerAppInfo();
				} catch (RemoteException e) {
					ABCLogger.d(e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the appid column of the cursor's current row; returns the empty string only when the
	 * cursor is null.
	 */
	private static String getAppID(Cursor cursor) {
		String appid = "";
		if (cursor == null)
			return appid;
		// 数据表字段，列名字
		int columnIndex = cursor
				.getColumnIndex(PushServiceDBConfig.ITEM_APPID);
		appid = cursor.getString(columnIndex); // cursor的列的appid
		return appid;

	}

	/*
	 * 客户端获取用户user id
	 */
	private static String getUser(Cursor cursor) {
		// Same lookup as getAppID, for the user column of the current row.
		String user = "";
		if (cursor == null)
			return user;
		// 数据表字段，列名字
		int columnIndex = cursor
				.getColumnIndex(PushServiceDBConfig.ITEM_USER);
		user = cursor.getString(columnIndex); // cursor的列的user
		return user;
	}

	/**
	 * Builds the topic array for the cursor's current row. It always starts with "0" and ends with
	 * the device id, and a user topic sits at index 6 only when the user is non-empty. For appid
	 * "x", version "2", source "s1" and no user it yields "0", "a:x", "a:x_2", "s:x_s1",
	 * "s:x_s1_2", "s:s1", then the device id.
	 */
	private static String[] getTopics(Cursor cursor, String appendDeviceID) {
		if (cursor == null)
			return null;

		ABCLogger.d("Go to book topics. getTopics()");
		// 数据表字段，列名字
		int columnIndex = cursor
				.getColumnIndex(PushServiceDBConfig.ITEM_APPID);
		String appid = cursor.getString(columnIndex); // cursor的列的appid

		columnIndex = cursor.getColumnIndex(PushServiceDBConfig.ITEM_SOURCE);
		String source = cursor.getString(columnIndex); // cursor的列的source

		columnIndex = cursor.getColumnIndex(PushServiceDBConfig.ITEM_VERSION);
		String version = cursor.getString(columnIndex); // cursor的列的version

		String user = "";
		columnIndex = cursor.getColumnIndex(PushServiceDBConfig.ITEM_USER);
		// A missing user column (index -1) leaves the user empty.
		if (columnIndex > 0) {
			user = cursor.getString(columnIndex);
		}

		String[] topics;
		if (TextUtils.isEmpty(user)) {
			topics = new String[] { "0", "a:" + appid,
					"a:" + appid + "_" + version, "s:" + appid + "_" + source,
					"s:" + appid + "_" + source + "_" + version,
					"s:" + source, appendDeviceID };
		} else {
			topics = new String[] { "0", "a:" + appid,
					"a:" + appid + "_" + version, "s:" + appid + "_" + source,
					"s:" + appid + "_" + source + "_" + version,
					"s:" + source, "u:" + user, appendDeviceID };

		}

		return topics;
	}

	/**
	 * Asks the service to drop the given user's subscription unless another sibling app still
	 * reports the same user. It then saves every app's topics again with their existing book
	 * times.
	 */
	public void unbookAppInfo(String unbook_user) {
		// An empty user returns at once, without touching the service or the file.
		if (TextUtils.isEmpty(unbook_user)) {
			return;
		}

		if (!NetUtils.isConnectingToInternet(context)) {
			ABCLogger.d("no network connection");
			disconnectFromServer();
		} else {
			String[] topics;
			ArrayList bookList = new ArrayList<String[]>();
			Hashtable bookTime = new Hashtable<String, String>();

			// Starts true and turns false as soon as any app's provider row has a matching user
			// id, compared through BookInfoHelper.getUserID.
			boolean isUnbook = true;
			Cursor cursor;
			String currPackageName;
			// 查询出订阅的用户名 是否已经被使用
			String deviceId = DevicesIDUtils.getDeviceUniqueId(context,
					Constant.UNIQUE_DEVIDE_ID_LENGTH);
			ArrayList<AppInfo> apps = PackageUtils
					.getInstalledApps(context);
			for (AppInfo info : apps) {
				currPackageName = info.getPname();
				if (!isQuavivikApp(currPackageName)) {
					continue;
				}
				try {
					// URI
					Uri uri = Uri.parse("content://" + currPackageName
							+ ".push.HJPushServiceProvider");
					// 查询
					cursor = context.getContentResolver().query(uri, null,
							null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							topics = getTopics(cursor, deviceId);
							bookList.add(topics);

							String appid = getAppID(cursor);
							// The existing time is kept, unlike in bookTopic, because nothing is
							// booked here.
							String oneBookTime = BookInfoHelper
									.getBookTime(appid);
							bookTime.put(appid, oneBookTime);

							String user = getUser(cursor);
							ABCLogger.d("appid="
									+ appid
									+ " user="
									+ BookInfoHelper.getUserID(user)
									+ "  unbook_user="
									+ BookInfoHelper
											.getUserID(unbook_user));
							// 订阅的user 已经被使用，不能进行解除订阅
							if (BookInfoHelper.getUserID(user).equals(
									BookInfoHelper.getUserID(unbook_user))) {
								ABCLogger
										.d("Another app hase the same user.");
								isUnbook = false;
							}
						}
						cursor.close();
					} else {
						ABCLogger.i("Cursor url is " + uri + " not exist");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ABCLogger.d("mService= " + mService + " isUnbook=" + isUnbook);
			// Unbooking also needs a bound binder; without one the request is dropped, yet the
			// file is still saved below.
			if (mService != null && isUnbook) {
				try {
					ABCLogger.d("unbookuser " + unbook_user);
					mService.unbookTopic(unbook_user);
				} catch (RemoteException e) {
					ABCLogger.d(e.toString());
					e.printStackTrace();
				}
			}

			ABCLogger.d(">>>>>>>unbook saveBookTopics bookList size "
					+ bookList.size());
			saveBookTopics(bookList, bookTime);
		}
	}

	/**
	 * Each failure clears the stored address url and key, then retries: the first failure after
	 * 15000 ms, the second after 20000 ms, and the third resets the count to zero and stops.
	 * Retries run on the main looper and pass reconnect=true so makeConnectionToServer keeps the
	 * count.
	 */
	@Override
	public void onConnectError() {
		ABCLogger.d(">>>>connect server failed and remove url & key.");
		StorageUtils.clearGetAddressUrlKey(context);
		failedConnectToServerTimes++;
		if (failedConnectToServerTimes >= 3) {
			ABCLogger
					.d(">>>>connect server failed 3 times and do not connect to server again."
							+ "failedConnectToServerTimes="
							+ failedConnectToServerTimes);
			failedConnectToServerTimes = 0;
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			// The default delay covers any count other than 1 and 2, though only 1 and 2 reach
			// this branch.
			int time = 15000;
			switch (failedConnectToServerTimes) {
			case 1:
				time = 15000;
				break;
			case 2:
				time = 20000;
				break;
			default:
				break;
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					ABCLogger.d(">>>>>>connect to server again "
							+ failedConnectToServerTimes);
					RemoteServiceConnectionManager.this
							.makeConnectionToServer(true);
				}
			}, time);
		}
	}

	@Override
	public void onDisconnectError() {
	}
	
	/**
	 * Shared by every bind call of this instance. On connect it stores the binder and registers
	 * app info. It then books topics if the service already reports a push connection, or asks it
	 * to connect otherwise.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder iservice) {
			ABCLogger
					.d("Remote service has been already running. onServiceConnected then book app info");

			mService = IRemoteService.Stub.asInterface(iservice);

			try {
				// 客户端提交服务端注册信息
				mService.registerAppInfo();
				if (mService.isConnecting()) {
					ABCLogger.d("Remote service has been already running.");
					bookTopic();

				} else {
					// 连接服务端
					mService.connectToPushServer();
				}
			} catch (RemoteException e) {
				ABCLogger.d(e.toString());
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			ABCLogger.d("Remote service onServiceDisconnected.");
			// Clearing the binder makes the next getInstance build a new manager and the next
			// makeConnectionToServer bind again.
			mService = null;
		}
	};
	
	/**
	 * 每款应用特有的属性,在注册的时候发到服务端,服务端根据不同属性接收到通知.
	 */
	public ArrayList<JSONObject> getRegisterDataFromQUAVIVIKApps() {
		// Collects one registration JSON object per sibling app with a readable first provider
		// row, in installed-app order; apps whose query fails or returns no rows are skipped.
		ArrayList<JSONObject> objs = new ArrayList<JSONObject>();
		Cursor cursor;
		String currPackageName;
		ArrayList<AppInfo> apps = PackageUtils.getInstalledApps(context);
		for (AppInfo info : apps) {
			currPackageName = info.getPname();
			if (!isQuavivikApp(currPackageName)) {
				continue;
			}
			try {
				// URI
				Uri uri = Uri.parse("content://" + currPackageName
						+ ".push.HJPushServiceProvider");

				// 查询
				cursor = context.getContentResolver().query(uri, null,
						null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// 数据表字段，列名字
						int columnIndex = cursor
								.getColumnIndex(PushServiceDBConfig.ITEM_APPID);
						String appid = cursor.getString(columnIndex); // cursor的列的appid

						columnIndex = cursor
								.getColumnIndex(PushServiceDBConfig.ITEM_SOURCE);
						String source = cursor.getString(columnIndex); // cursor的列的source

						columnIndex = cursor
								.getColumnIndex(PushServiceDBConfig.ITEM_VERSION);
						String version = cursor.getString(columnIndex); // cursor的列的version

						columnIndex = cursor
								.getColumnIndex(PushServiceDBConfig.ITEM_USER);
						String user = cursor.getString(columnIndex);

						JSONObject obj = NetUtils.generateRegisterOneAppJSONObject(appid, source, version, user);
						objs.add(obj);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objs;
	}

	/**
	 * Substring match, so any package containing one of the three fragments anywhere counts, e.g.
	 * a package ending in ".com.hj".
	 */
	public static boolean isQuavivikApp(String appID) {
		if (appID.contains(Constant.HJ_APP_HEAD)
				|| appID.contains(Constant.HJ_APP_HEAP_PLUS) || appID.contains(Constant.HJ_WORDGAME_FEEL)) {
			return true;
		}
		return false;
	}
}
