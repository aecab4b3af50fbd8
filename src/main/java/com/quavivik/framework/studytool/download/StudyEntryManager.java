/*
 * Wraps the system DownloadManager for the tool APKs and passes tool status changes on to
 * registered listeners. Each tool has a fixed download URL, launch scheme and package name. The
 * broadcast receiver reads that URL back from a finished download to find its package.
 * startDownloadTask queues a download and returns its id, and the query methods read progress
 * back. updateToolEntryChanged sends a package's new status to every listener still alive, and
 * because listeners are held weakly, their owners must keep them alive.
 */
package com.quavivik.framework.studytool.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.studytool.widget.HJToolsEntryItemView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具下载管理者类
 * 
 */
public class StudyEntryManager {
	
	/**
	 * Each tool has a download URL, one or two launch schemes and a package name; the URLs and
	 * schemes are mutable statics, while the package names are final.
	 */
	public static String CCTALK_APK_URL = "http://apps.example/android/cctalk_appwall.apk";
	public static String CCTALK_APK_SCHEME = "hujiangcctalk://hjcctalk.quavivik.com/appmain";
	public static final String CCTALK_PACKAGE_NAME = "com.quavivik.cctalk";
	
	public static String CICHANG_APK_URL = "http://apps.example/android/hjwordgames_appwall.apk";
	public static String CICHANG_APK_SCHEME_OLD = "hjwordgames4://cichang.quavivik.com/";
	public static String CICHANG_APK_SCHEME = "cichang://cichang.quavivik.com/";
	public static final String CICHANG_PACKAGE_NAME = "com.hjwordgames";
	
	public static String XIAODI_APK_URL = "http://apps.example/android/hjdict_appwall.apk";
	public static String XIAODI_APK_SCHEME = "hjdict://dict.quavivik.com/main_activity";
	public static String XIAODI_APK_SCHEME_OLD = "quavivik://com.quavivik.dict";
	public static final String XIAODI_PACKAGE_NAME = "com.quavivik.dict";
	
	public static String HUJIANGCLASS_APK_URL = "http://apps.example/android/hujiangclass3_appwall.apk";
	public static String HUJIANGCLASS_APK_SCHEME = "hujiangclass3://hjclass.quavivik.com";
	public static final String HUJIANGCLASS_PACKAGE_NAME = "com.quavivik.hjclass";
	
	public static String DAHUJIANG_APK_URL = "http://apps.example/android/normandy_appwall.apk";
	public static String DAHUJIANG_APK_SCHEME = "quavivik://com.quavivik.normandy/";
	public static final String DAHUJIANG_PACKAGE_NAME = "com.quavivik.normandy";
	
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static StudyEntryManager sStudyEntryManager;
    
    private List<WeakReference<OnToolEntryChangeListener>> mToolEntryChangeListenerList = new ArrayList<WeakReference<OnToolEntryChangeListener>>();
	
	/**
	 * 获取下载管理的单例对象
	 * @return
	 */
    public static StudyEntryManager getInstance() {
        if (sStudyEntryManager == null) {
        	sStudyEntryManager = new StudyEntryManager();
        }
        return sStudyEntryManager;
    }
    
    /**
     * 使用系统下载的方法开关工具apk的下载任务
     * @param context 上下文对象
     * @param task 需要下载的工具任务信息
     * @param sdAppPath 任务下载后存储到SD卡的目录
     * @return 下载任务Id
     */
    public long startDownloadTask(Context context, DownloadTask task, Uri sdAppPath) {
    	// Stays -1 when parsing, the system service or enqueue throws, so callers can treat -1 as
    	// failure.
    	long ref = -1;
    	try {
	    	Uri uri = Uri.parse(task.getDownloadUrl());
	    	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	    	DownloadManager.Request request = new DownloadManager.Request(uri);
	    	request.setTitle(task.getDownloadName());
	    	// With no destination set, the system chooses its default download location.
	    	if (sdAppPath != null) {
	    		request.setDestinationUri(sdAppPath);
	    	}
	    	request.setMimeType("application/vnd.android.package-archive");
	    	ref = downloadManager.enqueue(request);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		
    	}
    	return ref;
    }
    
