/*
 * Decides whether to show UpgradeActivity. checkUpdate first consults the VersionInfo saved in
 * VersionStore. A stored forced upgrade that the installed app has not reached opens the upgrade
 * screen at once. Every other case starts VersionCheckTask, which requests UPDATE_URL in the
 * background, saves a successful response, and on completion opens the screen when the result
 * calls for it. checkWithCallback runs the same request but reports the outcome to an
 * UpdateCallback.
 */
package com.quavivik.framework.automaticupdate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.quavivik.framework.automaticupdate.http.UpdateRequestHelper;
import com.quavivik.framework.automaticupdate.model.VersionInfo;
import com.quavivik.framework.automaticupdate.util.AppInfoUtils;
import com.quavivik.framework.automaticupdate.util.VersionStore;

public class UpdateChecker {
    public static final String UPDATE_URL = "https://api.mobile.example/mobileapp/appUpmobile.ashx";

    /**
     * Static, so every instance shares it; each constructor overwrites it from AppInfoUtils, and a
     * failed lookup leaves the previous value in place.
     */
    public static String sVersionAction = "com.hj.dictation.version.broadcast";

    private Context mContext;
    private VersionStore mVersionStore;
    private String mAppAlias;

    public UpdateChecker(Context context) {
        this.mContext = context;
        mVersionStore = new VersionStore(context);
        loadVersionAction();
    }

    private void loadVersionAction() {
        try {
            sVersionAction = AppInfoUtils.getUpgradeBroadcastAction(mContext);
        } catch (Exception e) {
        }
    }

    public interface UpdateCallback {
        public void onVersionResult(boolean latestVersion, VersionInfo version);
    }

    private UpdateCallback mCallback;

    /**
     * The callback lives in a field that is read when the task completes, so if a second call
     * comes before the first finishes, both results go to the newer callback.
     */
    public void checkWithCallback(String appName, UpdateCallback callback) {
        mCallback = callback;
        new CallbackVersionCheckTask().execute(appName);
    }

    /**
     * 检查更新
     *
     * @param appAlias 应用名标志
     */
    public void checkUpdate(String appAlias) {
        this.mAppAlias = appAlias;

        // 1. 从本地获取版本信息
        mVersionInfo = mVersionStore.getVersionInfo();

        // 2. 判断本地信息是否为空
        if (mVersionInfo == null) { // 从服务端获取最新的版本信息
            new VersionCheckTask().execute(appAlias);
        } else if (mVersionInfo.data == null) { // 从服务端获取最新的版本信息
            new VersionCheckTask().execute(appAlias);
        } else {
            // 3. 判断是否需要强制升级
            int versionCode = AppInfoUtils.getVersionCode(mContext);

            // Example: a stored forced ver 120 with installed 118 opens the screen directly with
            // isUpdateUrl true, so the activity refetches before it downloads. Installed 120 or
            // higher falls through to a fresh check.
            if (mVersionInfo.data.force_upgrade) {
                if (versionCode >= mVersionInfo.data.ver) {
                    new VersionCheckTask().execute(appAlias);
                } else {
                    openUpgradeActivity(mVersionInfo, true);
                }
            } else { // 不需要强制更新
                // 4. 不需要强制更新，从服务端获取最新版本号
                new VersionCheckTask().execute(appAlias);
            }
        }
    }

    private VersionInfo mVersionInfo;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets mContext be a non-activity context, which cannot start an
     * activity without it. app_alias comes from the last checkUpdate call.
     */
    public void openUpgradeActivity(VersionInfo versionInfo, boolean isUpdateUrl) {
        Intent intent = new Intent(mContext, UpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_alias", mAppAlias);
        intent.putExtra("is_update_url", isUpdateUrl);
        intent.putExtra("version", versionInfo);
        mContext.startActivity(intent);
    }

    public class VersionCheckTask extends AsyncTask<String, Integer, VersionInfo> {
        @Override
        protected VersionInfo doInBackground(String... params) {
            return fetchVersion(params);
        }

        protected void onPostExecute(VersionInfo result) {
            handleResult(result);
        }

        protected VersionInfo fetchVersion(String... params) {
            VersionInfo result = null;
            String json = null;

            // Returns null when no alias is passed; the request sends the alias, the installed
            // version code as a string, and the channel.
            if (params.length == 0) {
                return null;
            }

            String appAlias = params[0];
            String versionCode = AppInfoUtils.getVersionCode(mContext) + "";
            String channel = AppInfoUtils.getChannel(mContext);

            json = UpdateRequestHelper.request(UPDATE_URL, UpdateRequestHelper.encodeParams(UpdateRequestHelper.buildParams(mContext, appAlias, versionCode, channel)));

            try {
                // Every exception here is swallowed. A parse failure leaves result null, while a
                // failure during saving still returns the parsed result.
                result = new Gson().fromJson(json, new VersionInfoTypeToken(this).getType());

                if (result != null) {
                    // Only a response with status 0, data and a non-zero ver is stored, so a
                    // failed or empty response does not replace the saved info.
                    if (result.status == 0 && result.data != null && result.data.ver != 0) {
                        // 保存
                        mVersionStore.saveVersionJson(json);
                    }
                }
            } catch (Exception e) {
            }

            return result;
        }

        protected void handleResult(VersionInfo result) {
            // 非空判断
            if (result != null) {
                if (result.data != null && result.status == 0 && result.data.ver != 0) {
                    // A forced result opens the screen without comparing version codes.
                    if (result.data.force_upgrade) { // 强制更新
                        openUpgradeActivity(result, false);
                    } else { // 不强制更新
                        try {
                            // 版本未更新
                            if (AppInfoUtils.getVersionCode(mContext) != result.data.ver) {
                                // 上次未取消更新,或上次未更新
                                if (mVersionStore.getSkippedVersion() != result.data.ver || result.data.force_upgrade) {
                                    openUpgradeActivity(result, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Reuses fetchVersion, so a successful response is still saved to VersionStore, but
     * handleResult reports through mCallback instead of opening UpgradeActivity.
     */
    public class CallbackVersionCheckTask extends VersionCheckTask {
        @Override
        protected void onPostExecute(VersionInfo result) {
            handleResult(result);
        }

        @Override
        protected void handleResult(VersionInfo result) {
            if (mCallback != null) {
                // A null, failed or data-less response is reported as latest with the result as it
                // is, which may be null. ver 0 also counts as latest; otherwise latest means the
                // installed code equals ver exactly. If getVersionCode throws, the callback is not
                // called.
                if (result != null && result.data != null && result.status == 0) {
                    if (result.data.ver == 0) { //已经最新，直接回调
                        mCallback.onVersionResult(true, result);
                    } else  {
                        try {
                            if (AppInfoUtils.getVersionCode(mContext) ==  result.data.ver) { //已经最新，直接回调
                                mCallback.onVersionResult(true, result);
                            } else { //不是最新版本
                                mCallback.onVersionResult(false, result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mCallback.onVersionResult(true, result);
                }

            }
        }
    }
}
