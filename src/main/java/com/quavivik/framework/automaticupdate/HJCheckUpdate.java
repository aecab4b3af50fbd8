/*
 * Decides whether to show an upgrade screen by comparing the installed version code with version
 * info fetched from a fixed endpoint or cached in CheckVersionPreference. checkVersion first looks
 * at the cached info: a pending forced upgrade opens UpgradeActivity at once, and anything else
 * triggers a fresh background request. CheckVersionAsyncTask posts the request, parses the reply
 * with Gson, stores replies that contain an update, and on the main thread opens UpgradeActivity
 * unless the update is unforced and ignored. CheckVersionByInterface reuses that request but only
 * reports the result to a caller-supplied listener.
 */
package com.quavivik.framework.automaticupdate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.framework.automaticupdate.model.VersionInfo;
import com.quavivik.framework.automaticupdate.net.NetworkUtils;
import com.quavivik.framework.automaticupdate.utils.CheckVersionPreference;
import com.quavivik.framework.automaticupdate.utils.UpdateUtils;

import java.lang.reflect.Type;
import java.util.Hashtable;

public class HJCheckUpdate
{

    /**
     * 上次保存的版本信息
     */
    private VersionInfo oldVersionInfo;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 应用别名
     */
    private String appAlias;

    /**
     * 版本控制的preference
     */
    private CheckVersionPreference preference;

    /**
     * URL路径
     */
    public static final String CHECK_VERSION_URL = "https://api.mobile.example/mobileapp/appUpmobile.ashx";
    /**
     * 版本升级广播
     */
    public static String VERSION_UPGRADE_BROADCAST = "com.hj.dictation.version.broadcast";

    /**
     * 监听自动更新
     *
     */
    public interface HJCheckVersionListener
    {
        /**
         * 自动升级监听调用
         * 
         * @param isLatestVersion 是否为最新版本
         * @param versionInfo 版本相关具体信息
         */
        public void checkVersionListener(boolean isLatestVersion, VersionInfo versionInfo);
    }

