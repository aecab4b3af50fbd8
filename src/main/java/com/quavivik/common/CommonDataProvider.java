/*
 * Routes each ContentProvider call to a BaseDataProvider chosen by the URI path. Provider class
 * names are stored in a SQLite table; onCreate registers the built-in default path, then builds
 * each stored class by reflection and maps each of its non-empty paths. registerProvider and
 * unregisterProvider go through the ContentResolver to the default path, where insert stores a
 * name and loads it at once and delete removes its row. The matcher and the code-to-provider map
 * are static and shared by all instances in the process, and a URI that matches no path falls to
 * the default provider.
 */
package com.quavivik.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavivik.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class CommonDataProvider extends ContentProvider {

    /**
     * Cached by the first getAuthority call that has a non-null context, and reused afterwards,
     * including by calls that pass null.
     */
    private static String authority = null;

    //定义一个UriMatcher 用来匹配Uri
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Static, keyed by the String.hashCode of a content path with the sign bit cleared (UriMatcher
     * refuses negative codes), which is also the code given to uriMatcher.
     */
    private static ConcurrentHashMap<Integer, BaseDataProvider> providersByCode = new ConcurrentHashMap<>();

    /**
     * Set in onCreate; serves the default path and is also the fallback for any URI that matches
     * nothing.
     */
    private DefaultDataProvider defaultProvider;

    @Override
    public boolean onCreate() {
        defaultProvider = new DefaultDataProvider(getContext());

        // Registered before the stored providers load, so a stored provider that also declares the
        // default path replaces this map entry, after which insert and delete on that path no
        // longer take the registration branch.
        int defaultCode = DefaultDataProvider.URI_PATH.hashCode() & Integer.MAX_VALUE;
        providersByCode.put(defaultCode, defaultProvider);
        uriMatcher.addURI(getAuthority(defaultProvider.getContext()), DefaultDataProvider.URI_PATH, defaultCode);

        // Stored names are read on each creation of the provider, so registrations kept in the
        // table are loaded again after the process restarts; an empty list loads nothing.
        List<String> providerNames = ProviderDatabaseHelper.getInstance(getContext()).getProviderNames();
        if (!ListUtils.isEmpty(providerNames)) {
            for (String providerName : providerNames) {
                loadProvider(providerName);
            }
        }

        return true;
    }

    /**
     * Returns the package name plus ".CommonDataProvider", computed from the first non-null
     * context and then cached; with a null context it returns the cached value, which is still
     * null if no context has been passed before.
     */
    public static String getAuthority(Context context) {
        if (context == null) {
            return authority;
        }
        if (authority == null) {
            authority = context.getPackageName() + ".CommonDataProvider";
        }
        return authority;
    }

    /**
     * Needs a public constructor taking a single Context, since getConstructor finds only public
     * ones. One instance serves every path it declares, so a provider with several paths must tell
     * them apart from the URI it is given.
     */
    private void loadProvider(String providerName) {
        try {
            BaseDataProvider provider = (BaseDataProvider) Class.forName(providerName).getConstructor(Context.class).newInstance(getContext());

            String[] contentPaths = provider.getContentPaths();
            if (!ListUtils.isArrayEmpty(contentPaths)) {
                for (String contentPath : contentPaths) {
                    if (!TextUtils.isEmpty(contentPath)) {
                        // Example: a hashCode of -5 becomes 0x7FFFFFFB, that is 2147483643, after
                        // the mask. Two paths with equal masked codes share one map key, so the
                        // later put replaces the earlier provider.
                        int uriCode = contentPath.hashCode() & Integer.MAX_VALUE;
                        providersByCode.put(uriCode, provider);
                        uriMatcher.addURI(getAuthority(provider.getContext()), contentPath, uriCode);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure (class not found, no matching constructor, constructor throwing, wrong
            // type) is printed and that class is skipped; other providers still load.
            e.printStackTrace();
        }
    }

    /**
     * Does not touch the matcher here; the insert reaches this provider's default path, whose
     * insert stores the name and loads the class. Class.getName gives the form that Class.forName
     * accepts back.
     */
    public static <T extends BaseDataProvider> void registerProvider(Context context, Class<T> providerClass) {
        ContentValues values = new ContentValues();
        values.put(ProviderDatabaseHelper.COLUMN_NAME, providerClass.getName());
        context.getContentResolver().insert(DefaultDataProvider.buildUri(context, DefaultDataProvider.URI_PATH), values);
    }

    /**
     * Passes the class name as selectionArgs[0] with a null selection. Delete removes only the
     * stored row, so an instance already loaded stays mapped in this process and is simply not
     * loaded by later onCreate runs.
     */
    public static <T extends BaseDataProvider> void unregisterProvider(Context context, Class<T> providerClass) {
        context.getContentResolver().delete(DefaultDataProvider.buildUri(context, DefaultDataProvider.URI_PATH), null, new String[]{providerClass.getName()});
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // May return null when the URI falls through to the default provider.
        BaseDataProvider provider = getProviderForUri(uri);
        return provider.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        BaseDataProvider provider = getProviderForUri(uri);
        return provider.getType(uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        BaseDataProvider provider = getProviderForUri(uri);
        Uri newUri = null;
        // Only a DefaultDataProvider takes this branch, which reads the values as a registration
        // request rather than as data.
        if (provider instanceof DefaultDataProvider) {
            String name = values.getAsString(ProviderDatabaseHelper.COLUMN_NAME);
            // A name already stored hits the UNIQUE column and insertProvider swallows the error,
            // yet loadProvider still runs and its fresh instance replaces the map entries for its
            // paths.
            ProviderDatabaseHelper.getInstance(getContext()).insertProvider(name);
            loadProvider(name);
            // Returns the default path's URI, not a row URI, whether or not a row was added or the
            // class loaded.
            newUri = DefaultDataProvider.buildUri(getContext(), DefaultDataProvider.URI_PATH);
        } else {
            newUri = provider.insert(uri, values);
        }

        return newUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        BaseDataProvider provider = getProviderForUri(uri);
        int count = 0;
        if (provider instanceof DefaultDataProvider) {
            // Only selectionArgs[0] is read and the selection string is ignored; a null or empty
            // first argument deletes nothing.
            if (selectionArgs != null && !TextUtils.isEmpty(selectionArgs[0])) {
                String providerName = selectionArgs[0];
                ProviderDatabaseHelper.getInstance(getContext()).deleteProvider(providerName);
            }
        } else {
            count = provider.delete(uri, selection, selectionArgs);
        }
        // Stays 0 in the registration branch, even when a row was removed.
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        BaseDataProvider provider = getProviderForUri(uri);
        return provider.update(uri, values, selection, selectionArgs);
    }

    /**
     * An unmatched URI gives UriMatcher.NO_MATCH, which is -1 and never a key because stored codes
     * are non-negative; it falls back to defaultProvider, as does any matched code with no map
     * entry.
     */
    private BaseDataProvider getProviderForUri(Uri uri) {
        int code = uriMatcher.match(uri);
        BaseDataProvider provider = providersByCode.get(code);
        if (provider == null) {
            provider = defaultProvider;
        }
        return provider;
    }

    /**
     * Serves the reserved path "default" only as a registration channel: CommonDataProvider
     * intercepts its insert and delete, and its data methods return only null or 0.
     */
    @Keep
    private static class DefaultDataProvider extends BaseDataProvider {

        public static final String URI_PATH = "default";

        public DefaultDataProvider(Context context) {
            super(context);
        }

        @Override
        public String[] getContentPaths() {
            return new String[]{URI_PATH};
        }

        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            return null;
        }

        @Override
        public String getType(@NonNull Uri uri) {
            return null;
        }

        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Process-wide singleton over common_data.db, holding one row per registered provider class
     * name; the UNIQUE name column keeps names from repeating.
     */
    static class ProviderDatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "common_data.db";
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_NAME = "providers";
        private static final String COLUMN_ID = "_id";
        private static final String COLUMN_NAME = "_name";
        private static ProviderDatabaseHelper instance;
        private static final String[] columns = new String[]{COLUMN_ID, COLUMN_NAME};

        /**
         * Lets reads run together and makes writes exclusive, but only for calls made through this
         * helper within this process.
         */
        private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        private Lock readLock = lock.readLock();
        private Lock writeLock = lock.writeLock();

        public ProviderDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Double-checked lazy creation; the helper is built with the first caller's context, and
         * later contexts are ignored.
         */
        public static ProviderDatabaseHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (ProviderDatabaseHelper.class) {
                    if (instance == null) {
                        instance = new ProviderDatabaseHelper(context);
                    }
                }
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME + ";");
            StringBuilder sb = new StringBuilder();
            // Builds: CREATE TABLE providers(_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT NOT
            // NULL UNIQUE);
            sb.append("CREATE TABLE ")
                    .append(TABLE_NAME)
                    .append("(")
                    .append(COLUMN_ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(COLUMN_NAME)
                    .append(" TEXT NOT NULL UNIQUE);");
            db.execSQL(sb.toString());
        }

        /**
         * Empty, so raising DATABASE_VERSION would leave the existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public void insertProvider(String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }

            // Every exception is swallowed, including the constraint failure for a name already
            // stored, so callers cannot tell a new row from a duplicate or a failure.
            try {
                writeLock.lock();
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, name);
                db.insertOrThrow(TABLE_NAME, null, values);
            } catch (Exception e) {

            } finally {
                writeLock.unlock();
            }
        }

        public void deleteProvider(String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }

            // Unlike insertProvider, database exceptions reach the caller once the lock has been
            // released.
            try {
                writeLock.lock();
                SQLiteDatabase db = getWritableDatabase();
                String selection = COLUMN_NAME + "=?";
                db.delete(TABLE_NAME, selection, new String[]{name});

            } finally {
                writeLock.unlock();
            }
        }

        /**
         * Returns an empty list, never null, when there are no rows; null or empty names are
         * skipped and order is whatever the query returns.
         */
        public List<String> getProviderNames() {
            List<String> providerNames = new ArrayList<>();
            try {
                readLock.lock();
                SQLiteDatabase db = getReadableDatabase();
                Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                            if (!TextUtils.isEmpty(name)) {
                                providerNames.add(name);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } finally {
                readLock.unlock();
            }

            return providerNames;
        }

    }

}
