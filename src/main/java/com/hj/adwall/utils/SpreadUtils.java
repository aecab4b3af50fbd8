/*
 * Gathers static helpers around the host app and the device: a User-Agent string built from the
 * app's package name and version, a check of whether a package is installed as a non-system app,
 * and a shared map of apps being downloaded. The User-Agent and the installed-package list are
 * each built on first use and then cached in static fields. ClearAppinstalledList drops the list,
 * so the next check rebuilds it from the package manager. The download map is created on demand by
 * addDownLoadingTaskm and set back to null by clearDownLoadingTaskm.
 */
package com.hj.adwall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpreadUtils {

    private static String APP_INFO;
    private static final String AGENT = "HJApp/Android/" + Build.VERSION.RELEASE + "/";
    private static List<String> mAppinstalled = null;// 本地已安装的非系统程序的包名列表
    private static Map<String, Integer> mDownLoadingTaskm = null;//正在下载任务列表

    /**
     * 获得HTTP头中的User-Agent
     */
    public static String getHeadUserAgent(Context mContext) {
        if (APP_INFO != null) {
            return APP_INFO;
        } else {
            StringBuilder sb = new StringBuilder(AGENT);
            if (mContext != null) {
                // The first result is kept for good. With package com.example, version name 1.2
                // and code 5, the suffix is com.example/1.2.5. If the first call passes a null
                // context, only the prefix is ever returned.
                sb.append(getAppPackageName(mContext) + "/" + getVersionName(mContext)).append(".").append(getVersionCode(mContext));
            }
            APP_INFO = sb.toString();
            return APP_INFO;
        }
    }

    public static String getAppPackageName(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        // This fallback is used when the package manager cannot find this app's own package.
        String result = "hjclass";
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            result = pi.packageName;
        }
        return result;
    }

    public static String getVersionCode(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        String result = "0";
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            result = String.valueOf(pi.versionCode);
        }
        return result;
    }

    public static String getVersionName(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        String version = "";
        try {
            PackageInfo info;
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void ClearAppinstalledList() {
        if (mAppinstalled != null) {
            mAppinstalled.clear();
            mAppinstalled = null;
        }
    }

    public static Boolean checkProgrameMain(Context ctx, String packagename) {
        Boolean result = false;
        if (mAppinstalled == null) {
            synchronized (ctx) {
                if (mAppinstalled == null) {
                    mAppinstalled = new ArrayList<String>();
                    PackageManager pm = ctx.getPackageManager();
                    List<PackageInfo> packageinfo = pm.getInstalledPackages(0);
                    int count = packageinfo.size();
                    PackageInfo pinfo;
                    for (int i = 0; i < count; i++) {
                        pinfo = packageinfo.get(i);
                        // The mask is either 0 or FLAG_SYSTEM, so this keeps only packages without
                        // the system flag.
                        if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                            mAppinstalled.add(pinfo.applicationInfo.packageName);
                        }
                    }
                }
            }
        }
        // This is a linear scan of the cached list; a null packagename never matches and yields
        // false.
        for (int i = 0; i < mAppinstalled.size(); i++) {
            if (mAppinstalled.get(i).equals(packagename)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 初始化正在下载任务列表
     */
    public static synchronized void initDownLoadingTaskm() {
        if (mDownLoadingTaskm == null) {
            if (mDownLoadingTaskm == null) {
                mDownLoadingTaskm = new HashMap<String, Integer>();
            }
        }
    }

    /**
     * 增加一个正在下载任务列表中的下载任务
     */
    public static boolean addDownLoadingTaskm(String app) {
        initDownLoadingTaskm();
        if (!mDownLoadingTaskm.containsKey(app)) {
            // The value is the map size plus one at insertion: adding a then b to an empty map
            // gives 1 and 2, and after removing a, adding c gives 2 again. A key already present
            // is left untouched and false is returned.
            mDownLoadingTaskm.put(app, mDownLoadingTaskm.size() + 1);
            return true;
        }
        return false;
    }

    /**
     * 删除正在下载任务列表的标示
     */
    public static void removeDownLoadingTaskm(String app) {
        if (mDownLoadingTaskm != null) {
            mDownLoadingTaskm.remove(app);
        }
    }

    /**
     * 获得正在下载任务列表中任务
     */
    public static int getDownLoadingTaskm(String app) {
        // Returns -1 both when the map has not been created and when the app has no entry.
        if (mDownLoadingTaskm != null&&mDownLoadingTaskm.get(app)!=null) {
            return mDownLoadingTaskm.get(app);
        } else {
            return -1;
        }
    }


    /**
     * 清除正在下载任务列表
     */
    public static void clearDownLoadingTaskm() {
        if (mDownLoadingTaskm != null) {
            mDownLoadingTaskm.clear();
            // Setting the map to null means the next add builds a new map through
            // initDownLoadingTaskm.
            mDownLoadingTaskm = null;
        }
    }

}