    /**
     * 使用系统下载器查询下载任务的信息
     * @param context 上下文对象
     * @param id 下载任务ID
     * @return 下载任务游标
     */
    public Cursor queryDownloadTask(Context context, long id) {
    	// Null when the query throws; a returned cursor belongs to the caller, who must close it.
    	Cursor c = null;
    	try {
	    	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	    	DownloadManager.Query query = new DownloadManager.Query();
	    	query.setFilterById(id);
			c = downloadManager.query(query);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {

    	}
    	return c;
    }
    
    /**
     * 使用系统下载器查询等待、正在下载及暂停的任务
     * @param context 上下文对象
     * @return 下载任务游标
     */
    public Cursor queryDownloadInTask(Context context) {
    	Cursor c = null;
    	try {
	    	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	    	DownloadManager.Query query = new DownloadManager.Query();
	    	// Status values are bit flags, so OR-ing them asks for pending, running and paused
	    	// tasks in one query.
	    	query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
			c = downloadManager.query(query);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {

    	}
    	return c;
    }
    
    public boolean isFileDownloading(Context context,String url){
    	boolean isdownloading = false;
    	try {
	    	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	    	DownloadManager.Query query = new DownloadManager.Query();
	    	query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
			Cursor c = downloadManager.query(query);
			while (c != null && c.moveToNext()) {
				String uriUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
				// Matching is an exact, case-sensitive comparison with the request URI, and the
				// scan stops at the first match.
				isdownloading = uriUrl != null && uriUrl.equals(url);
				if (isdownloading) {
					break;
				}
			}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {

    	}
    	return isdownloading;
    }
    
    public boolean isFileDownloadSucceed(Context context,String url){
    	boolean isdownloadSucceed = false;
    	try {
	    	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	    	DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor c = downloadManager.query(query);
			while (c != null && c.moveToNext()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				String uriUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
				LogUtils.e("======" + uriUrl + ", " +status);
				// The same scan as isFileDownloading, but over finished tasks only; the status
				// read above is only logged.
				isdownloadSucceed = uriUrl != null && uriUrl.equals(url);
				if (isdownloadSucceed) {
					break;
				}
			}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
    	}
    	return isdownloadSucceed;
    }
    
    public File getDownloadApkPath(String packagename) {
    	// The file is named after the package, so package com.a maps to a path in the APK folder
    	// that ends in com.a.apk.
    	File file = new File(ApkFileManager.getAPKPath(packagename + ".apk"));
    	return file;
    }
    
    /**
     * 使用系统下载器查询删除下载任务
     * @param context 上下文对象
     * @param id 下载任务ID
     */
    public void removeDownloadTask(Context context, long id) {
    	DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    	downloadManager.remove(id);
    }
    
	public void updateToolEntryChanged(String packagename, HJToolsEntryItemView.ToolAppStatus status) {
		for (WeakReference<OnToolEntryChangeListener> listener : mToolEntryChangeListenerList) {
			// Listeners already collected return null and are skipped; their entries stay in the
			// list until clearAllToolEntryChangeListener is called.
			if (listener.get() != null) {
				listener.get().onStudyEntryChanged(packagename, status);
			}
		}
	}
	
	public void registerToolEntryChangeListener(OnToolEntryChangeListener listener) {
		if (listener == null) {
			return;
		}
		
		boolean isExist = false;
		for (WeakReference<OnToolEntryChangeListener> item : mToolEntryChangeListenerList) {
			// Duplicates are found by identity, not equals, so registering the same object twice
			// adds only one entry.
			if (listener == item.get()) {
				isExist = true;
				break;
			}
		}
		
		if (!isExist) {
			WeakReference<OnToolEntryChangeListener> wr = new WeakReference<OnToolEntryChangeListener>(listener);
			mToolEntryChangeListenerList.add(wr);
		}
	}
	
	public void clearAllToolEntryChangeListener() {
		mToolEntryChangeListenerList.clear();
	}
	
	public interface OnToolEntryChangeListener {
		public void onStudyEntryChanged(String packagename, HJToolsEntryItemView.ToolAppStatus status);
	}
}
