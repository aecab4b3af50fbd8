/*
 * Process-wide singleton that holds app identity and session state. It keeps the version and
 * channel given to init, a user id, access token and privacy flag persisted through
 * PreferenceClient, a lazily read AppEnvironment and mode, and registered AppComponent modules.
 * init, or at least setApplication, must come before the persisting setters, the environment
 * getters and getUserAgent, because each of them uses mApplication. Environment changes arrive
 * through updateEnvironment or the EnvChangeReceiver broadcast, and both notify the single
 * EnvironmentListener.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.DeviceIdUtils;
import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.framework.env.EnvironmentListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用来做应用初始化和公共逻辑的代理，和应用强关联
 * <p/>
 * 应用需要提供什么组件，就把实现的逻辑封装在组件对象中，再通过AppManager提供出去
 */
public final class AppManager {
    private static final String TAG = AppManager.class.getSimpleName();
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_ACCESS_TOKEN = "Access-Token";
    public static final String HEADER_DEVICE_ID = "Device-Id";

    private static AppManager sInstance;

    private static final String KEY_PRIVACY = "pref_privacy_status";
    private static final String KEY_ACCESS_TOKEN = "pref_access_token";
    private static final String KEY_USER_ID = "pref_user_id";

    private String mUserAgent;
    private long mUserId;
    private String mAppVersion = "1.0.0";
    private String mChannel = "examplecorp";
    private String mAccessToken;
    private boolean mPrivacyAccepted;
    private boolean mInitialized;

    /**
     * Keyed by the hash code of the module's class name; LinkedHashMap keeps the modules in
     * registration order.
     */
    private Map<Integer, AppComponent> mModules = new LinkedHashMap<>();

    private static final int DEVICE_ID_LENGTH = 23;

    /**
     * These four fields are package-private because EnvChangeReceiver and DeviceIdTask read or
     * write them directly.
     */
    Application mApplication;
    AppEnvironment mEnvironment;
    AppEnvironment.AppMode mEnvMode;
    EnvironmentListener mEnvListener;

    private BroadcastReceiver mEnvReceiver = new EnvChangeReceiver(this);

    private AppManager() {

    }

    /**
     * Creates the one instance lazily; the second null check inside the lock stops a thread that
     * passed the first check from building another instance after one exists.
     */
    public static AppManager getInstance() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads the three persisted values into fields, so the getters need no further preference
     * reads, then hands the device id work to TaskExecutor last.
     */
    public void init(Application application, String appVersion, String channel) {
        mInitialized = true;
        this.mApplication = application;
        this.mAppVersion = appVersion;
        this.mChannel = channel;

        mApplication.registerReceiver(mEnvReceiver, new IntentFilter("com.quavivik.appmanager.env_changed"));

        mPrivacyAccepted = PreferenceClient.getInstance(mApplication).getBoolean(KEY_PRIVACY, false);
        mUserId = PreferenceClient.getInstance(mApplication).getLong(KEY_USER_ID, 0L);
        mAccessToken = PreferenceClient.getInstance(mApplication).getString(KEY_ACCESS_TOKEN, null);

        TaskExecutor.execute(new DeviceIdTask(this));
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public AppManager setApplication(Application application) {
        this.mApplication = application;
        return this;
    }

    public AppManager setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
        return this;
    }

    public AppManager setChannel(String channel) {
        this.mChannel = channel;
        return this;
    }

    /**
     * This setter, setAccessToken and setPrivacyAccepted each update the field and also write the
     * value to preferences, where init reads it back on the next start.
     */
    public void setUserId(long id) {
        this.mUserId = id;
        PreferenceClient.getInstance(mApplication).putLong(KEY_USER_ID, id);
    }

    public void setAccessToken(String token) {
        this.mAccessToken = token;
        PreferenceClient.getInstance(mApplication).putString(KEY_ACCESS_TOKEN, token);
    }

    public long getUserId() {
        return mUserId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public boolean isPrivacyAccepted() {
        return mPrivacyAccepted;
    }

    public void setPrivacyAccepted(boolean accepted) {
        this.mPrivacyAccepted = accepted;
        PreferenceClient.getInstance(mApplication).putBoolean(KEY_PRIVACY, accepted);
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * Builds a new map from the arguments only, not from stored fields; a null argument becomes a
     * null value under its header name.
     */
    public Map<String, String> buildHeaders(String accessToken, String deviceId, String userAgent) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_ACCESS_TOKEN, accessToken);
        headers.put(HEADER_DEVICE_ID, deviceId);
        headers.put(HEADER_USER_AGENT, userAgent);
        return headers;
    }

