/*
 * Keeps one process-wide holder for app runtime state: the Application, API version, channel,
 * login token and user ID, dev mode, current environment, a cached User-Agent and a registry of
 * loaded BaseRunTime components. Callers obtain the singleton through instance() and call init()
 * first, because most getters read the stored Application. The environment and mode are read
 * lazily from AppEnvironment, then kept in step by setEnvironment and by a broadcast receiver.
 * Both of these notify the single EnvironmentListener only when the environment actually changes.
 * The User-Agent is assembled from device and app facts by the static buildUserAgent overloads.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.DeviceIdUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.framework.env.AppEnvironment.AppMode;
import com.quavivik.framework.env.EnvironmentListener;
import com.quavivik.framework.preference.PreferenceHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@link RunTimeManager} 管理 App 运行时所依赖的组件。<br/>
 * <br/>
 * 调用方法为：<br/>
 * RunTimeManager.instance().setApplication(Application);<br/>
 * <br/>
 * 你可以通过 {@link #getApplication()} 来获取 {@link android.app.Application}
 */
public final class RunTimeManager
{
    /**
     * 针对HTTP Header部分构造
     */
    public static final String KEY_HTTP_HEAD_ACCESS_TOKEN = "Access-Token";

    public static final String KEY_HTTP_HEAD_DEVICE_ID = "Device-Id";

    public static final String KEY_HTTP_HEAD_USER_AGENT = "User-Agent";

    /**
     * 客户端TAG
     */
    private static final String TAG = RunTimeManager.class.getSimpleName();

    /**
     * 唯一对象
     */
    private static RunTimeManager sInstance;

    /**
     * {@link com.quavivik.common.util.DeviceIdUtils#getDeviceUniqueId(android.content.Context, int)}
     */
    private static final int LENGTH_DEVICE_ID = 23;

    /**
     * {@link BaseRunTime} 管理组件
     */
    private Map<Integer, BaseRunTime> mRunTimeGroup = new LinkedHashMap<Integer, BaseRunTime>();

    /**
     * {@link AppEnvironment} 变化监听
     */
    private EnvironmentListener mOnEnvironmentChangedListener;

    /**
     * API 版本，默认为 1.0.0
     */
    private String mAPIVersion = "1.0.0";

    /**
     * 应用渠道，默认为 examplevendor
     */
    private String mChannel = "examplevendor";

    /**
     * 应用
     */
    private Application mApplication;

    /**
     * 当前登陆用户唯一会话标识，如果已经登陆，则以此身份加载用户信息
     */
    private String mToken;

    /**
     * 当前登陆用户唯一标识
     */
    private long mUserId;

    /**
     * 应用开发模式
     */
    private AppMode mMode;

    /**
     * 当前环境
     */
    private AppEnvironment mHJEnvironment;

    /**
     * User Agent
     */
    private String mUserAgent;

    /**
     * 构造函数
     * 
     */
    private RunTimeManager()
    {
    }

    /**
     * 获取单例对象
     * 
     * @return 返回对象实例
     */
    public static RunTimeManager instance()
    {
        // The outer check skips locking once the instance exists, and the inner check under the
        // class lock stops two racing first callers from each creating an instance.
        if (sInstance == null)
        {
            synchronized (RunTimeManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new RunTimeManager();
                }
            }
        }

