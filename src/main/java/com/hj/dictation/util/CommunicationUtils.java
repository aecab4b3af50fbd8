/*
 * Pairs each in-app broadcast with a factory for the IntentFilter that receivers register with.
 * The action strings stay private, so senders and receivers can only meet through these methods.
 * Payloads travel in extras, and receivers read them back through the public key constants. Login
 * and subscription-refresh broadcasts carry no extras, while download, level and keyword
 * broadcasts do. The class also builds Handler Message objects with what, arg1 and arg2 filled in.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

public class CommunicationUtils {
	private static final String ACTION_LOGIN = "com.hj.dictation.action_login";

	public static void sendLoginBroadcast(Context ctx) {
		Intent i_loginSuccess = new Intent();
		i_loginSuccess.setAction(ACTION_LOGIN);
		ctx.sendBroadcast(i_loginSuccess);
	}

	// 注册receiver时，接收的信息格式
	public static IntentFilter getLoginIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_LOGIN);
		return intentFilter;
	}

	private static final String ACTION_SUBSCRIPTION = "com.hj.dictation.refresh";

	public static void sendSubscriptionBroadcast(Context ctx) {
		Intent intent = new Intent();
		intent.setAction(ACTION_SUBSCRIPTION);
		ctx.sendBroadcast(intent);
	}

	public static IntentFilter getSubscriptionIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SUBSCRIPTION);
		return intentFilter;
	}

	private static final String ACTION_DOWNACTION = "com.hj.dictation.downaction";
	public static final String ACTION_DOWNLOAD_EXTRA_NAME = "download_result";
	public static final String ACTION_DOWNLOAD_EXTRA_ID = "download_id";
	public static final String ACTION_DOWNLOAD_EXTRA_IS_SHOW_TOAST = "download_isShowToast";

	/**
	 * Uses the same action as the completion broadcasts. Receivers tell it apart by its result
	 * extra of -2, and it asks for no toast.
	 */
	public static void sendDeleteBroadcast(Context ctx) {
		Intent i_down = new Intent();
		i_down.setAction(ACTION_DOWNACTION);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_NAME,-2);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_IS_SHOW_TOAST,false);
		ctx.sendBroadcast(i_down);
	}


	/**
	 * Always asks receivers to show the toast; the four-argument overload lets the caller choose.
	 */
	public static void sendDownloadCompleteBroadcast(Context ctx, int result ,String id) {
		Logger.debug("发送下载完成广播，此时result="+result);
		Intent i_down = new Intent();
		i_down.setAction(ACTION_DOWNACTION);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_NAME, result);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_ID, id);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_IS_SHOW_TOAST, true);
		ctx.sendBroadcast(i_down);
	}

	/**
	 * 发送下载广播
     */
	public static void sendDownloadCompleteBroadcast(Context ctx, int result ,String id, boolean isShowToast) {
		Logger.debug("发送下载完成广播，此时result="+result);
		Intent i_down = new Intent();
		i_down.setAction(ACTION_DOWNACTION);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_NAME, result);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_ID, id);
		i_down.putExtra(ACTION_DOWNLOAD_EXTRA_IS_SHOW_TOAST, isShowToast);//是否显示 下载完成 的toast 提示
		ctx.sendBroadcast(i_down);
	}
	
	/**
	 * Matches deletion and completion broadcasts alike, because both use the same action.
	 */
	public static IntentFilter getDownloadCompleteIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_DOWNACTION);
		return intentFilter;
	}

	private static final String ACTION_CHANGE_LEVEL = "com.hj.dictation.change_level";
	public static final String ACTION_CHANGE_LEVEL_EXTRA_LEVEL = "change_level_level";

	/**
	 * Unlike the other senders, this one skips a null context and prints any exception instead of
	 * throwing it.
	 */
	public static void sendLevelChangeBroadcast(Context ctx, int level) {
		try {
			Intent intent = new Intent();
			intent.setAction(ACTION_CHANGE_LEVEL);
			intent.putExtra(ACTION_CHANGE_LEVEL_EXTRA_LEVEL, level);
			if (ctx != null) {
				ctx.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static IntentFilter getLevelChangeIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CHANGE_LEVEL);
		return intentFilter;
	}

	private static final String ACTION_CHANGE_KEYWORD_ID = "com.hj.dictation.change_keyword_id";
	public static final String ACTION_CHANGE_KEYWROD_VALUE = "change_keyword_value";
	public static final String ACTION_CHANGE_KEYWROD_PARENTID_VALUE = "change_keyword_parent_id";

	/**
	 * Sends the keyword id and its parent id together in one intent, under two separate extra
	 * keys.
	 */
	public static void sendKeywordIDChangeBroadcast(Context ctx, String keywordID, String mKeywordParentID) {
		Intent intent = new Intent();
		intent.setAction(ACTION_CHANGE_KEYWORD_ID);
		intent.putExtra(ACTION_CHANGE_KEYWROD_VALUE, keywordID);
		intent.putExtra(ACTION_CHANGE_KEYWROD_PARENTID_VALUE, mKeywordParentID);
		ctx.sendBroadcast(intent);
	}

	public static IntentFilter getKeywordIDChangeIntentFilter(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CHANGE_KEYWORD_ID);
		return intentFilter;
	}

	private static final String ACTION_CHANGE_KEYWORD = "com.hj.dictation.change_keyword";

	/**
	 * Builds on the two-argument form, which builds on the one-argument form, so each overload
	 * only adds its own field. For example, createMessage(3, 7, 9) gives what=3, arg1=7 and
	 * arg2=9.
	 */
	public static Message createMessage(int what, int argOne, int argTwo) {
		Message msg = createMessage(what, argOne);
		msg.arg2 = argTwo;
		return msg;
	}

	public static Message createMessage(int what, int argOne) {
		Message msg = createMessage(what);
		msg.arg1 = argOne;
		return msg;
	}

	/**
	 * Creates a new Message on each call; arg1, arg2 and obj keep their default values unless a
	 * caller sets them.
	 */
	public static Message createMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		return msg;
	}
}