    /**
     * 自动升级的监听
     */
    private HJCheckVersionListener myHJCheckVersionListener;

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public HJCheckUpdate(Context context)
    {
        this.context = context;
        preference = new CheckVersionPreference(context);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        try
        {
            // The broadcast action is a shared static field, so each construction overwrites it
            // for every instance. If UpdateUtils.getBroadcast throws, the previous value is kept.
            VERSION_UPGRADE_BROADCAST = UpdateUtils.getBroadcast(context);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 接口请求升级
     * 
     * @param app_name app_name
     * @param hjCheckVersionListener HJCheckVersionListener
     */
    public void checkVersionByInterface(String app_name, HJCheckVersionListener hjCheckVersionListener)
    {
        // The listener is stored on this instance, and the task's onPostExecute reads it from
        // there, so a later call replaces the listener that an earlier running task will report
        // to.
        this.myHJCheckVersionListener = hjCheckVersionListener;
        new CheckVersionByInterface().execute(app_name);
    }

    /**
     * 版本升级检测监听器
     * 
     * @param appAlias app_name
     */
    public void checkVersion(String appAlias)
    {
        this.appAlias = appAlias;
        oldVersionInfo = preference.getVersionInfo();

        // A missing cache or missing data means there is nothing to compare against, so the server
        // is asked.
        if (oldVersionInfo == null)
        {
            // 如果对象为空,则进行网络请求
            new CheckVersionAsyncTask().execute(appAlias);
        }
        else if (oldVersionInfo.data == null)
        {
            // 如果数据为空,则进行网络请求
            new CheckVersionAsyncTask().execute(appAlias);
        }
        else
        {
            // 否则判断当前版本号和保存的版本号是否一致,是否是已经更新过的
            int nowVersonCOde = UpdateUtils.getVersionCode(context);
            // 如果是强制升级,则直接出升级的框框
            if (oldVersionInfo.data.force_upgrade)
            {
                // For example, a cached forced version 12 with installed code 12 or higher means
                // that upgrade has already happened, so fresh info is fetched; installed 10 opens
                // the upgrade screen straight from the cache with is_update_url set to true.
                if (nowVersonCOde >= oldVersionInfo.data.ver)
                {
                    // 强制升级的
                    // 如果当前版本>=强制更新版本,则重新请求一下升级信息
                    new CheckVersionAsyncTask().execute(appAlias);
                }
                else
                {
                    // 进入升级
                    showUpgrade(oldVersionInfo, true);
                }
            }
            else
            {
                // 非强制升级,重新请求升级信息
                new CheckVersionAsyncTask().execute(appAlias);
            }
        }
    }

    /**
     * 显示升级界面
     * 
     * @param result VersionInfo
     * @param isUpdateUrl 是否更新URL
     */
    public void showUpgrade(VersionInfo result, boolean isUpdateUrl)
    {
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity context. appAlias is
        // set only by checkVersion, so it is null here until checkVersion has run.
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_alias", appAlias);
        intent.putExtra("is_update_url", isUpdateUrl);
        // 保存数据
        intent.putExtra("version", result);
        context.startActivity(intent);

    }

    /**
     * 检测版本升级
     *
     */
    public class CheckVersionAsyncTask extends AsyncTask<String, Integer, VersionInfo>
    {

        @Override
        protected VersionInfo doInBackground(String... params)
        {
            // Without an app name there is nothing to request, and onPostExecute returns early on
            // null.
            if (params.length == 0)
            {
                return null;
            }

            String app_name = params[0];
            String version_code = "" + UpdateUtils.getVersionCode(context);
            String qudao = UpdateUtils.getQudaoKey(context);

            Hashtable htable = NetworkUtils.generateCheckUpdateParams(context, app_name, version_code, qudao);
            String data = NetworkUtils.generateClassJSonParams(htable);

            // The request runs on the AsyncTask worker thread, and the raw response text is kept
            // so it can be stored as is.
            String HttpResult = NetworkUtils.postContentBody(CHECK_VERSION_URL, data);

            VersionInfo info = null;
            try
            {
                Gson mGsonn = new Gson();
                Type t = new TypeToken<VersionInfo>()
                {
                }.getType();
                info = mGsonn.fromJson(HttpResult, t);
                // Only a successful reply (status 0) with data and a nonzero ver is stored, so a
                // "no update" reply never replaces the cached info. A parse failure is swallowed
                // and leaves info null.
                if (info != null && info.status == 0 && info.data != null)
                {
                    // 如果无更新可用则不归档
                    if (info.data.ver != 0)
                    {
                        preference.saveVersionInfo(HttpResult);
                    }

                }
            }
            catch (Exception e)
            {

            }

            return info;

        }

        @Override
        protected void onPostExecute(VersionInfo result)
        {
            // Failed requests, unparsed replies and non-zero statuses are dropped silently.
            if (result == null || result.data == null || result.status != 0)
            {
                return;
            }
            // 无可用更新时
            if (result.data.ver == 0)
            {
                return;
            }
            // A forced update always shows, even if that version was ignored, and it passes
            // is_update_url as false because the info is freshly fetched.
            if (result.data.force_upgrade)
            {
                // 强制更新
                showUpgrade(result, false);
            }
            else
            {
                // 判断当前的版本和服务端的版本一致性
                try
                {
                    int versionCode = UpdateUtils.getVersionCode(context);
                    if (versionCode != result.data.ver)
                    {

                        // For example, with installed 10 and server 12, an ignored version of 12
                        // suppresses the screen, while an ignored version of 11 shows it.
                        int igoreVersionCode = preference.getIgnoreVersion();
                        if (igoreVersionCode != result.data.ver || result.data.force_upgrade)
                        {
                            // 如果当前的版本和服务端最新不等走升级流程
                            showUpgrade(result, false);// 如果忽略的版本更新程序判断不会走升级流程
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * 接口升级使用防止对强制升级的影响
     *
     */
    public class CheckVersionByInterface extends CheckVersionAsyncTask
    {
        @Override
        protected void onPostExecute(VersionInfo result)
        {
            // Overriding without calling super means this path never opens UpgradeActivity,
            // although doInBackground still stores the reply.
            if (myHJCheckVersionListener == null)
            {
                return;
            }
            // true is reported for failures as well as for a current app, and result may be null
            // here.
            if (result == null || result.data == null || result.status != 0)
            {
                myHJCheckVersionListener.checkVersionListener(true, result);
                return;
            }
            // 无可用更新时
            if (result.data.ver == 0)
            {
                myHJCheckVersionListener.checkVersionListener(true, result);
                return;
            }
            else
            {
                // 判断当前的版本和服务端的版本一致性
                try
                {
                    int newVersionCode = UpdateUtils.getVersionCode(context);
                    // Only an exact match counts as latest: installed 10 against server 12 reports
                    // false, and so does installed 13 against server 12.
                    if (newVersionCode == result.data.ver)
                    {
                        myHJCheckVersionListener.checkVersionListener(true, result);
                    }
                    else
                    {
                        myHJCheckVersionListener.checkVersionListener(false, result);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
