/*
 * Announces a user login or logout to other components by sending a broadcast. The action names
 * the event, and the extras carry the caller's package name and user id. Both events use the same
 * two extra keys, so a receiver can read either one the same way.
 */
package com.quavivik.pushservice.utils;

import android.content.Context;
import android.content.Intent;

public class UserActionHelper {
	
	public static void handleUserLogin(Context context, String packageName, String userID){
		Intent intent = new Intent("android.app.QUAVIVIK_LOGINSUCCESSFULLY");
		intent.putExtra("pushservice_key_packagename", packageName);
		intent.putExtra("pushservice_key_user", userID);
		context.sendBroadcast(intent);	
	}

	public static void handleUserLogout(Context context, String packageName, String lastUserID){
		Intent intent = new Intent("android.app.QUAVIVIK_LOGOUTSUCCESSFULLY");
		intent.putExtra("pushservice_key_packagename", packageName);
		intent.putExtra("pushservice_key_user", lastUserID);
		context.sendBroadcast(intent);
	}
}
