/*
 * Finds out which app process the code runs in by matching this process's pid against
 * ActivityManager's list of running processes. The main process is the one named after the
 * package. The data process is the one that the manifest declares for BIJournalService.
 */
package com.quavivik.journalbi.journal.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.quavivik.journalbi.journal.BIJournalService;

import java.util.List;

/**
 * 进程判断: 主进程是包名进程, 数据进程是BIJournalService所在的进程
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when ActivityManager or its process list is unavailable, or when no entry
        // matches this pid.
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        // equals is called on the package name, so a null current process name gives false instead
        // of throwing.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static boolean isDataProcess(Context context) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, BIJournalService.class), 0);
            // A null process name in the service entry, or one that differs from the current
            // process, gives false.
            return info.processName != null && info.processName.equals(getCurrentProcessName(context));
        } catch (PackageManager.NameNotFoundException e) {
            // When no service entry exists for BIJournalService, the lookup throws and the result
            // is false.
            return false;
        }
    }
}
