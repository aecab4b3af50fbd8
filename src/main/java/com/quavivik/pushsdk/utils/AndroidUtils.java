/*
 * Static Android helpers for the push SDK. One group wraps data in an explicit Intent for
 * PushSdkService, always under the "data" extra plus an isMi flag. Another turns URLs or names
 * into Intents to open. The rest read package, manifest meta-data, display, network and device
 * details, mostly returning a fallback such as "", "0.0.0", 0 or null instead of throwing. The
 * nested PackageUtils queries other installed packages and lets NameNotFoundException reach the
 * caller.
 */
package com.quavivik.pushsdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quavivik.pushsdk.constants.PushConstants;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;

import java.math.BigInteger;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "deprecation" })
public class AndroidUtils {
	/**
	 * 启动service
	 * 
	 * @param context
	 * @param action
	 * @param data
	 * @param isMi
	 */
	public static void startServiceWithBundle(Context context, String action,
			Bundle data, boolean isMi) {
		Intent intent = new Intent(action);
		intent.putExtra("data", data);
		intent.putExtra(PushConstants.IS_MI_KEY, isMi);
		// setClass makes the intent explicit, so only PushSdkService receives it; the action
		// string travels along as a label the service can read.
		intent.setClass(context, PushSdkService.class);
		context.startService(intent);
	}

	public static void startServiceWithMap(Context context, String action,
			Map<String, String> data, boolean isMi) {
		Bundle bundle = new Bundle();
		// Each map entry is copied as a String into a fresh Bundle, giving the service the same
		// "data" shape that startServiceWithBundle sends; a null map throws here.
		for (String key : data.keySet()) {
			bundle.putString(key, data.get(key));
		}

		Intent intent = new Intent(action);
		intent.putExtra("data", bundle);
		intent.putExtra(PushConstants.IS_MI_KEY, isMi);
		intent.setClass(context, PushSdkService.class);
		context.startService(intent);
	}
	
	public static void startServiceWithMessage(Context context, String action,
			QuavivikPushMessage msg, int type) {
		Intent intent = new Intent(action);
		intent.putExtra("data", msg);
		// msg must be non-null; its getTrack() value is sent under MSG_ID_KEY in addition to the
		// whole message under "data".
		intent.putExtra(PushConstants.MSG_ID_KEY, msg.getTrack());
		// isMi is derived rather than passed: type 1 gives true, any other type such as 0 or 2
		// gives false, and the raw type is sent as well.
		intent.putExtra(PushConstants.IS_MI_KEY, type == 1);
		intent.putExtra(PushConstants.TYPE_KEY, type);
		intent.setClass(context, PushSdkService.class);
		context.startService(intent);
	}
	/**
	 * 将url转为intent
	 * 
	 * @param url
	 * @return
	 */
	public static Intent parseIntent(String url) {
		return parseIntentWithScheme(url, PushConstants.SchemeConstants.HTTP_SCHEME);
	}

	public static Intent parseIntentWithScheme(String url, String scheme) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		boolean parseError = false;
		try {
			intent = Intent
					.parseUri(url, Intent.URI_INTENT_SCHEME);
			// Clearing the component and selector and removing the URI read/write grant flags
			// means the parsed URL cannot aim the intent at a particular component or pass URI
			// permissions; it resolves only through its action, data and other fields.
			intent.setComponent(null);
			intent.setSelector(null);
			intent.setFlags(intent.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		} catch (URISyntaxException e) {
			parseError = true;
			e.printStackTrace();
		}

		if (parseError) {
			// On a syntax error the intent is still the initial ACTION_VIEW one, because the
			// assignment in the try block never ran; the raw string becomes its data, so the
			// result is never null.
			intent.setData(Uri.parse(url));
		}

		return intent;
	}

