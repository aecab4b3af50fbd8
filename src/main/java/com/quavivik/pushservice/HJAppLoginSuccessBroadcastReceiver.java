/*
 * Reacts to login and logout broadcasts by logging the account from the USER_KEY extra and
 * scheduling a task on a Handler. Login schedules its task after one second. Logout schedules its
 * task after 50 ms, but only for a non-empty account, which is first stored with a "u:" prefix in
 * pendingUser. Every broadcast records its delivering Context in a static field, so getAppContext
 * returns whatever the latest broadcast supplied.
 */
package com.quavivik.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import o.LoginTask;
import o.LogoutTask;
import com.quavivik.pushservice.utils.ABCLogger;

public class HJAppLoginSuccessBroadcastReceiver extends BroadcastReceiver {
	public final static String LOGIN_ACTION = "android.app.QUAVIVIK_LOGINSUCCESSFULLY";
	public final static String LOGOUT_ACTION = "android.app.QUAVIVIK_LOGOUTSUCCESSFULLY";
	public final static String USER_KEY = "pushservice_key_user";
	public final static String PACKAGE_KEY = "pushservice_key_packagename";

	/**
	 * Static, so it is shared by all receiver instances and holds the Context of the most recent
	 * broadcast; it is null before any broadcast arrives.
	 */
	private static Context appContext = null;

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Stays empty until a logout with a non-empty account arrives; account "42" gives "u:42".
	 */
	private String pendingUser = "";

	public static String getPendingUser(HJAppLoginSuccessBroadcastReceiver receiver) {
		return receiver.pendingUser;
	}

	/**
	 * Built once per receiver instance with this receiver, so every post reuses the same Runnable
	 * object.
	 */
	private Runnable logoutTask = new LogoutTask(this);

	private Runnable loginTask = new LoginTask(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;

		String action = intent.getAction();

		System.err.println("---------------HJAppLoginSuccessBroadcastReceiver action=" + action);
		if (action.equals(LOGIN_ACTION)) {
			System.err.println("---------------HJAppLoginSuccessBroadcastReceiver 1=" + action);

			intent.getStringExtra(PACKAGE_KEY);
			System.err.println("---------------HJAppLoginSuccessBroadcastReceiver 3=" + action);
			String account = intent.getStringExtra(USER_KEY);
			ABCLogger.i(account + " login successfully.");

			// new Handler() binds to the calling thread's Looper, which is the main thread inside
			// onReceive; the task runs 1000 ms later.
			new Handler().postDelayed(loginTask, 1000);
		} else if (action.equals(LOGOUT_ACTION)) {
			intent.getStringExtra(PACKAGE_KEY);
			String account = intent.getStringExtra(USER_KEY);
			ABCLogger.i(account + " logout successfully.");

			// A missing or empty account stops here, so pendingUser keeps its earlier value and no
			// logout task is posted.
			if (TextUtils.isEmpty(account)) {
				return;
			}

			// This is written before the post, so the value is in place when logoutTask runs 50 ms
			// later.
			pendingUser = "u:" + account;

			new Handler().postDelayed(logoutTask, 50);

		}
	}

}
