/*
 * Reacts to three system broadcasts for the tool apps. Package add and remove events update
 * SpreadUtils and tell StudyEntryManager listeners the app is INSTALLED or UNINSTALLED. A finished
 * download is looked up by its id and matched to a package through the URL map in DataUtils. On
 * success the file is moved to the release APK path and handed to the installer; a failure reports
 * UNINSTALLED. Downloads whose URL was never stored in DataUtils are ignored.
 */
package com.quavivik.framework.studytool.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.studytool.util.SpreadUtils;
import com.quavivik.framework.studytool.widget.HJToolsEntryItemView;

import java.io.File;

public class DownloadManagerBroadcastReceiver extends BroadcastReceiver {
	
	private final static String TAG = "DownloadManagerBroadcastReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.i("onReceive action = " + action);
		
		if (android.content.Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
			
			String schemeStart = intent.getData().getScheme();  
			// The data has the form "package:<name>", so skipping the scheme and its colon leaves
			// the name: for "package:com.a" the scheme length 7 plus 1 gives substring(8), which
			// is "com.a".
			String packagename = intent.getData().toString().substring(schemeStart.length()+1);
			
			SpreadUtils.addPackage(packagename);
			StudyEntryManager.getInstance().updateToolEntryChanged(packagename, HJToolsEntryItemView.ToolAppStatus.INSTALLED);
			
		} else if (android.content.Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(action)) {
			
			String schemeStart = intent.getData().getScheme();  
			String packagename = intent.getData().toString().substring(schemeStart.length()+1);
			
			SpreadUtils.removePackage(packagename);
			StudyEntryManager.getInstance().updateToolEntryChanged(packagename, HJToolsEntryItemView.ToolAppStatus.UNINSTALLED);
			
		} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			
			// 获取下载任务ID，-1无效
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// -1 is the default given to getLongExtra, so it means the broadcast carried no
			// download id.
			if(downloadId == -1) {
				LogUtils.w("downloadId = -1");
				return;
			}
			
			Cursor cursor = StudyEntryManager.getInstance().queryDownloadTask(context, downloadId);
			if (cursor != null && cursor.moveToFirst()) {
				String localUri = ""; 
				int status;
				String uriUrl; // apk 下载地址
			 
				status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				uriUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
			 
				// Only URLs stored in DataUtils map to a package, so downloads that were not
				// stored stop here.
				String packagename = DataUtils.getPackageName(uriUrl);
				LogUtils.i("packageName = " + packagename);
				
				if (TextUtils.isEmpty(packagename)) {
					cursor.close();
	                return;
				}
				
	            switch (status) {
		            case DownloadManager.STATUS_SUCCESSFUL:
						try{
							localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
							// The file is moved before the installer starts, so the install intent
							// points at its final path.
							localUri = renameToReleaseAPK(localUri,packagename);
							StudyEntryManager.getInstance().updateToolEntryChanged(packagename, HJToolsEntryItemView.ToolAppStatus.APK_DOWNLOADED);
				            Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
	                        installAppIntent.setDataAndType(Uri.parse("file://" + localUri),
	                                "application/vnd.android.package-archive");
	                        installAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        
	                        context.startActivity(installAppIntent);
						}catch(Exception ex){
							LogUtils.e(ex != null ? ex.getMessage() : "exception");
						}finally{
						}
						
	                    break;
	                // Statuses other than successful and failed do nothing here except close the
	                // cursor.
	                case DownloadManager.STATUS_FAILED:
	                	StudyEntryManager.getInstance().updateToolEntryChanged(packagename, HJToolsEntryItemView.ToolAppStatus.UNINSTALLED);
	                    break;
	            }
	            cursor.close();
			}
        }
	}
	
	private String renameToReleaseAPK(String localUri, String packagename) {
		if (localUri.startsWith("file://")) {
			localUri = localUri.substring("file://".length());
		}
		
		File fileDownloadTmp = new File(localUri);
		
		File fileDownloadApk = SpreadUtils.getAPKDownloadedPath(packagename);
		
		LogUtils.d("localPath=" + localUri + ", " + fileDownloadTmp.exists() + ", " + fileDownloadApk.getAbsolutePath());
		
		// Paths are compared ignoring case; when they match, the download is already at the target
		// and nothing is moved.
		if (!fileDownloadTmp.getAbsolutePath().equalsIgnoreCase(fileDownloadApk.getAbsolutePath())) {
			
			// Any old APK at the target is deleted first and the temp file is then renamed onto
			// it; the target path is returned whether or not the rename worked.
			if (fileDownloadApk.exists()) {
				fileDownloadApk.delete();
			}
			
			fileDownloadTmp.renameTo(fileDownloadApk);
			
			fileDownloadTmp.delete();
		}
		
		return fileDownloadApk.getAbsolutePath();
	}
	
	private String getPackageNameFromUri(String uriUrl) {
		if (TextUtils.isEmpty(uriUrl)) {
			return "";
		}
		
		if (uriUrl.equalsIgnoreCase(StudyEntryManager.CCTALK_APK_URL)) {
			return StudyEntryManager.CCTALK_PACKAGE_NAME;
		} else if (uriUrl.equalsIgnoreCase(StudyEntryManager.CICHANG_APK_URL)) {
			return StudyEntryManager.CICHANG_PACKAGE_NAME;
		} else if (uriUrl.equalsIgnoreCase(StudyEntryManager.XIAODI_APK_URL)) {
			return StudyEntryManager.XIAODI_PACKAGE_NAME;
		} else if (uriUrl.equalsIgnoreCase(StudyEntryManager.HUJIANGCLASS_APK_URL)) {
			return StudyEntryManager.HUJIANGCLASS_PACKAGE_NAME;
		} else if (uriUrl.equalsIgnoreCase(StudyEntryManager.DAHUJIANG_APK_URL)) {
			return StudyEntryManager.DAHUJIANG_PACKAGE_NAME;
		}
		
		return "";
	}
}
