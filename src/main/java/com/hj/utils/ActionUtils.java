/*
 * Turns an ActionModel into one of four actions: opening a URL in a viewer, starting a download,
 * launching an app by scheme, or launching an app by package name. clickAction first changes the
 * requested type according to whether the target package is installed, then dispatches to a
 * private helper. Each helper checks for empty input and logs failures under the tag HJSpreadLog
 * instead of throwing.
 */
package com.hj.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.hj.download.DownloadAppService;
import com.hj.download.DownloadTask;

import java.util.ArrayList;

/**
 * 封装常用操作
 * 
 */
public class ActionUtils {

	/**
	 * 下载
	 */
	public static final int ACTION_DOWNLOAD = 1;
	/**
	 * 打开web
	 */
	public static final int ACTION_WEB = 2;

	/**
	 * 打开app（通过scheme）
	 */
	public static final int ACTION_OPENAPP_BY_SCHEME = 3;

	/**
	 * 打开app（通过包名）
	 */
	public static final int ACTION_OPENAPP_BY_PACKAGENAME = 4;

	/**
	 * 统一处理常用操作（包括下载），执行前会根据app安装情况调整实际的操作类型
	 * 
	 */
	public static void clickAction(Activity context, ActionModel actionModel) {
		// A null model does nothing.
		if (null == actionModel) {
			return;
		}

		/**
		 * 默认使用actiontype
		 */
		int tempActType = actionModel.actionType;

		// 自带检查 逻辑
		try {
			// Any exception during the install checks is printed and the type stays as it was, so
			// the dispatch below still runs.
			switch (tempActType) {
			case ACTION_WEB:
				break;
			case ACTION_DOWNLOAD:

				boolean checkInstallAppFlag = SpreadUtils.isAlreadyInstallApp(
						context, actionModel.packageName);

				// Installed and not to be shown: the action is dropped. Installed and to be shown:
				// the app is opened by package name. Not installed: the download goes ahead.
				if (checkInstallAppFlag
						&& !actionModel.isExistappisdisplay) {
					/**
					 * 已经安装，但是不需要展现，因此 不做任何事情意味着 不需要下载
					 */
					return;
				} else if (checkInstallAppFlag && actionModel.isExistappisdisplay) {
					/**
					 * 安装，需要展现，因此 打开app
					 */
					tempActType = ACTION_OPENAPP_BY_PACKAGENAME;
				}

				break;
			case ACTION_OPENAPP_BY_SCHEME:
				// app未安装时：apk链接改为下载，其他链接用网页打开
				if (!SpreadUtils.isAlreadyInstallApp(context, actionModel.packageName)
						&& actionModel.actionUri != null && !actionModel.actionUri.equals("")) {
					boolean isApkUrl = false;
					if (actionModel.actionUri.length() > 4) {
						String tempUrl = actionModel.actionUri;
						isApkUrl = tempUrl.substring(tempUrl.length() - 4).equals(".apk");
					}
					if (isApkUrl) {
						tempActType = ACTION_DOWNLOAD;
					} else {
						tempActType = ACTION_WEB;
					}
				}
				break;
			case ACTION_OPENAPP_BY_PACKAGENAME:
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The default type -1, and any other unknown value, matches no case and does nothing.
		switch (tempActType) {
		case ACTION_WEB:
			openWeb(context, actionModel.actionUri);
			break;
		case ACTION_DOWNLOAD:
			startDownload(context, actionModel.actionUri, actionModel.actionName);
			break;
		case ACTION_OPENAPP_BY_SCHEME:
			// Scheme launches use actionScheme, not actionUri.
			openAppByScheme(context, actionModel.actionScheme, actionModel.packageName);
			break;
		case ACTION_OPENAPP_BY_PACKAGENAME:
			openAppByPackageName(context, actionModel.packageName);
			break;
		default:
			break;

		}
	}

	/**
	 * 新开页打开网页
	 * 
	 * @param context
	 * @param httpUrl
	 */
	private static void openWeb(Activity context, String httpUrl) {
		try {
			if (httpUrl != null && !"".equals(httpUrl)) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(httpUrl));
				context.startActivity(intent);
			} else {
				Log.i("HJSpreadLog", "httpUrl is null, open web action stop");

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HJSpreadLog", "open web intent error:" + e.getMessage());
		}
	}

	/**
	 * 打开启动app(通过scheme)，若指定了包名且该app未安装则不启动
	 * 
	 * @param context
	 * @param scheme
	 * @param packageName
	 */
	private static void openAppByScheme(Activity context, String scheme,
			String packageName) {
		if (scheme != null && !"".equals(scheme)) {
			// The install check is applied only when a package name is given; with an empty name,
			// the scheme is launched unchecked.
			if (packageName != null && !packageName.equals("")) {
				if (!SpreadUtils.isAlreadyInstallApp(context, packageName)) {
					Log.i("HJSpreadLog", "packageName:" + packageName
							+ " is not install");
					return;
				}
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("HJSpreadLog", "open scheme intent error:" + e.getMessage());
			}
		} else {
			Log.i("HJSpreadLog", "scheme is null, open app action stop");
		}

	}

	/**
	 * 根据包名打开启动app
	 * 
	 * @param context
	 * @param packageName
	 */
	private static void openAppByPackageName(Activity context,
			String packageName) {
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher activity.
				Intent mainIntent = pm.getLaunchIntentForPackage(packageName);
				if (mainIntent == null) {
					Log.i("HJSpreadLog", "package name not found app...");
				} else {
					context.startActivity(mainIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("HJSpreadLog", "open packagename intent error:" + e.getMessage());
			}
		} else {
			Log.i("HJSpreadLog", "packageName is null, open app action stop");
		}
	}

	/**
	 * 开始启动下载
	 * 
	 * @param context
	 * @param actionUri
	 * @param desc
	 */
	private static void startDownload(Activity context, String actionUri,
			String desc) {
		DownloadTask downApk = new DownloadTask();
		downApk.setDownloadName(desc);
		downApk.setDownloadUrl(actionUri);
		downApk.setDownloadChoose(true);

		// DownloadAppService.startService takes a list, so the single task is wrapped in one.
		ArrayList<DownloadTask> downloadApps = new ArrayList<DownloadTask>();
		downloadApps.add(downApk);

		DownloadAppService.startService(context, downloadApps);
	}

	/**
	 * 封装action
	 * 
	 */
	public static class ActionModel {
		public String actionUri;// 普通的url
		public String actionScheme;// 直接打开app的url
		public int actionType = -1;// 操作类型，见ACTION_*
		public String actionName;// 显示文字
		public String packageName;// 启动包名
		/**
		 * Defaults to true, so an installed app is opened rather than skipped unless this is
		 * cleared.
		 */
		public boolean isExistappisdisplay = true;// app已安装是否显示

	}
}
