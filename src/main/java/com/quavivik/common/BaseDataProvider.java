/*
 * Abstract base for a handler that serves one or more content paths under CommonDataProvider's
 * authority. CommonDataProvider builds it through its public Context constructor, maps each
 * non-empty path from getContentPaths to it, and forwards each matching query, getType, insert,
 * delete and update call to it.
 */
package com.quavivik.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

@Keep
public abstract class BaseDataProvider implements Serializable {

    /**
     * Transient, so it is not serialized and is null in a deserialized copy.
     */
    protected transient Context mContext;

    public BaseDataProvider(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @NonNull
    public abstract String[] getContentPaths();

    public abstract Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder);

    public abstract String getType(@NonNull Uri uri);

    public abstract Uri insert(@NonNull Uri uri, @Nullable ContentValues values);

    public abstract int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs);

    public abstract int update(@NonNull Uri uri,@Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs);

    public static Uri buildUri(Context context, String path) {
        Uri uri = null;
        if(!TextUtils.isEmpty(path)) {
            uri = Uri.parse("content://" + CommonDataProvider.getAuthority(context) + "/" + path);
        }
        return uri;
    }

}
