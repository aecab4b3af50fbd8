/*
 * Shows toasts from any thread through one shared Toast. Calls made off the main thread post a
 * ToastRunnable to a main-Looper Handler; calls on the main thread show at once. The Toast is
 * created once with the application context and then reused by replacing its text, so a new
 * message replaces the one on screen.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import junit.framework.Assert;

public class ToastUtils {
    private static Toast toast = null;
	private static WeakReference<Handler> mainHandler;

	/**
	 *
	 * Toast工具类，线程安全写法
	 *
	 * @param context Context参数一定要传Application的，不然很可能会造成内存泄露
	 *
	 * @param resID 要显示的字符串的id
	 */
	public static void showToast(Context context, int resID) {
		showToast(context, context.getString(resID));
	}

	/**
	 *
	 * Toast工具类，线程安全写法
	 *
	 * @param context Context参数一定要传Application的，不然很可能会造成内存泄露
	 *
	 * @param text 要显示的字符串
	 */

	public static void showToast(Context context, CharSequence text) {
		if (null != context && !TextUtils.isEmpty(text)) {
			// A thread without a Looper has a null myLooper(), so it also takes the posting path.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				if (mainHandler == null) {
					// The Handler is held weakly and rebuilt below if it has been collected. Any
					// Handler on the main Looper posts to the same queue.
					mainHandler = new WeakReference<Handler>(new Handler(Looper.getMainLooper()));
				}
				Handler handler = mainHandler.get();
				if (handler == null) {
					handler = new Handler(Looper.getMainLooper());
					mainHandler = new WeakReference<Handler>(handler);
				}
				handler.post(new ToastRunnable(context, text));
			} else {
				showToastNow(context, text);
			}
		}
	}

	public static void show(Context context, int resID) {
		showToast(context, resID);
	}

	public static void show(Context context, CharSequence text) {
		showToast(context, text);
	}

	public static void toastShort(Context context, int resID) {
		showToast(context, resID);
	}

	public static void toastShort(Context context, CharSequence text) {
		showToast(context, text);
	}

	/**
	 *
	 * 立刻弹出Toast
	 *
	 * @param context Context参数一定要传Application的，不然很可能会造成内存泄露
	 *
	 * @param text 要显示的字符串
	 *
	 */
	static void showToastNow(Context context, CharSequence text) {
		// junit Assert throws AssertionFailedError on a null context or empty text; showToast
		// filters out both before calling here.
		Assert.assertNotNull(context);
		Assert.assertTrue(!TextUtils.isEmpty(text));

		if (toast != null) {
			toast.setText(text);
		} else {
			// Every message uses LENGTH_LONG, including those sent through the toastShort methods.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		}
		toast.show();
	}
}
