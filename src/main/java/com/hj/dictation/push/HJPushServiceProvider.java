/*
 * Exposes a read-only snapshot of the app's identity to other processes. query builds one row from
 * app metadata and the current login, then wraps it in a ListCursor. Every write method does
 * nothing. Nothing is stored, so each query reads the values fresh from the context, and the URI,
 * projection, selection and sort arguments are never consulted.
 */
package com.hj.dictation.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import o.AppInfo;
import o.ListCursor;
import o.LoginUtils;

public class HJPushServiceProvider extends ContentProvider {

    public static final String AUTHORITY = "com.hj.dictation.push.HJPushServiceProvider";
    /**
     * Content URI for this provider's authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private static final UriMatcher URI_MATCHER = new UriMatcher(0);

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always reports zero rows affected, since nothing is ever removed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Echoes the given URI back without storing any of the values.
        return uri;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Returns a single-row cursor with the app id, source, user and version.
     */

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ListCursor localcursor = null;
        try {
            // The four names line up by position with the four values added to result below, so
            // keep both lists in the same order.
            String[] columns = {
                    "appid",
                    "source",
                    "user",
                    "version",
            };
            ArrayList<ArrayList> resultSets = new ArrayList<ArrayList>();
            ArrayList result = new ArrayList();
            result.add(AppInfo.getAppId(getContext()));
            result.add(AppInfo.getSource(getContext()));
            result.add(LoginUtils.getUser(getContext()));
            result.add(AppInfo.getVersion(getContext()));
            resultSets.add(result);
            localcursor = new ListCursor(columns, resultSets);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return localcursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
