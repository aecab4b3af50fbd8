/*
 * Static registry holding a single BIApi: install stores it, and getApi returns it, falling back
 * to a NoOpBIApi when none was installed. Every lookup first sets the requested name on that
 * shared instance, under the same lock. The session id is kept separately and set only by the
 * two-argument install, while loadSessionId reads a value saved in preferences.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;

import java.util.HashMap;

public class BIInject {

    private static volatile BIInject instance = new BIInject();

    private HashMap<String, BIApi> apiMap = new HashMap<>();

    private BIApi api;

    private BIApi noOpApi = new NoOpBIApi(this);

    private static volatile String sessionId;

    private BIInject() {

    }

    public static void install(BIApi api) {
        instance.setApi(api);
    }

    public static void install(BIApi api, String sessionId) {
        install(api);
        BIInject.sessionId = sessionId;
    }

    public static BIApi getApi() {
        return instance.getCurrentApi();
    }

    public static BIApi getApi(String name) {
        return instance.getApiByName(name);
    }

    private synchronized void setApi(BIApi api) {
        this.api = api;
    }

    private BIApi getCurrentApi() {
        return getApiByName("");
    }

    private synchronized BIApi getApiByName(String name) {
        if (api == null) {
            api = noOpApi;
        }
        // This changes the shared instance, so the name from the latest lookup wins.
        api.setUserName(name);
        return api;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String loadSessionId(Context context) {
        return PreferenceClient.getInstance(context).getString("bi_session_save", "");
    }
}
