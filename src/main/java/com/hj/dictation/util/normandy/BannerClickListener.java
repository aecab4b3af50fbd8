/*
 * Handles a tap on the banner's action button. If the target app is installed it opens it;
 * otherwise it starts a download, or reports one already running, and shows a toast for the
 * outcome. Afterwards it asks the banner to redraw if its button state no longer matches.
 */
package com.hj.dictation.util.normandy;

import android.content.Context;
import android.view.View;

import com.hj.dictation.R;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.AppManager;

class BannerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (NormandyManager.getInstance().isTargetInstalled()) {
            NormandyManager.getInstance().openTargetApp();
            // Passing the state just acted on redraws the banner only when its stored tag differs,
            // e.g. a button still tagged "download_apk" after the app was installed.
            banner.refreshIfTagChanged("open_app");
        }
        else {
            Context context = AppManager.getInstance().getContext();

            if (NormandyManager.getInstance().isDownloading()) {
                //已经在下载中
                ToastUtils.showToast(context, R.string.um_downloading_msg);
            }
            else {
                // Results other than RESULT_DOWNLOADING and RESULT_FAILED show no toast.
                int downloadResult = NormandyManager.getInstance().downloadApk(NormandyUtils.getDownloadUrl(context));
                if (downloadResult == NormandyManager.RESULT_DOWNLOADING) {
                    //开始下载
                    ToastUtils.showToast(context, R.string.um_downloading_msg);
                }
                else if (downloadResult == NormandyManager.RESULT_FAILED) {
                    //下载失败
                    ToastUtils.showToast(context, R.string.um_download_error);
                }
            }

            banner.refreshIfTagChanged("download_apk");
        }
    }

    final NormandyHelper.BannerHelper banner;

    BannerClickListener(NormandyHelper.BannerHelper banner) {
        this.banner = banner;
    }
}
