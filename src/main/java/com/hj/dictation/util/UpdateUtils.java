/*
 * Asks a remote update endpoint for the latest version code and, if it is newer, offers a dialog
 * to download and install the new APK. update and autoUpdate call ifUpdate, which stores the
 * description and APK URL in static fields that downStart and its download thread read later, so
 * ifUpdate must run first. downStart blocks its calling thread in a Looper until the dialog
 * closes. The download runs on a separate thread and starts the installer only when the archive
 * matches this app's package name and signatures.
 */
package com.hj.dictation.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.hj.dictation.Config;
import com.hj.dictation.R;
import com.hj.library.wordsearcher.HttpUtil;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

public class UpdateUtils {
	private static final String TAG = "UpdateUtils";
	// 应用名
	private static String APP_NAME = "dictation";
	/**
	 * des and APK_URL are shared state, written by ifUpdate and read by downStart.
	 */
	private static String des = "";
	private static String APK_URL = "";
	
	public static void update(final Context cx){
		int version = getVersionCode(cx);
		// getVersionCode gives 0 when package info cannot be read, and update then stops after
		// that toast. autoUpdate still checks, so any positive remote version counts as newer
		// there.
		if( version != 0 ){
			//联网判断是否需要更新软件
			if(ifUpdate("http://update.example/app/api/mobile_Update.ashx?action=update&appname=a_txk",version)){
				downStart(cx);
			}else{
				UIUtils.showToastShort(cx, "您的软件是最新版本，无需更新");
			}
		}
	}
	
	public static boolean autoUpdate(final Context cx){
		int version = getVersionCode(cx);
		//联网判断是否需要更新软件
		if(ifUpdate("http://update.example/app/api/mobile_Update.ashx?action=update&appname=a_txk",version)){
			downStart(cx);
		}
		// Returns false whether or not an update was found.
		return false;
	}
	
	/**
	 * 获取当前应用的版本号，失败时为0
	 */
	private static int getVersionCode(final Context cx){
		int version = 0;
		PackageManager packageManager = cx.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(cx.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			UIUtils.showToastShort(cx, "无法获取版本信息");
		}
		return version;
	}
	
	/**
	 * @param url 更新接口地址
	 * @param version 本地应用版本号
	 * @return true:有更新 false:无更新
	 */
	private static boolean ifUpdate(String url,int version){
		int ver = 0;
		String apkUrl = "";
		
		boolean bl = false;
			// The JSON must hold int "ver", string "url" and string "desc". Malformed text, a
			// missing key or a null json is caught and reported as no update. Because "desc" is
			// read before APK_URL is set, a missing "desc" leaves APK_URL with its previous value.
			String json = HttpUtil.httpByGet2String(url, null,null);
			LogUtils.i(TAG,"UpdateUtils->获取到的JSON为"+json);
			
			try {     
				JSONObject dataJson = new JSONObject(json.toString());
				ver = dataJson.getInt("ver");
				apkUrl = dataJson.getString("url");
				des = dataJson.getString("desc");
				APK_URL = apkUrl;
			}catch (Exception e) {
				return bl;
			}
			LogUtils.i(TAG,"网络获取的 Ver："+ver+"  apkUrl："+apkUrl);

		// Only a strictly greater remote version counts: local 12 with remote 12 gives false, and
		// remote 13 gives true.
		if(version < ver){
			bl = true;
		}
		return bl;
	}
	
	private static void downStart(final Context cx){
		// prepare gives the calling thread a Looper so it can show the dialog, and loop() then
		// blocks this thread until the dialog is dismissed. prepare throws if the thread already has a Looper.
		Looper.prepare();
		AlertDialog.Builder dialog = new AlertDialog.Builder(cx); 
        dialog.setTitle("发现新版本"); 
        // A null or whitespace-only desc falls back to a fixed prompt.
        if (StringUtils.isBlank(des)) {
        	dialog.setMessage("检测到新版本，是否开始更新？"); 
		} else {	
			dialog.setMessage(des); 
		}
        dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() { 
            @Override 
            public void onClick(DialogInterface dialog, int which) { 
            	
            	UIUtils.showToastShort(cx, R.string.download_update_wait_please); 
            	
            	new Thread(){
            		@Override
            		public void run() {
            			// Gives this worker thread its own Looper, which Android needs for UI work
            			// such as toasts started from a background thread.
            			Looper.prepare();
            			int downloadResult = HttpUtils.downloadFile(APK_URL,"apk",APP_NAME+".apk");
            			File apkFile = new File(IOUtils.getFilePath(Config.APP_ROOT_PATH,"apk",APP_NAME+".apk"));
            			// A download result of 0 is treated as success; if either check fails, a
            			// failure toast is shown instead of the installer.
            			if( downloadResult== 0 && isSignedAsInstalledApp(cx, apkFile.getPath())){
            				Intent intent = new Intent(Intent.ACTION_VIEW);
            				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            				cx.startActivity(intent);
            			}else{
            				UIUtils.showToastShort(cx, R.string.download_failue_try_again_please); 
            			}
            			Looper.loop();
            		}
            	}.start();
            } 
        }); 
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
            @Override 
            public void onClick(DialogInterface dialog, int whichButton) { 
		  } 
        });
        AlertDialog alert = dialog.create();
        // Captures this thread's Looper so the dismiss listener can quit it. Both buttons dismiss
        // the dialog by default, so either choice ends the loop() below.
        final Looper looper = Looper.myLooper();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                looper.quit();
            }
        });
        alert.show(); 
		Looper.loop();
	}
	
	/**
	 * 判断安装包的包名和签名是否与当前应用一致
	 */
	private static boolean isSignedAsInstalledApp(final Context cx, String archivePath){
		PackageManager packageManager = cx.getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		// A null archiveInfo means the file could not be parsed as a package.
		if (archiveInfo == null || !cx.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(cx.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the Signature arrays element by element, in order; an archive
			// with no signatures never matches.
			return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
					&& installedInfo.signatures != null
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
