/*
 * Base class holding mutable browser-wide defaults that subclasses read and change: title-bar
 * style, share handlers, navigation-bar style, the JS bridge, locale, and the preload and Sonic
 * flags. The fields start with usable values, except the handlers and the navigation-bar style,
 * which stay null until a subclass sets them.
 */
package com.quavivik.browser.base;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.DefaultJsServiceBridge;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.share.model.ShareContent;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Locale;

/**
 * 浏览器的全局默认值：标题栏样式、分享处理、JS桥、语言和X5/Sonic开关，BrowserManager和BrowserManager2共用
 */
public abstract class BrowserDefaults {

    /**
     * 网页请求的分享由App自己处理时设置
     */
    public interface ShareHandler {
        void share(Activity activity, ShareContent content);
    }

    /**
     * 小程序分享由App自己处理时设置
     */
    public interface ShareDelegate {
        void share(Activity activity, ShareContent content);
    }

    /**
     * 底部虚拟导航栏按钮的样式
     */
    public interface NavigationBarStyle {
        void apply(Activity activity, boolean darkMode);
    }

    /**
     * Static, so it is shared by every subclass instance; it starts empty and only a getter is
     * exposed here.
     */
    private static String userDomain = "";

    /**
     * Same style as a new BrowserConfig.Builder gets.
     */
    protected TitleBarStyle titleBarStyle = new TitleBarStyle.TitleBarStyleBuilder()
            .setHeight(0x30)
            .setIconColor(0xFFFFFFFF)
            .setBackgroundColor(0xFF4CAF50)
            .setTextColor(0xffffffff)
            .build();
    protected ShareHandler shareHandler;
    protected ShareDelegate shareDelegate;
    protected NavigationBarStyle navigationBarTheme;
    /**
     * Each BrowserDefaults instance gets its own DefaultJsServiceBridge when it is constructed.
     */
    protected BrowserServiceEvent bridge = new DefaultJsServiceBridge();
    /**
     * Read at construction; initDefaults refills it only if it has since been set to null.
     */
    protected Locale locale = Locale.getDefault();
    /**
     * Both flags default to false and have only getters here.
     */
    protected boolean preloadEnabled;
    protected boolean useSonic;

    /**
     * BrowserManager calls this when it first builds its default config.
     */
    protected void initDefaults() {
        if (locale == null) {
            locale = Locale.getDefault();
        }
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    /**
     * Uses the application Context rather than the one passed in, and supplies no callback.
     */
    protected void preloadX5(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), null);
    }

    public boolean isUseSonic() {
        return useSonic;
    }

    public ShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public NavigationBarStyle getNavigationBarTheme() {
        return navigationBarTheme;
    }

    public static String getUserDomain() {
        return userDomain;
    }
}
