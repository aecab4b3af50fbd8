/*
 * Tracks the BI session through a lazily created singleton. The last activity time is kept in
 * preferences, and a session counts as expired once more than 30 seconds have passed since then.
 * uploadSession hands BISessionManager a SessionCallback that applies this test; when a refreshed
 * session comes back, its id goes to BIJournalService and a startup is reported. updateSessionTime
 * is what moves the stored time forward; without it, every check more than 30 seconds after the
 * last stored time finds the session expired.
 */
package com.quavivik.journalbi.journal.f;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.session.BISessionManager;
import com.quavivik.bisdk.api.session.BISessionManager.SessionChecker;
import com.quavivik.bisdk.api.session.BISessionManager.SessionResult;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.journalbi.journal.BIJournalReporter;
import com.quavivik.journalbi.journal.BIJournalService;

public class SessionManager {
    private static final int SESSION_TIMEOUT_MS = 30000;
    private static final String SESSION_TIME_KEY = "bisdk_pre_session_time";
    private static volatile SessionManager instance;
    private volatile String sessionId;
    private SessionChecker sessionCallback;

    /**
     * Double-checked locking: instance is volatile, so a thread that sees it non-null also sees a
     * fully constructed object.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }

        return instance;
    }

    private SessionManager() {
    }

    final boolean isSessionExpired(final Context context) {
        long currentTime = System.currentTimeMillis();
        long sessionTime = PreferenceClient.getInstance(context).getLong(SESSION_TIME_KEY, 0L);

        // A stored time of 1000 is expired at 31001 (30001 > 30000) but not at 31000. With nothing
        // stored, the default 0 makes any current time look expired.
        return currentTime - sessionTime > SESSION_TIMEOUT_MS;
    }

    private SessionChecker getSessionCallback() {
        if (this.sessionCallback == null) {
            this.sessionCallback = new SessionCallback(this);
        }

        return this.sessionCallback;
    }

    public void setSessionId(String sessionId) {
        // A null or empty id is ignored and the earlier id is kept.
        if (!TextUtils.isEmpty(sessionId)) {
            this.sessionId = sessionId;
        }
    }

    public void uploadSession(Context context, String channelId) {
        SessionResult sessionResult = BISessionManager.getInstance().getSession(context, getSessionCallback());

        if (sessionResult != null && sessionResult.isRefreshed()) {
            BIJournalService.updateSession(context, sessionResult.getSessionId());
            BIJournalReporter.getInstance().onStartUp(channelId);
        }
    }

    public void updateSessionTime(final Context context) {
        PreferenceClient.getInstance(context).putLong(SESSION_TIME_KEY, System.currentTimeMillis());
    }

    public String getSessionId(final Context context) {
        // Falls back to BISessionManager's session only while no id has been set, and does not
        // store the result. With no session either, it returns the field as it is, null or empty.
        if (TextUtils.isEmpty(sessionId)) {
            SessionResult session = BISessionManager.getInstance().getSession(context);
            if (session != null) {
                return session.getSessionId();
            }
        }

        return sessionId;
    }
}
