/*
 * Process-wide singleton around one private SharedPreferences file that stores ad content, the
 * last ad refresh time and the last ad show time as strings. Every write goes through commit, so
 * it is saved synchronously before the setter returns.
 */
package com.hj.function.spread;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceController {
    public static final String TAG = "spread";

    /**
     * FISRT_LAUNCHER_GETAD is what getLastShowTime returns before any show time has been saved.
     */
    public static final String FISRT_LAUNCHER_GETAD = "-1";
    public static final String SECOND_LAUNCHER_GETAD = "0";

    public static final String PREF_NAME = "spread_info.xml";
    public static final String SPREAD_AD_CONTENT = "spread_ad_content";
    public static final String SPREAD_AD_LAST_UPDATE_TIME = "spread_ad_last_update_time";
    public static final String SPREAD_WAIT_LAST_SHOW_TIME = "spread_last_show_time";

    private Context mContext = null;
    private SharedPreferences mPref = null;

    /**
     * Built from the first Context passed in; later getInstence calls ignore their argument.
     */
    private static SharePreferenceController mInstance = null;

    private SharePreferenceController(Context context) {
        mContext = context;
        this.initUtlity();
    }

    private void initUtlity() {
        mPref = mContext.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public synchronized static SharePreferenceController getInstence(
            Context context) {
        if (null == mInstance) {
            mInstance = new SharePreferenceController(context);
        }
        return mInstance;
    }

    public SharedPreferences getSharedPref() {
        return mPref;
    }

    public void setPrefValue(String vkey, String vvalue) {
        SharedPreferences.Editor prefE = mPref.edit();
        prefE.putString(vkey, vvalue);
        prefE.commit();
    }

    /**
     * Removes every key, so getLastShowTime falls back to "-1" and getLastUpdateTime to "".
     */
    public void clearPref() {
        // 清空之前的配置
        mPref.edit().clear().commit();
    }

    /**
     * 获取开机广告最后刷新时间
     */
    public String getLastUpdateTime() {
        // Returns "" when no refresh time has ever been saved.
        return mPref.getString(SPREAD_AD_LAST_UPDATE_TIME, "");
    }

    /**
     * 设置开机广告最后刷新时间
     */
    public void setLastUpdateTime(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(SPREAD_AD_LAST_UPDATE_TIME, value);
        editor.commit();

    }

    /**
     * 获取上次广告展示时间
     */
    public String getLastShowTime() {
        return mPref.getString(SPREAD_WAIT_LAST_SHOW_TIME, FISRT_LAUNCHER_GETAD);
    }

    /**
     * 设置上次广告展示时间
     */
    public void setLastShowTime(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(SPREAD_WAIT_LAST_SHOW_TIME, value);
        editor.commit();

    }

}
