/*
 * Adapts SessionManager to the SessionChecker interface, so BISessionManager can ask whether the
 * session has expired; it always passes the application context.
 */
package com.quavivik.journalbi.journal.f;

import android.content.Context;

import com.quavivik.bisdk.api.session.BISessionManager.SessionChecker;

class SessionCallback implements SessionChecker {
    final SessionManager manager;

    SessionCallback(final SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean check(Context context) {
        return manager.isSessionExpired(context.getApplicationContext());
    }
}
