/*
 * Drives the upgrade prompt from onCreate, which picks the dialog kind from the force_upgrade
 * flag. In the forced path, loadFile downloads on a background thread and posts progress and the
 * result to the main thread through one Handler, and VersionFetchTask can refetch the version
 * first. A failure of either the download or the refetch ends in showErrorDialog.
 */
package com.quavivik.framework.automaticupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.framework.automaticupdate.http.UpdateRequestHelper;
import com.quavivik.framework.automaticupdate.model.VersionInfo;
import com.quavivik.framework.automaticupdate.observer.UpdateStatusNotifier;
import com.quavivik.framework.automaticupdate.util.AppInfoUtils;
import com.quavivik.framework.automaticupdate.util.VersionStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级提示界面(透明)，由 {@link UpdateChecker} 启动。extras: app_alias, is_update_url, version。
 * 强制升级只有一个按钮：确认后在本界面下载并安装(is_update_url 时先重新取版本信息)；
 * 可选升级：确认交给 VersionService 下载，取消记下跳过的版本。
 */
public class UpgradeActivity extends Activity {

    private static final String APK_FILE_NAME = "upgrade.apk";

    Context context;
    String appName;
    Dialog errorDialog;
    PromptDialog myPromptDialog;
    VersionStore preference;

    /**
     * Created by the first showLoadProgress and reused by every later call.
     */
    private ProgressDialog2 mProgressDialog;
    /**
     * Bound to the main looper so the download thread can post dialog updates.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preference = new VersionStore(this);
        appName = getIntent().getStringExtra("app_alias");
        boolean isUpdateUrl = getIntent().getBooleanExtra("is_update_url", false);
        VersionInfo info = (VersionInfo) getIntent().getSerializableExtra("version");
        // With no version payload there is nothing to prompt for, so the screen closes; the return
        // keeps the rest from running on a finishing activity.
        if (info == null || info.data == null) {
            finish();
            return;
        }
        VersionInfo.Content data = info.data;
        // Only the forced branch hands on isUpdateUrl, since only that path downloads inside this
        // screen.
        if (data.force_upgrade) {
            myPromptDialog = new PromptDialog(this, PromptDialog.MODE_SINGLE_BUTTON,
                    new ApkDownloadListener(this, isUpdateUrl, info), data.title, data.desc, data.txtconfirm, data.txtcancel);
            myPromptDialog.setForceable(true);
        } else {
            myPromptDialog = new PromptDialog(this, PromptDialog.MODE_ALT,
                    new UpdatePromptListener(this, info), data.title, data.desc, data.txtconfirm, data.txtcancel);
            // Cancelling the optional dialog would otherwise leave this transparent screen open
            // with nothing on it.
            myPromptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        myPromptDialog.show();
    }

    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both read as offline rather than throwing.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Touches dialogs, so it must run on the main thread; loadFile posts to mHandler for this
     * reason.
     */
    void showLoadProgress(int progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog2(this);
        }
        // Repeated calls reuse one dialog and show it only once, so each update just moves the
        // bar.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mProgressDialog.setProgress(progress);
    }

    void downloadAPK(String url) {
        new FileLoadThread(this, url).start();
    }

    /**
     * 在后台线程下载 apk，进度显示在进度对话框里；完成后打开安装，失败时显示重试对话框
     */
    void loadFile(String url) {
        // Uses the external cache and falls back to the internal cache when external storage is
        // unavailable. The fixed name means each download overwrites the last file.
        final File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), APK_FILE_NAME);
        HttpURLConnection connection = null;
        boolean success = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the server sends no length; progress then stays 0
            // for the whole download.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long loaded = 0;
            int count;
            int lastPercent = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                loaded += count;
                // The multiply comes before the divide, in long. For example, 2,500,000 of
                // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, with no int overflow and
                // no truncation to 0.
                final int percent = total > 0 ? (int) (loaded * 100 / total) : 0;
                // Posts only when the whole percent changes, so a large file causes at most about
                // 100 UI posts rather than one per 8 KB buffer.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoadProgress(percent);
                        }
                    });
                }
            }
            out.close();
            in.close();
            // Set only after both streams closed without error, so a partly written file never
            // reaches install.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals.
        final boolean done = success;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    // Forces the bar to 100, since the loop can end lower, for example when the
                    // length was unknown.
                    showLoadProgress(100);
                    UpdateStatusNotifier.getInstance().notifyStatus(UpdateStatusNotifier.STATUS_COMPLETE);
                    // Install starts only after listeners have heard COMPLETE.
                    MetaDataUtil.installApk(context, apk.getAbsolutePath());
                } else {
                    UpdateStatusNotifier.getInstance().notifyStatus(UpdateStatusNotifier.STATUS_ERROR);
                    showErrorDialog();
                }
            }
        });
    }

    private void showErrorDialog() {
        // A finishing activity cannot show a dialog, and a failure may arrive after the user has
        // left.
        if (isFinishing()) {
            return;
        }
        // The progress dialog is dismissed so the retry dialog is not stacked on top of it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        PromptDialog dialog = new PromptDialog(this, PromptDialog.MODE_ALT, new NetworkRetryListener(this),
                getString(R.string.upgrade_error_title), getString(R.string.upgrade_error_message),
                getString(R.string.upgrade_retry), getString(R.string.upgrade_exit));
        dialog.setForceable(true);
        errorDialog = dialog;
        errorDialog.show();
    }

    /**
     * 放弃强制升级：结束应用的全部界面
     */
    void finishAll() {
        if (myPromptDialog != null) {
            myPromptDialog.dismiss();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Listeners hear INTERRUPTED before any screen closes.
        UpdateStatusNotifier.getInstance().notifyStatus(UpdateStatusNotifier.STATUS_INTERRUPTED);
        // Finishes this activity and those below it in the task that share its affinity, not only
        // this screen.
        finishAffinity();
    }

    /**
     * 重新取最新的版本信息，成功后下载其 url
     */
    class VersionFetchTask extends AsyncTask<String, Integer, VersionInfo> {

        @Override
        protected VersionInfo doInBackground(String... params) {
            // With no parameter, the alias falls back to the one from the launch Intent.
            String appAlias = params.length > 0 ? params[0] : appName;
            // Blocks this background thread on the request, which carries the current version code
            // and channel.
            String json = UpdateRequestHelper.request(UpdateChecker.UPDATE_URL,
                    UpdateRequestHelper.encodeParams(UpdateRequestHelper.buildParams(context, appAlias,
                            AppInfoUtils.getVersionCode(context) + "", AppInfoUtils.getChannel(context))));
            try {
                // A null body parses to null, and a malformed one throws and returns null below;
                // onPostExecute treats both as errors.
                VersionInfo result = new Gson().fromJson(json, new UpgradeActivityTypeToken(this).getType());
                // The JSON is saved only when it has status 0 and version data with a non-zero
                // ver. A result with ver 0 is still returned, but it is not saved.
                if (result != null && result.status == 0 && result.data != null && result.data.ver != 0) {
                    preference.saveVersionJson(json);
                }
                return result;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(VersionInfo result) {
            // A usable result also needs a non-empty url; a saved result without one still ends in
            // the error dialog.
            if (result != null && result.status == 0 && result.data != null && result.data.url != null
                    && result.data.url.length() > 0) {
                // Opens the progress dialog at 0 before the download thread starts posting.
                showLoadProgress(0);
                downloadAPK(result.data.url);
            } else {
                showErrorDialog();
            }
        }
    }
}
