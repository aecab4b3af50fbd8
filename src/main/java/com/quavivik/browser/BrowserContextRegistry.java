/*
 * Process-wide singleton that keeps, for each page Context, a handler for web-page share requests,
 * a handler for mini-program shares, the share content the page set, and a callback tag. Weak keys
 * let an entry go once its Context is no longer strongly held elsewhere. removeShareListener
 * clears the web-share listener, target and tag together, while the mini-program listener is
 * removed on its own.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;

import java.util.WeakHashMap;

/**
 * 按页面（Context）保存网页请求分享时的处理者、网页设置的分享内容和回调名；页面销毁时移除
 */
public class BrowserContextRegistry {

    /**
     * 网页分享
     */
    public interface ShareListener {
        void onShare(Activity activity, ShareData data, String callback);
    }

    /**
     * 小程序分享
     */
    public interface MiniProgramShareListener {
        void onShare(Activity activity, ShareInfo shareInfo, String callback);
    }

    private static final BrowserContextRegistry sInstance = new BrowserContextRegistry();

    /**
     * WeakHashMap holds only its keys weakly; the values are strong, so a listener that captures
     * its Activity keeps that key alive until it is removed explicitly.
     */
    private final WeakHashMap<Context, ShareListener> shareListeners = new WeakHashMap<>();
    private final WeakHashMap<Context, MiniProgramShareListener> miniProgramShareListeners = new WeakHashMap<>();
    private final WeakHashMap<Context, ShareData> shareTargets = new WeakHashMap<>();
    private final WeakHashMap<Context, String> tags = new WeakHashMap<>();

    public static BrowserContextRegistry getInstance() {
        return sInstance;
    }

    public void setShareListener(Context context, ShareListener listener) {
        shareListeners.put(context, listener);
    }

    public ShareListener getShareListener(Context context) {
        // A null context returns null without querying the map.
        return context == null ? null : shareListeners.get(context);
    }

    /**
     * Drops the listener, share target and tag for this Context in one call; the mini-program
     * listener survives.
     */
    public void removeShareListener(Context context) {
        shareListeners.remove(context);
        shareTargets.remove(context);
        tags.remove(context);
    }

    public void setMiniProgramShareListener(Context context, MiniProgramShareListener listener) {
        miniProgramShareListeners.put(context, listener);
    }

    public MiniProgramShareListener getMiniProgramShareListener(Context context) {
        return context == null ? null : miniProgramShareListeners.get(context);
    }

    public void removeMiniProgramShareListener(Context context) {
        miniProgramShareListeners.remove(context);
    }

    public void setShareTarget(Context context, ShareData data) {
        shareTargets.put(context, data);
    }

    /**
     * Unlike the listener getters this has no null guard; WeakHashMap accepts a null key, so a
     * null context just looks up the null entry.
     */
    public ShareData getShareTarget(Context context) {
        return shareTargets.get(context);
    }

    public void setTag(Context context, String tag) {
        tags.put(context, tag);
    }

    public String getTag(Context context) {
        return tags.get(context);
    }
}