	public static Intent getLaunchIntent(Context context, String url)
			throws NameNotFoundException {
		if (url.startsWith(PushConstants.SchemeConstants.LAUNCH_SCHEME)) {
			url = url.substring(
					PushConstants.SchemeConstants.LAUNCH_SCHEME.length(),
					url.length());
		}
		Log.d("AndroidUtils", "luanch:" + url);
		// Returns null when the package has no launchable activity or is not installed, so callers
		// must check the result.
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(url);
		if (intent != null) {
			// SINGLE_TOP reuses the activity if it is already at the top of the task instead of
			// stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		return intent;
	}

	public static Intent createComponentIntent(String packageName,
			String className) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(packageName, className));
		return intent;
	}

	/**
	 * 对指定字符进行MD5编码
	 * 
	 * @param origin
	 *            需编码的字符
	 * @return 编码后的字符
	 */
	public static String md5(final String origin) {
		if (origin == null) {
			throw new IllegalArgumentException("The argument origin is null.");
		}
		// Stays null if encoding fails, so non-null input yields null rather than an exception;
		// the bytes use the platform default charset.
		String returnValue = null;
		try {
			byte[] strTemp = origin.getBytes();
			returnValue = md5Hex(strTemp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * 对指定的数据进行MD5编码
	 * 
	 * @param data
	 *            待编码的数据，不可以为空
	 * @return 数据的MD5值
	 */
	public static String md5Hex(final byte[] data) {
		if (data == null) {
			throw new IllegalArgumentException("The argument data is null.");
		}

		String returnValue = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] hash = md5.digest(data);

			// Signum 1 reads the digest as a positive number, but toString(16) drops leading zero
			// digits: a digest starting with byte 0x0a yields only 31 hex characters, and padLeft
			// restores the missing zero to reach 32.
			BigInteger b = new BigInteger(1, hash);
			returnValue = padLeft(b.toString(16), 32);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	public static final String padLeft(String src, final int length) {
		if (src == null) {
			src = "";
		}

		StringBuilder sb = new StringBuilder(length);
		// When src is already at least length long, the offset is zero or negative, the loop adds
		// nothing and src comes back unchanged; padLeft("1f", 4) gives "001f".
		int offset = length - src.length();
		for (int i = 0; i < offset; i++) {
			sb.append('0');
		}
		return sb.append(src).toString();
	}

	public static final String getMetaDataString(final Context context,
			final String keyName) {
		String metaValue = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// getString gives null for a missing key or a non-string value, so the fallback reads
			// an int: a numeric entry 12345 becomes "12345", and a missing key becomes "0" because
			// getInt defaults to 0.
			metaValue = ai.metaData.getString(keyName);
			if (metaValue == null) {
				metaValue = String.valueOf(ai.metaData.getInt(keyName));
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// null comes back only when this package's own info cannot be found.
		return metaValue;
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenSize(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		// Width comes first, in pixels, for example "1080x1920".
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/**
	 * 获取版本信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionNameWithCode(Context context) {
		String version = "";
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(
						context.getPackageName(), 0);
				if (packageInfo != null) {
					version = packageInfo.versionName + "."
							+ packageInfo.versionCode;
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			if (info != null) {
				return info.versionName;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// Fallback when the lookup fails or returns no info.
		return "0.0.0";
	}

	public static int getVersionCode(Context context) {
		int code = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			if (info != null) {
				code = info.versionCode;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static boolean hasPermission(Context context, String permission) {
		int perm = context.getPackageManager().checkPermission(permission,
				context.getPackageName());
		// Checks what the manifest grants this package; getNetworkType and getDeviceId both return
		// "" without touching system services when this is false.
		return (perm == PackageManager.PERMISSION_GRANTED);
	}

	@SuppressLint("DefaultLocale")
	public static String getNetworkType(Context context) {
		String netType = "";
		if (context != null
				&& hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo != null) {
					// The type name is lowercased so the check below matches "wifi"; an active
					// Wi-Fi network is therefore reported as "wifi".
					netType = networkInfo.getTypeName().toLowerCase();
					if (!TextUtils.isEmpty(netType)
							&& netType.equals("wifi")) {

					} else {
						// Any non-Wi-Fi active network is reported by the extra info of the mobile
						// network entry instead of its type name, and that value may be null or
						// empty.
						NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
								ConnectivityManager.TYPE_MOBILE);
						if (mobileInfo != null) {
							netType = mobileInfo.getExtraInfo();
						}
					}
				}
				// No active network, or mobile extra info that is null or empty, both end as
				// "offline"; "" remains only when context, permission or ConnectivityManager is
				// missing.
				if (TextUtils.isEmpty(netType)) {
					netType = "offline";
				}
			}
		}
		return netType;
	}

	public static String getDeviceId(Context context) {
		String id = "";
		if (context != null
				&& hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					// A SecurityException also maps to "", matching the no-permission case.
					id = tm.getDeviceId();
				} catch (SecurityException e) {
					id = "";
				}
			}
		}
		return id;
	}

	public static String getAppKey(Context context) {
		return getMetaDataString(context, PushConstants.ANS_APPKEY_KEY);
	}

	public static String getChannel(Context context) {
		return getMetaDataString(context, PushConstants.ANS_CHANNEL_KEY);
	}

	public static class PackageUtils {
		/**
		 * Looks only at the top activity of the most recent task: true when it belongs to this
		 * package, false when the list is empty or another package is on top.
		 */
		public static boolean isAppInForeground(Context context) {
				String packageName = null;
				ActivityManager activityManager = ((ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE));

				List<RunningTaskInfo> list = activityManager.getRunningTasks(1);
				if (list == null || list.isEmpty()) {
					return false;
				}
				ComponentName componentName = list.get(0).topActivity;
				packageName = componentName.getPackageName();

				if (!TextUtils.isEmpty(packageName)
						&& packageName.equals(context.getPackageName())) {
					return true;
				}
			return false;
		}

		public static Drawable loadAppIcon(Context context, String packageName)
				throws NameNotFoundException {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			// Both icon helpers throw NameNotFoundException when the package is not installed; the
			// icon resource id belongs to that package, not to this one.
			return info.applicationInfo.loadIcon(pm);
		}

		public static int getAppIconResId(Context context, String packageName)
				throws NameNotFoundException {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			return info.applicationInfo.icon;
		}

		public static void startComponent(Context context, String packageName,
				String className) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, className));
			// The intent carries only the explicit component, with no action or flags, so a target
			// in another package must be exported to start.
			context.startActivity(intent);
		}

		public static String getAppVersionName(Context context,
				String packageName) throws NameNotFoundException {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			// These two version getters read any package and pass NameNotFoundException on, unlike
			// getVersionName and getVersionCode, which fall back to "0.0.0" and 0.
			return info.versionName;
		}

		public static int getAppVersionCode(Context context, String packageName)
				throws NameNotFoundException {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			return info.versionCode;
		}
	}
}