    /**
     * A null listener is ignored, so only clearEnvListener removes one. There is one slot, so a
     * new listener replaces the old, and clearEnvListener clears whatever is set without comparing
     * its argument.
     */
    public void setEnvListener(EnvironmentListener listener) {
        if (listener != null) {
            this.mEnvListener = listener;
        }
    }

    @Deprecated
    public void setEnvListenerDeprecated(EnvironmentListener listener) {
        setEnvListener(listener);
    }

    @Deprecated
    public void clearEnvListener(EnvironmentListener listener) {
        this.mEnvListener = null;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication.getApplicationContext();
    }

    /**
     * Both this and getEnvironment read AppEnvironment once and cache the result; later values
     * come from updateEnvironment or EnvChangeReceiver writing the fields.
     */
    public AppEnvironment.AppMode getEnvMode() {
        if (mEnvMode == null) {
            mEnvMode = AppEnvironment.getMode(mApplication);
        }
        return mEnvMode;
    }

    public AppEnvironment getEnvironment() {
        if (mEnvironment == null) {
            mEnvironment = AppEnvironment.getEnvCode(mApplication);
        }
        return mEnvironment;
    }

    @Deprecated
    public AppEnvironment refreshEnvironment(boolean force) {
        if (force) {
            mEnvironment = AppEnvironment.getEnvCode(mApplication);
        }
        return mEnvironment;
    }

    @Deprecated
    public void setEnvironmentDeprecated(AppEnvironment newEnv) {
        updateEnvironment(newEnv);
    }

    public void updateEnvironment(AppEnvironment newEnv) {
        // Compares by reference and skips null, so the listener hears only real changes and
        // receives this app's package name.
        if (newEnv != null && mEnvironment != newEnv) {
            this.mEnvironment = newEnv;
            if (mEnvListener != null) {
                mEnvListener.onEnvChanged(mApplication.getPackageName(), mEnvironment);
            }
        }
    }

    public <T extends AppComponent> void registerModule(Class<T> tClass, T module) {
        // The module is loaded before it is stored, so onLoad already sees getApplication set;
        // registering the same class again overwrites the map entry without unloading the earlier
        // module.
        module.load(this);
        this.mModules.put(tClass.getName().hashCode(), module);
    }

    public <T extends AppComponent> void unregisterModule(Class<T> tClass) {
        AppComponent module = mModules.remove(tClass.getName().hashCode());
        if (module != null) {
            module.unload();
        }
    }

    public String getUserAgent() {
        // Built once with an empty mallSource and then cached; later setAppVersion or setChannel
        // calls do not rebuild it, but setUserAgent replaces it directly.
        if (mUserAgent == null) {
            mUserAgent = buildUserAgent(mApplication, mAppVersion, mChannel, "");
        }
        return mUserAgent;
    }

    public AppManager setUserAgent(String userAgent) {
        this.mUserAgent = userAgent;
        return this;
    }

    public static String buildUserAgent(Context context, String versionName, String channel, String mallSource) {
        return buildUserAgentWithEncoding(context, versionName, channel, mallSource, true);
    }

    public static String buildUserAgentWithEncoding(Context context, String versionName, String channel, String mallSource, boolean encoding) {
        // Joins header, "android", model, device id, OS version, package name, appCode, channel
        // and mallSource with "/". With encoding, every part except the literal "android" goes
        // through Uri.encode, so versionName "1.0.0" gives the header "HJApp%201.0.0".
        String header = "HJApp " + versionName;
        String model = DeviceInfo2.getModel();
        String systemVersion = DeviceInfo2.getOsVersion();
        String uuid = DeviceIdUtils.getDeviceUniqueId(context);
        // Joins the package's version name and version code with a dot, for example "2.3" and 45
        // give "2.3.45"; this does not depend on the versionName argument used in the header.
        String appCode = DeviceInfo2.getVersionName(context) + "." + DeviceInfo2.getVersionCode(context);
        StringBuffer sb = new StringBuffer();
        return sb.append(encoding ? Uri.encode(header) : header).append("/android")
                .append("/" + (encoding ? Uri.encode(model) : model))
                .append("/" + (encoding ? Uri.encode(uuid) : uuid))
                .append("/" + (encoding ? Uri.encode(systemVersion) : systemVersion))
                .append("/" + (encoding ? Uri.encode(context.getPackageName()) : context.getPackageName()))
                .append("/" + (encoding ? Uri.encode(appCode) : appCode))
                .append("/" + (encoding ? Uri.encode(channel) : channel))
                .append("/" + (encoding ? Uri.encode(mallSource) : mallSource))
                .toString();
    }
}
