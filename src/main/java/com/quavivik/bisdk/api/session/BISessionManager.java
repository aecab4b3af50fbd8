/*
 * Keeps one BI session id per process in a lazily created singleton. getSession creates the id on
 * first use and returns that same id until a caller's SessionChecker asks for a new one. The
 * result reports whether that call replaced the id. Every new id is written to preferences, but
 * this class never reads it back, so each new process starts with a fresh id.
 */
package com.quavivik.bisdk.api.session;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.common.util.HexUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc: session manager
 */

public class BISessionManager {

    /**
     * Preferences key under which every newly created id is written; this class writes it but
     * never reads it.
     */
    public static final String SESSION_SAVE_KEY = "bi_session_save";
    /**
     * Null until the first getSession. After that it changes only when a checker returns true or
     * the field is found empty.
     */
    private String sessionId;

    private static volatile BISessionManager sInstance;

    private BISessionManager() {
    }

    /**
     * Double-checked locking; the volatile field makes sure another thread never sees a half-built
     * instance.
     */
    public static BISessionManager getInstance() {
        if (sInstance == null) {
            synchronized (BISessionManager.class) {
                if (sInstance == null) {
                    sInstance = new BISessionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建session并保存到本地
     * 生成规则： md5(DeviceInfo2.getImei + 当前时间）
     *
     * @param context context
     * @return session
     */
    private String createSession(final Context context) {
        // The hash input is the device id followed by the time to the second, so two calls in the
        // same second on one device give the same id. String.format writes a null id as the text
        // "null".
        String deviceInfo = String.format("%s%s", DeviceInfo2.getImei(context), DateUtil.formatCurrentTime());
        // HexUtils turns the MD5 digest into the stored text form.
        String sessionId = Hashing.Md5Digest.md5(deviceInfo);
        // Each new id overwrites the one stored under SESSION_SAVE_KEY. The in-memory field is
        // what getSession returns.
        PreferenceClient.getInstance(context).putString(SESSION_SAVE_KEY, sessionId);
        return sessionId;
    }

    /**
     * 获取session
     *
     * @return session
     */
    public SessionResult getSession(final Context context) {
        return getSession(context, null);
    }

    /**
     * 获取session
     *
     * @return session
     */
    public SessionResult getSession(final Context context, SessionChecker checker) {
        // A checker that returns true replaces an existing id. refreshed is true only in that
        // case, so the first lazy creation reports false.
        boolean changed = false;
        if (checker != null) {
            // The checker runs on every call that supplies one, even before any id exists. If it
            // returns true on that first call, the id is created here and refreshed is reported
            // true.
            changed = checker.check(context);
            if (changed) {
                sessionId = createSession(context);
            }
        }

        // Covers the first call in the process and an md5 that came back empty.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = createSession(context);
        }

        // Each call builds a new result, so a caller's copy doesn't follow later changes to the
        // id.
        SessionResult result = new SessionResult();
        result.setSessionId(sessionId);
        result.setRefreshed(changed);
        return result;
    }

    /**
     * Mutable holder for getSession's answer; refreshed starts false, and getSession sets both
     * fields on every call.
     */
    public static class SessionResult {
        private String sessionId;
        private boolean refreshed;

        public SessionResult() {
            refreshed = false;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        public boolean isRefreshed() {
            return refreshed;
        }

        public void setRefreshed(boolean refreshed) {
            this.refreshed = refreshed;
        }
    }

    /**
     * Called with the context on each getSession that passes one; returning true forces a new id.
     */
    public interface SessionChecker {
        boolean check(final Context context);
    }

    public static class DateUtil {
        private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

        public static String formatCurrentTime() {
            Date now = new Date();
            // A new formatter per call, because SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
            // The default SimpleDateFormat constructor formats in the default time zone and
            // locale.
            return sdf.format(now);
        }
    }

    public static class Hashing {
        public static class Md5Digest {
            final static String ALGORITHM = "MD5";


            public static String md5(String content) {
                // Stays empty if MD5 is unavailable. getBytes uses the platform default charset.
                String result = "";
                try {
                    MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
                    // A null content throws NullPointerException here, which is not caught;
                    // createSession never passes null because String.format always returns a
                    // string.
                    digest.update(content.getBytes());
                    result = HexUtils.toHexString(digest.digest());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }
    }
}
