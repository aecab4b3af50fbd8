/*
 * Process-wide registry keyed by the string created when a page opens. It maps each key to the
 * page's config, JSEvent, title-bar style and action bar, and keeps a stack of active configs
 * whose top entry is the current page. The put and add methods skip null keys or values, so a
 * missing entry reads back as null. The plain HashMaps and ArrayList have no locking of their own.
 */
package com.quavivik.browser;

import com.quavivik.acionbar.AbsActionBarActivity;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.js.JSEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按打开页面时生成的key保存页面的配置、JSEvent、标题栏样式和标题栏，页面关闭时移除；
 * WebViewCache（系统WebView）和WebViewManager（X5）在此基础上再保存WebView。
 * getInstance()另保存一组统计用的字符串值。
 */
public class BrowserRegistry {

    private static final BrowserRegistry sInstance = new BrowserRegistry();

    private final HashMap<String, BrowserConfig> configs = new HashMap<>();
    private final HashMap<String, JSEvent> jsEvents = new HashMap<>();
    private final HashMap<String, TitleBarStyle> titleBarStyles = new HashMap<>();
    private final HashMap<String, AbsActionBarActivity.ActionBarViews> actionBars = new HashMap<>();
    /**
     * Used as a stack: addActiveConfig pushes, removeActiveConfig pops the last element, and
     * getCurrentConfig reads it without removing it.
     */
    private final ArrayList<BrowserConfig> activeConfigs = new ArrayList<>();
    /**
     * Unlike the other put methods, putStringValue skips no nulls, and HashMap accepts null keys
     * and values.
     */
    private final HashMap<String, String> stringValues = new HashMap<>();

    public static BrowserRegistry getInstance() {
        return sInstance;
    }

    public void put(String key, BrowserConfig config) {
        if (key != null && config != null) {
            configs.put(key, config);
        }
    }

    public void put(String key, JSEvent event) {
        addJsEvent(key, event);
    }

    public void put(String key, AbsActionBarActivity.ActionBarViews actionBar) {
        addActionBar(key, actionBar);
    }

    /**
     * The cast is unchecked, so reading a key stored with one BrowserConfig subtype as another
     * fails with ClassCastException only where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends BrowserConfig> T getConfig(String key) {
        return key == null ? null : (T) configs.get(key);
    }

    public void removeConfig(String key) {
        configs.remove(key);
    }

    public void addOptions(String key, BrowserConfig config) {
        put(key, config);
    }

    public <T extends BrowserConfig> T getOptions(String key) {
        return getConfig(key);
    }

    public void removeOptions(String key) {
        removeConfig(key);
    }

    public void addJsEvent(String key, JSEvent event) {
        if (key != null && event != null) {
            jsEvents.put(key, event);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends JSEvent> T getJsEvent(String key) {
        return key == null ? null : (T) jsEvents.get(key);
    }

    /**
     * Also drops the title-bar style for the key; configs and action bars need removeConfig and
     * removeTag.
     */
    public void removeEvent(String key) {
        jsEvents.remove(key);
        titleBarStyles.remove(key);
    }

    public void removeWebViewState(String key) {
        removeEvent(key);
    }

    public void addTitleBarStyle(String key, TitleBarStyle style) {
        if (key != null && style != null) {
            titleBarStyles.put(key, style);
        }
    }

    public void addActionBar(String tag, AbsActionBarActivity.ActionBarViews actionBar) {
        if (tag != null && actionBar != null) {
            actionBars.put(tag, actionBar);
        }
    }

    public void removeTag(String tag) {
        actionBars.remove(tag);
    }

    public void removeHistory(String tag) {
        removeTag(tag);
    }

    /**
     * 当前显示的页面的配置在最后
     */
    public void addActiveConfig(BrowserConfig config) {
        if (config != null) {
            activeConfigs.add(config);
        }
    }

    public void trackListener(BrowserConfig config) {
        addActiveConfig(config);
    }

    /**
     * Pops only the top entry: with pages A then B pushed, one call leaves A as current. On an
     * empty stack it does nothing.
     */
    public void removeActiveConfig() {
        if (!activeConfigs.isEmpty()) {
            activeConfigs.remove(activeConfigs.size() - 1);
        }
    }

    public BrowserConfig getCurrentConfig() {
        return activeConfigs.isEmpty() ? null : activeConfigs.get(activeConfigs.size() - 1);
    }

    /**
     * 与trackListener成对，页面销毁时清空当前页面的配置
     */
    public void clearAll() {
        // Empties the whole stack, not just the top, so getCurrentConfig returns null until the
        // next push.
        activeConfigs.clear();
    }

    public void putStringValue(String key, String value) {
        stringValues.put(key, value);
    }

    /**
     * Returns the live map, so the caller's changes and a later clearStringValues show through it.
     */
    public HashMap<String, String> getStringValues() {
        return stringValues;
    }

    public void clearStringValues() {
        stringValues.clear();
    }
}
