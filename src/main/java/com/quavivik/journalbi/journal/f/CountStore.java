/*
 * Keeps five persistent counters, each held both in a static AtomicLong and in its own preference
 * entry. initCounts copies every stored value into memory, and incrementCount then bumps the
 * in-memory value and writes the new one back, so memory and storage agree only while all changes
 * go through these methods. Every public method is synchronized on the class, so a load and an
 * increment cannot interleave.
 */
package com.quavivik.journalbi.journal.f;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.journalbi.journal.helper.BILogger;

import java.util.concurrent.atomic.AtomicLong;

public class CountStore {
    private static final String CLIENT_COUNT_KEY = "bi_preference_key_client_count";
    private static final String ACTIVITY_COUNT_KEY = "bi_preference_key_activity_count";
    private static final String EVENT_COUNT_KEY = "bi_preference_key_event_count";
    private static final String ERROR_COUNT_KEY = "bi_preference_key_error_count";
    private static final String TOTAL_COUNT_KEY = "bi_preference_key_total_count";

    /**
     * Each CountType constant holds a reference to one of these objects, so reading through
     * getCountValue and through the field reaches the same counter.
     */
    private static AtomicLong clientCount = new AtomicLong();
    private static AtomicLong activityCount = new AtomicLong();
    private static AtomicLong eventCount = new AtomicLong();
    private static AtomicLong errorCount = new AtomicLong();
    private static AtomicLong totalCount = new AtomicLong();

    /**
     * Pairs each counter's preference key with its in-memory value; a constant added here is
     * picked up by initCounts through values().
     */
    public enum CountType {
        CLIENT(CLIENT_COUNT_KEY, clientCount),
        ACTIVITY(ACTIVITY_COUNT_KEY, activityCount),
        EVENT(EVENT_COUNT_KEY, eventCount),
        ERROR(ERROR_COUNT_KEY, errorCount),
        TOTAL(TOTAL_COUNT_KEY, totalCount);

        private String mBIPreferenceKey;
        private AtomicLong mCountValue;

        CountType(final String key, final AtomicLong value) {
            this.mBIPreferenceKey = key;
            this.mCountValue = value;
        }

        public String getBIPreferenceKey() {
            return mBIPreferenceKey;
        }

        public AtomicLong getCountValue() {
            return mCountValue;
        }
    }

    public static synchronized void initCounts(final Context context) {
        BILogger.info("BICountHelper init.");

        CountType[] countTypes = CountType.values();
        for (CountType countType : countTypes) {
            loadCount(context, countType);
        }
    }

    /**
     * Replaces the in-memory value with the stored one, so a counter that was never saved starts
     * at 0.
     */
    public static synchronized void loadCount(final Context context, final CountType type) {
        PreferenceClient client = PreferenceClient.getInstance(context);
        long currentCount = client.getLong(type.getBIPreferenceKey(), 0L);
        type.getCountValue().set(currentCount);
    }

    /**
     * Call initCounts first: otherwise the in-memory value starts at 0, and with 10 stored the
     * first call returns 0 and overwrites the stored 10 with 1.
     */
    public static synchronized long incrementCount(final Context context, final CountType type) {
        PreferenceClient client = PreferenceClient.getInstance(context);
        // Returns the value from before the increment and stores the new one: with 5 in memory it
        // returns 5, saves 6, and leaves 6 in memory.
        long countValue = type.getCountValue().getAndIncrement();
        client.putLong(type.getBIPreferenceKey(), countValue + 1);

        return countValue;
    }
}
