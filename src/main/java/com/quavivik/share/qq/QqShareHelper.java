/*
 * Starts a QQ friend share or a Qzone share from an activity. Each public entry first asks the
 * package manager whether the QQ app package is present. If it is, the entry hands the content,
 * activity and listener to a task that builds and sends the request. If it is not, the content
 * goes to ShareManager for the matching channel and the activity is finished, so no task runs.
 */
package com.quavivik.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.tencent.tauth.IUiListener;

/**
 * QQ分享
 */
public class QqShareHelper {

    /**
     * QQ空间分享
     */
    public static void shareToQzone(Activity activity, ShareContent shareContent, IUiListener iShareListener) {
        if (checkShareAvailable(activity, shareContent, ShareChannel.CHANNEL_QQ_ZONE)) {
            TaskExecutor.executeDeprecated(new QzoneShareTask(shareContent, activity, iShareListener));
        }
    }

    /**
     * QQ好友分享
     */
    public static void shareToQQ(Activity activity, ShareContent shareContent, IUiListener iShareListener) {
        if (checkShareAvailable(activity, shareContent, ShareChannel.CHANNEL_QQ_FRIEND)) {
            TaskExecutor.executeDeprecated(new QqShareTask(shareContent, activity, iShareListener));
        }
    }

    /**
     * Returns false after the fallback has run. Callers must not start a task in that case,
     * because the activity has already been finished.
     */
    private static boolean checkShareAvailable(Activity act, ShareContent shareContent, ShareChannel shareChannel) {
        boolean canShare = true;

        // 未安装QQ时交给分享管理处理
        if (!isQqInstalled(act)) {
            ShareManager.getInstance(act).shareToChannel(act, shareContent, shareChannel);
            act.finish();
            canShare = false;
        }

        return canShare;
    }

    /**
     * A null context, or a failed lookup (the package manager throws when the package is missing),
     * leaves the result false.
     */
    private static boolean isQqInstalled(Context context) {
        boolean isQqInstalled = false;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo("com.tencent.mobileqq", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info != null) {
                isQqInstalled = true;
            }
        }
        return isQqInstalled;
    }

}
