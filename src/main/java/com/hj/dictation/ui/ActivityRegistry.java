/*
 * Keeps a static map from string keys to Activity classes, so callers can look up a screen class
 * by key. The static block preloads only the main-activity key, and registerActivityClass adds
 * entries at run time.
 */
package com.hj.dictation.ui;

import java.util.HashMap;

public class ActivityRegistry {
    /**
     * WEB对应的key
     */
    public static final String WEB_KEY = "web";
    /**
     * 主界面对应的key
     */
    public static final String MAIN_ACTIVITY_KEY = "main_activity";

    /**
     * 存放key对应的class
     */
    private final static HashMap<String , Class<?>> sActivityClasses = new HashMap<String , Class<?>>();

    static {
        sActivityClasses.put(MAIN_ACTIVITY_KEY, MainActivity.class);
    }

    /**
     *  获取Activity的class
     * @param key 注册时指定的key
     * @return class
     */
    public static Class<?> getActivityClass(String key) {
        // Returns null for any key never registered, including WEB_KEY, which the static block
        // does not fill.
        return sActivityClasses.get(key);
    }

    /**
     * 注册自定义的key和对应的Activity
     * @param key key
     * @param activityClass 对应的activity
     */
    public static void registerActivityClass(String key , Class<?> activityClass) {
        // A second call with the same key replaces the class stored before.
        sActivityClasses.put(key , activityClass);
    }
}