        return sInstance;
    }

    public void init(Application app, String apiVersion, String channel)
    {
        // These assignments overwrite anything passed earlier to setApplication, setApiVersion or
        // setChannel, and app must not be null because registerReceiver is called on it next.
        mApplication = app;
        mAPIVersion = apiVersion;
        mChannel = channel;

        // The receiver is registered only for this action, so environment and mode updates from
        // the broadcast start only after init has run.
        mApplication.registerReceiver(mReceiver, new IntentFilter("com.quavivik.appmanager.env_changed"));

        PreferenceHelper.init(app);

        // The unique ID is requested with length 23 through TaskScheduler instead of on the
        // calling thread, and its return value is discarded here.
        TaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                DeviceIdUtils.getDeviceUniqueId(mApplication, LENGTH_DEVICE_ID);
            }
        });
    }

    /**
     * 设置当前 {@link android.app.Application} 以获取存储文件与工作目录
     * 
     * @param application 当前应用
     * @return 链式调用
     */
    public RunTimeManager setApplication(Application application)
    {
        this.mApplication = application;
        return this;
    }

    /**
     * 设置 API 版本，如果未设置则默认为 1.0.0
     * 
     * @param apiVersion API 对应的版本号
     * @return 链式调用
     */
    public RunTimeManager setApiVersion(String apiVersion)
    {
        this.mAPIVersion = apiVersion;
        return this;
    }

    /**
     * 设置应用渠道，如果未设置默认为 examplevendor
     * 
     * @param channel 应用安装渠道
     * @return 链式调用
     */
    public RunTimeManager setChannel(String channel)
    {
        mChannel = channel;
        return this;
    }

    /**
     * 设置当前使用应用用户 ID
     * 
     * @param userId 应用使用用户 ID
     */
    public void setUserId(long userId)
    {
        mUserId = userId;
    }

    /**
     * 设置当前使用用户 Token
     * 
     * @param token 应用使用用户 Token
     */
    public void setToken(String token)
    {
        mToken = token;
    }

    /**
     * 拿当前用户 ID，当登陆后，你可以拿到当前登陆用户 ID，对应 {@link #getToken()} 所属的用户
     * 方便你保存用户的收藏、历史记录、日记信息等
     * 
     * @return 返回当前使用应用用户 ID
     */
    public long getUserId()
    {
        return mUserId;
    }

    /**
     * 登陆后，你可以拿到当前登陆用户 Token，保存此 Token 是为了你后续能使用其请求 API 来查询用户的收藏、笔记、信息等
     * 
     * @return 返回当前使用应用用户 Token
     */
    public String getToken()
    {
        return mToken;
    }

    /**
     * 返回当前 API 对应之版本号
     * 
     * @return 返回 API 对应之版本号
     */
    public String getAPIVersion()
    {
        return mAPIVersion;
    }

    /**
     * 返回当前应用的安装渠道
     * 
     * @return 返回当前应用的安装渠道
     */
    public String getChannel()
    {
        return mChannel;
    }

    /**
     * 获取 HTTP Headers 之 KV 值对
     * 
     * @param token 请求 Token
     * @param deviceId 设备 ID
     * @param userAgent User Agent 字符串
     * @return HTTP Headers 之 KV 值对
     */
    public Map<String, String> buildGeneralHttpHeaders(String token, String deviceId, String userAgent)
    {
        // A fresh map is built on each call, and the three fixed header names map to the arguments
        // exactly as given, including null values.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_HTTP_HEAD_ACCESS_TOKEN, token);
        headers.put(KEY_HTTP_HEAD_DEVICE_ID, deviceId);
        headers.put(KEY_HTTP_HEAD_USER_AGENT, userAgent);

        return headers;
    }

    public void setOnEnvironmentChangedListener(EnvironmentListener listener)
    {
        // A null listener is ignored, so this method cannot clear the listener;
        // unRegistOnEnvironmentChangedListener clears it whatever argument is passed.
        if (listener != null)
        {
            mOnEnvironmentChangedListener = listener;
        }
    }

    /**
     * 注册 {@link AppEnvironment} 环境改变监听者
     * 
     * @param listener {@link AppEnvironment} 环境改变监听者
     * @deprecated
     */
    @Deprecated
    public void registOnEnvironmentChangedListener(EnvironmentListener listener)
    {
        setOnEnvironmentChangedListener(listener);
    }

    /**
     * 反注册 {@link AppEnvironment} 环境改变监听者
     * 
     * @param listener {@link AppEnvironment} 环境改变监听者
     * @deprecated
     */
    @Deprecated
    public void unRegistOnEnvironmentChangedListener(EnvironmentListener listener)
    {
        mOnEnvironmentChangedListener = null;
    }

    /**
     * 返回当前 {@link android.app.Application}
     */
    public Application getApplication()
    {
        return mApplication;
    }

    /**
     * 获取 Application Context
     * 
     * @return Application Context
     */
    public Context getApplicationContext()
    {
        // Throws NullPointerException if neither init nor setApplication has supplied an
        // Application.
        return mApplication.getApplicationContext();
    }

    /**
     * 返回当前应用为调试应用或是正式应用
     */
    public AppMode getEnvMode()
    {
        // The mode is read once and then cached, and only the env_changed broadcast replaces the
        // cached value afterwards.
        if (mMode == null)
        {
            mMode = AppEnvironment.getMode(mApplication);
        }

        return mMode;
    }

    /**
     * 返回当前应用所使用的环境
     * 
     */
    public AppEnvironment getEnvironment()
    {
        // The environment is computed on first use only, and setEnvironment or the broadcast can
        // change it afterwards.
        if (mHJEnvironment == null)
        {
            mHJEnvironment = AppEnvironment.getEnvCode(mApplication);
        }
        return mHJEnvironment;
    }

    /**
     * 返回当前应用所使用的环境
     * 
     * @param isForceRefresh 是否重新获取，否则返回缓存值
     */
    @Deprecated
    public AppEnvironment getHJEnvironment(boolean isForceRefresh)
    {
        // With isForceRefresh false this returns the cached field as is, which stays null until
        // some call or the broadcast has set it.
        if (isForceRefresh)
        {
            mHJEnvironment = AppEnvironment.getEnvCode(mApplication);
        }

        return mHJEnvironment;
    }

    /**
     * 设置一个固定环境，此方法已废弃，请使用{@link #setEnvironment(AppEnvironment)} 方法
     */
    @Deprecated
    public void setFixedEnvironment(AppEnvironment code)
    {
        setEnvironment(code);
    }

    /**
     * 设置当前环境
     * 
     * @param environment 要设置的环境
     */
    public void setEnvironment(AppEnvironment environment)
    {
        if (environment == null)
        {
            return;
        }

        // A reference comparison: setting the same environment again returns before the listener
        // is called, so listeners see only real changes.
        if (mHJEnvironment == environment)
        {
            return;
        }

        mHJEnvironment = environment;

        if (mOnEnvironmentChangedListener != null)
        {
            // The listener receives this app's own package name, the same argument shape the
            // broadcast path passes for a matching package.
            mOnEnvironmentChangedListener.onEnvChanged(mApplication.getPackageName(), mHJEnvironment);
        }
    }

    /**
     * 载入应用运行时组件
     * 
     * @param clazz 组件类型
     * @param runTime 组件
     */
    public <T extends BaseRunTime> void load(Class<T> clazz, T runTime)
    {
        // 将 RunTimeManager 注入到组件中
        runTime.load(this);

        // 记录组件
        mRunTimeGroup.put(clazz.getName().hashCode(), runTime);
    }

    /**
     * 将指定组件从 {@link #mRunTimeGroup} 中移除
     * 
     * @param clazz 组件类型
     */
    public <T extends BaseRunTime> void unload(Class<T> clazz)
    {
        // 移除组件
        BaseRunTime baseRunTime = mRunTimeGroup.remove(clazz.getName().hashCode());

        // 通知其退出
        if (baseRunTime != null)
        {
            // unload removes the entry before calling unload on it. Entries are keyed by the hash
            // of the class name, so calling load twice for the same class replaces the first
            // component without calling its unload. The linked map keeps the components in load
            // order.
            baseRunTime.unload();
        }
    }

    /**
     * Applies environment broadcasts to this app only. The mode is refreshed on every matching
     * broadcast, but the environment and the listener call change only when the env code differs.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (!"com.quavivik.appmanager.env_changed".equals(action))
            {
                return;
            }

            String packageName = intent.getStringExtra("package_name");
            // Missing extras fall back to the release environment and non-dev mode, so a bare
            // broadcast for this package resets both.
            int env = intent.getIntExtra("env_code", AppEnvironment.ENV_RELEASE.getCode());
            int mode = intent.getIntExtra("mode", AppMode.MODE_NON_DEV.getCode());

            // Comparing from the app's package name makes a broadcast without package_name fail
            // the test instead of throwing.
            if (mApplication.getPackageName().equals(packageName))
            {
                mMode = AppMode.valueOf(mode);

                // For example, a cached code of 1 and an incoming code of 1 skips the listener,
                // while a null cache always takes the new value and notifies.
                if (mHJEnvironment == null || mHJEnvironment.getCode() != env)
                {
                    mHJEnvironment = AppEnvironment.valueOf(env);

                    if (mOnEnvironmentChangedListener != null)
                    {
                        mOnEnvironmentChangedListener.onEnvChanged(packageName, mHJEnvironment);
                    }
                }
            }
        }
    };

    /**
     * 获取当前应用的 {@link #mUserAgent}
     * 
     * @return {@link #mUserAgent}
     */
    public String getUserAgent()
    {
        // The agent is built once from the API version and channel current at that moment, with an
        // empty WebView part. Later setApiVersion or setChannel calls do not change it; only
        // setUserAgent replaces it.
        if (mUserAgent == null)
        {
            mUserAgent = buildUserAgent(mApplication, mAPIVersion, mChannel, "");
        }

        return mUserAgent;
    }

    /**
     * 设置当前应用的 {@link #mUserAgent}
     * 
     * @param ua User Agent 字符串
     * @return 链式调用
     */
    public RunTimeManager setUserAgent(String ua)
    {
        mUserAgent = ua;
        return this;
    }

    /**
     * 获取 User Agent
     * 
     * @param context the context
     * @param apiVersion 该客户端对应的 API 版本
     * @param channel 当前客户端分发安装的渠道标识
     * @param defaultWebViewUserAgent 当前 WebView 默认的 User Agent， 使用 new WebView(context).getSettings().getUserAgentString() 获取
     * @return User Agent
     */
    public static String buildUserAgent(Context context, String apiVersion, String channel, String defaultWebViewUserAgent)
    {
        // Delegates with encoding on, so every field is URI-encoded before being joined.
        return buildUserAgent(context, apiVersion, channel, defaultWebViewUserAgent, true);
    }

    /**
     * 获取 User Agent
     * 
     * @param context the context
     * @param apiVersion 该客户端对应的 API 版本
     * @param channel 当前客户端分发安装的渠道标识
     * @param defaultWebViewUserAgent 当前 WebView 默认的 User Agent， 使用 new WebView(context).getSettings().getUserAgentString() 获取
     * @param isContentUriEncoding 是否需要把字符串进行 URI ENCODE
     * @return User Agent
     */
    public static String buildUserAgent(
            Context context,
            String apiVersion,
            String channel,
            String defaultWebViewUserAgent,
            boolean isContentUriEncoding)
    {
        // Fields are gathered in full before the buffer is built, so both branches emit the same
        // nine slash-separated parts in the same order.
        String package_name = context.getPackageName();
        String app_version = "HJApp " + apiVersion;
        String phone_model = DeviceUtils.getPhoneType();
        String os_version = DeviceUtils.getOSVersion();
        String client_id = DeviceIdUtils.getDeviceUniqueId(context);
        // For example, version name 2.3 and version code 45 give the app code "2.3.45".
        String app_code = DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);

        StringBuffer buffer = new StringBuffer();

        // Uri.encode escapes characters such as spaces and slashes inside each field. The "/"
        // separators then stay unambiguous: "HJApp 1.0.0" becomes "HJApp%201.0.0", and a slash
        // inside a phone model cannot add an extra part.
        if (isContentUriEncoding)
        {
            buffer.append(Uri.encode(app_version));
            buffer.append("/android");
            buffer.append("/" + Uri.encode(phone_model));
            buffer.append("/" + Uri.encode(client_id));
            buffer.append("/" + Uri.encode(os_version));
            buffer.append("/" + Uri.encode(package_name));
            buffer.append("/" + Uri.encode(app_code));
            buffer.append("/" + Uri.encode(channel));
            buffer.append("/" + Uri.encode(defaultWebViewUserAgent));
        }
        else
        {
            // Raw fields are joined unchanged, so a value containing "/" shifts every later part,
            // and a null value is appended as the text "null".
            buffer.append(app_version);
            buffer.append("/android");
            buffer.append("/" + phone_model);
            buffer.append("/" + client_id);
            buffer.append("/" + os_version);
            buffer.append("/" + package_name);
            buffer.append("/" + app_code);
            buffer.append("/" + channel);
            buffer.append("/" + defaultWebViewUserAgent);
        }

        return buffer.toString();
    }
}
