/*
 * Asks a remote service for its latest version code and, if it is newer, shows a blocking dialog
 * offering the update. Both public entry points call fetchAndCompareVersion, which stores the
 * download URL and description in static fields that showUpdateDialog and ApkInstallThread read
 * later. The network request and the Looper loop in showUpdateDialog block the calling thread.
 * Looper.prepare throws if that thread already has a Looper, so the caller needs a thread without
 * one.
 */
package com.hj.dictation.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hj.library.wordsearcher.WordSearcherUtil;

import org.json.JSONObject;

/**
 * 检测软件更新工具类
 */
public class AppUpdater {
    private static final String TAG = "UpdateUtils";
    /**
     * Filled by fetchAndCompareVersion and used as the dialog message; a blank value falls back to
     * a default prompt.
     */
    private static String updateDesc = "";

    static String appName = "dictation";
    /**
     * apk下载地址
     */
    static String apkUrl = "";

    public static void checkForUpdate(Context activity) {
        int version = getVersionCode(activity);
        // 0 means the version lookup failed and a toast was already shown, so no request is made.
        if (version == 0)
            return;

        if (fetchAndCompareVersion(
                "http://updates.example/app/api/mobile_Update.ashx?action=update&appname=a_txk", version))
            showUpdateDialog(activity);
        else {
            UiUtils.showShortToast(activity, "您的软件是最新版本，无需更新");
        }
    }

    /**
     * 静默检测更新：已是最新版本时不提示
     *
     * @param activity 当前的Context
     */
    public static boolean checkUpdateQuietly(Context activity) {
        int version = getVersionCode(activity);
        // Unlike checkForUpdate, an up-to-date result shows no toast, and a failed lookup (0)
        // still goes ahead, so any server version above 0 counts as newer.
        if (fetchAndCompareVersion(
                "http://updates.example/app/api/mobile_Update.ashx?action=update&appname=a_txk", version))
            showUpdateDialog(activity);
        return false;
    }

    private static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int verCode = 0;
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            verCode = pkgInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            UiUtils.showShortToast(context, "无法获取版本信息");
        }
        return verCode;
    }

    private static boolean fetchAndCompareVersion(String url, int curVer) {
        /**
         * 返回数据 ver:版本号 url:下载地址 desc:更新说明
         */
        boolean isNeedDownload = false;
        String USERCENTER_MOBILEUPDATE_URL_FORMAT = "http://updates.example/app/api/mobile_Update.ashx?action=update&appname=a_txk";
        String json = WordSearcherUtil.requestUrl(USERCENTER_MOBILEUPDATE_URL_FORMAT, (String) null, (String) null);
        Logger.info(TAG, "UpdateUtils->获取到的JSON为" + json);

        JSONObject jsonobject;
        // Any failure here, including a null response reaching json.toString(), lands in the catch
        // and reports that no update is needed.
        try {
            jsonobject = new JSONObject(json.toString());
            String serviceVer = jsonobject.getInt("ver") + "";
            String downloadUrl = jsonobject.getString("url");
            // The description and URL are stored before the comparison, so they change even when
            // no update is needed.
            updateDesc = jsonobject.getString("desc");
            apkUrl = downloadUrl;

            Logger.info(TAG, "网络获取的 Ver：" + serviceVer + "  apkUrl："
                    + apkUrl);
            // Example: server ver 12 against installed 11 needs a download; a server ver of 11 or
            // lower does not.
            if (Integer.parseInt(serviceVer) > curVer) {
                isNeedDownload = true;
            } else {
                isNeedDownload = false;
            }
        } catch (Exception e) {
            isNeedDownload = false;
            // 如果网络异常、或数据格式错误，则不检测更新
            return isNeedDownload;
        }
        return isNeedDownload;
    }

    private static void showUpdateDialog(final Context activity) {
        Looper.prepare();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        if (StringAndDateUtils.isBlank(updateDesc)) {
            builder.setMessage("检测到新版本，是否开始更新？");
        } else {
            builder.setMessage(updateDesc);
        }
        builder.setPositiveButton("更新",
                new DownloadClickListener(activity));
        // 设置一个取消按钮
        builder.setNegativeButton("取消",
                new NoOpClickListener());
        // Captured here because the dismiss callback quits this thread's loop, and that is what
        // lets showUpdateDialog return; both buttons close the dialog and so reach that callback.
        final Looper looper = Looper.myLooper();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                looper.quit();
            }
        });
        builder.show();
        // Blocks this thread until the dialog is dismissed.
        Looper.loop();
    }
}
