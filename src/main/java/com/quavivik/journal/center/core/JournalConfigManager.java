/*
 * Holds one policy per log key in a process-wide singleton. It creates a default PolicyConfig the
 * first time a key is asked for.
 */
package com.quavivik.journal.center.core;

import android.content.Context;

import com.quavivik.journal.center.policy.PolicyConfig;
import com.quavivik.journal.center.policy.PolicyMap;

/**
 * 各日志 key 的策略 (隐私开关, 上报策略); 没有下发配置的 key 用默认配置
 */
public class JournalConfigManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile JournalConfigManager instance;

    private final PolicyMap policies = new PolicyMap();

    private JournalConfigManager() {
    }

    public static JournalConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (JournalConfigManager.class) {
                if (instance == null) {
                    instance = new JournalConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so two threads asking for a new key get the same stored config. Later calls
     * return that instance, so changes made to it are seen by every caller.
     */
    public synchronized PolicyConfig getConfig(String key) {
        PolicyConfig config = policies.get(key);
        if (config == null) {
            config = new PolicyConfig();
            policies.put(key, config);
        }
        return config;
    }
}
