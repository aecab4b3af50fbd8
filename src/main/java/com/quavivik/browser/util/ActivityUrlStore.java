/*
 * Keeps one process-wide map from each Activity to a URL, created lazily as a double-checked
 * singleton; callers register an activity with its URL, ask whether it has one, and unregister it
 * when finished.
 */
package com.quavivik.browser.util;

import android.app.Activity;

import java.util.HashMap;

public class ActivityUrlStore {
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built store to other
     * threads.
     */
    private static volatile ActivityUrlStore store;
    private HashMap<Activity, String> activityUrls;

    private ActivityUrlStore(){
        activityUrls = new HashMap<>();
    }

    public static ActivityUrlStore getInstance(){
        if(store == null){
            synchronized (ActivityUrlStore.class){
                if(store == null){
                    store = new ActivityUrlStore();
                }
            }
        }
        return store;
    }

    public boolean isRegistered(Activity activity) {
        // Registration is judged by the stored value, so an activity registered with a null URL
        // counts as not registered.
        String url = activityUrls.get(activity);
        return url != null;
    }

    public void register(Activity activity, String url) {
        activityUrls.put(activity, url);
    }

    public void unregister(Activity activity) {
        activityUrls.remove(activity);
    }

}
