/*
 * Routes preference reads and writes from any process through a content provider to the process
 * that owns the SharedPreferences objects. PreferenceClient encodes each call as an action name
 * plus preference name, key and value. Reads go out as a query whose selection args carry the
 * action, name, key and stringified default, and writes go out as an update with ContentValues.
 * PreferenceProvider decodes these and calls PreferenceStore, which caches a SharedPreferences and
 * editor pair per name, using the default preferences for an empty or null name. Reads return a
 * one-column cursor holding one string, which the client parses back to the requested type, while
 * listener registration skips the provider and goes to PreferenceStore in the calling process.
 */
package com.quavivik.common.preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavivik.common.BaseDataProvider;
import com.quavivik.common.CommonDataProvider;
import com.quavivik.common.sql.ContentValuesBuilder;
import com.quavivik.common.util.SerializationUtils;
import com.quavivik.common.util.StringParseUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import junit.framework.Assert;

/**
 * Reads and writes shared preferences through {@link PreferenceProvider}, so that all processes
 * see the same values.
 */
public class PreferenceClient {

    /**
     * Application context, kept instead of the caller's context so the singleton does not hold on
     * to an Activity; used to build the provider URI and to reach PreferenceStore for listeners.
     */
    private Context context;

    /**
     * Process-wide instance created on the first getInstance call; the context passed then is the
     * one kept, and contexts passed on later calls are ignored.
     */
    private static PreferenceClient instance;

    /**
     * Resolver from the application context; every read and write in this class goes through it to
     * PreferenceProvider.
     */
    ContentResolver resolver;

    /**
     * The null check runs once outside and once inside the class lock, so threads that race on the
     * first call still construct only one client.
     */
    public static PreferenceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceClient.class) {
                if (instance == null) {
                    instance = new PreferenceClient(context);
                }
            }
        }
        return instance;
    }

    private PreferenceClient(@NonNull Context context) {
        // Fails at once on a null context, before the context is used or the provider is
        // registered.
        Assert.assertNotNull(context);
        this.context = context.getApplicationContext();
        resolver = this.context.getContentResolver();
        // Runs once per process, because the constructor only runs when the singleton is first
        // built.
        CommonDataProvider.registerProvider(this.context, PreferenceProvider.class);
    }

    /**
     * The short overloads in this class pass a null preference name, which
     * PreferenceStore.getPrefs maps to the default shared preferences.
     */
    public boolean contains(String key) {
        return contains(null, key);
    }

    public boolean contains(String prefName, String key) {
        boolean result = false;
        try {
            // The four selection args line up with the four placeholders from buildSelection:
            // action, preference name, key, default. contains has no default to send, so the last
            // arg is null.
            Cursor c = resolver.query(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), null, buildSelection(), new String[] {
                    PreferenceProvider.ACTION_CONTAINS, prefName, key, null
            }, null);
            // The provider answers with booleanToString, which parseBooleanOrFalse turns back into
            // a boolean; if the query throws, result stays false.
            result = StringParseUtils.parseBooleanOrFalse(readStringFromCursor(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getInt(String key, int def) {
        return getInt(null, key, def);
    }

    public int getInt(String prefName, String key, int def) {
        try {
            // The default travels as text so the provider can hand it to SharedPreferences. For
            // example, with def 5 and a missing key, the provider replies "5" and the reply parses
            // back to 5.
            Cursor c = resolver.query(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), null, buildSelection(), new String[] {
                    PreferenceProvider.ACTION_GET_INT, prefName, key, StringParseUtils.intToString(def)
            }, null);
            return StringParseUtils.parseIntOrZero(readStringFromCursor(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the query or the parsing throws; the caller's default is then returned
        // unchanged.
        return def;
    }

    public long getLong(String key, long def) {
        return getLong(null, key, def);
    }

    public long getLong(String prefName, String key, long def) {
        try {
            // Same round trip as getInt, with the long default written by longToString and read
            // back by parseLongOrZero.
            Cursor c = resolver.query(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), null, buildSelection(), new String[] {
                    PreferenceProvider.ACTION_GET_LONG, prefName, key, StringParseUtils.longToString(def)
            }, null);
            return StringParseUtils.parseLongOrZero(readStringFromCursor(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public String getString(String key, String def) {
        return getString(null, key, def);
    }

    public String getString(String prefName, String key, String def) {
        try {
            // The default string is sent as it is, and the reply is already a string, so nothing
            // is converted in either direction.
            Cursor c = resolver.query(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), null, buildSelection(), new String[] {
                    PreferenceProvider.ACTION_GET_STRING, prefName, key, def
            }, null);
            return readStringFromCursor(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return getStringSet(null, key, def);
    }

    public Set<String> getStringSet(String prefName, String key, Set<String> def) {
        Set<String> result = def;
        try {
            // Selection args can only carry strings, so the default set is sent as JSON from
            // toJsonOrEmpty.
            Cursor c = resolver.query(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), null, buildSelection(), new String[] {
                    PreferenceProvider.ACTION_GET_STRING_SET, prefName, key, SerializationUtils.toJsonOrEmpty(def)
            }, null);
            // The provider replies with JSON of the stored or default set, which is parsed into a
            // HashSet. If anything throws first, result keeps the caller's def.
            result = SerializationUtils.fromJsonOrNull(readStringFromCursor(c), HashSet.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(null, key, def);
    }

    public boolean getBoolean(String prefName, String key, boolean def) {
        try {
            // The boolean default is stringified with booleanToString and parsed back on both
            // sides.
            Cursor c = resolver.query(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), null, buildSelection(), new String[] {
                    PreferenceProvider.ACTION_GET_BOOLEAN, prefName, key, StringParseUtils.booleanToString(def)
            }, null);
            return StringParseUtils.parseBooleanOrFalse(readStringFromCursor(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public float getFloat(String key, float def) {
        return getFloat(null, key, def);
    }

    public float getFloat(String prefName, String key, float def) {
        try {
            // The float default is stringified with floatToString; the reply parses through
            // parseFloatOrZero.
            Cursor c = resolver.query(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), null, buildSelection(), new String[] {
                    PreferenceProvider.ACTION_GET_FLOAT, prefName, key, StringParseUtils.floatToString(def)
            }, null);
            return StringParseUtils.parseFloatOrZero(readStringFromCursor(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public void putInt(String key, int value) {
        putInt(null, key, value);
    }

    public void putInt(String prefName, String key, int value) {
        // Each write packs action, preference name, key and typed value into ContentValues. The
        // provider's update reads the value back with the matching getAs method, here
        // getAsInteger.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_SET_INT)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).put(PreferenceProvider.COLUMN_KEY, key)
                .put(PreferenceProvider.COLUMN_VALUE, value).build();
        try {
            // Selection and args are null because update takes everything from the values. Any
            // exception is printed and swallowed, so a put never throws to the caller.
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putLong(String key, long value) {
        putLong(null, key, value);
    }

    public void putLong(String prefName, String key, long value) {
        // The long value is read back in the provider with getAsLong.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_SET_LONG)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).put(PreferenceProvider.COLUMN_KEY, key)
                .put(PreferenceProvider.COLUMN_VALUE, value).build();
        try {
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        putString(null, key, value);
    }

    public void putString(String prefName, String key, String value) {
        // The string value is read back in the provider with getAsString.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_SET_STRING)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).put(PreferenceProvider.COLUMN_KEY, key)
                .put(PreferenceProvider.COLUMN_VALUE, value).build();
        try {
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putStringSet(String key, Set<String> value) {
        putStringSet(null, key, value);
    }

    public void putStringSet(String prefName, String key, Set<String> value) {
        // The set is sent as a JSON string, and the provider parses it into a HashSet before
        // storing it.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_SET_STRING_SET)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).put(PreferenceProvider.COLUMN_KEY, key)
                .put(PreferenceProvider.COLUMN_VALUE, SerializationUtils.toJsonOrEmpty(value)).build();
        try {
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    public void putBoolean(String prefName, String key, boolean value) {
        // The boolean value is read back in the provider with getAsBoolean.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_SET_BOOLEAN)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).put(PreferenceProvider.COLUMN_KEY, key)
                .put(PreferenceProvider.COLUMN_VALUE, value).build();
        try {
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putFloat(String key, float value) {
        putFloat(null, key, value);
    }

    public void putFloat(String prefName, String key, float value) {
        // The float value is read back in the provider with getAsFloat.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_SET_FLOAT)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).put(PreferenceProvider.COLUMN_KEY, key)
                .put(PreferenceProvider.COLUMN_VALUE, value).build();
        try {
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        remove(null, key);
    }

    public void remove(String prefName, String key) {
        // Remove carries no value column; the provider uses only the name and key.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_REMOVE)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).put(PreferenceProvider.COLUMN_KEY, key).build();
        try {
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        clear(null);
    }

    public void clear(String prefName) {
        // With a null name this clears the default shared preferences in the provider's process.
        ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_CLEAR)
                .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).build();
        try {
            resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerListener(null, listener);
    }

    public void registerListener(String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is attached to the SharedPreferences object in the calling process, not
        // passed through the provider.
        PreferenceStore.getInstance(context).registerListener(prefName, listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        unregisterListener(null, listener);
    }

    public void unregisterListener(String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceStore.getInstance(context).unregisterListener(prefName, listener);
    }

    /**
     * Drops the cached preferences for the given name in the providing process.
     */
    public void close(String prefName) {
        // An empty name is skipped because the default preferences are not held in the named
        // cache, and evict ignores such names as well.
        if (!TextUtils.isEmpty(prefName)) {
            ContentValues values = ContentValuesBuilder.create().put(PreferenceProvider.COLUMN_ACTION, PreferenceProvider.ACTION_CLOSE)
                    .put(PreferenceProvider.COLUMN_PREF_NAME, prefName).build();
            try {
                resolver.update(PreferenceProvider.buildUri(context, PreferenceProvider.URI_PATH), values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds "_action=? AND _pref_name=? AND _key=? AND _def_value=?". The provider's query splits
     * this text to learn which column each selection arg belongs to, so this order must match the
     * order of the args in every read.
     */
    private String buildSelection() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(PreferenceProvider.COLUMN_ACTION).append("=? AND ").append(PreferenceProvider.COLUMN_PREF_NAME).append("=? AND ")
                .append(PreferenceProvider.COLUMN_KEY).append("=? AND ").append(PreferenceProvider.COLUMN_DEF_VALUE).append("=?");
        return buffer.toString();
    }

    /**
     * Reads column 0 of the first row and closes the cursor; a null cursor yields null.
     */
    private String readStringFromCursor(Cursor c) {
        String result = null;
        if (c != null) {
            c.moveToFirst();
            result = c.getString(0);
            c.close();
        }
        return result;
    }

    /**
     * Serves preference reads through {@link #query} and writes through {@link #update}.
     */
    @Keep
    public static class PreferenceProvider extends BaseDataProvider {

        /**
         * Read actions travel as the first selection arg, and query switches on these exact
         * strings.
         */
        public static final String ACTION_CONTAINS = "contains";

        public static final String ACTION_GET_INT = "getInt";

        public static final String ACTION_GET_LONG = "getLong";

        public static final String ACTION_GET_STRING = "getString";

        public static final String ACTION_GET_STRING_SET = "getStringSet";

        public static final String ACTION_GET_BOOLEAN = "getBoolean";

        public static final String ACTION_GET_FLOAT = "getFloat";

        /**
         * Write actions travel in COLUMN_ACTION of the ContentValues, and update switches on these
         * exact strings.
         */
        public static final String ACTION_SET_INT = "putInt";

        public static final String ACTION_SET_LONG = "putLong";

        public static final String ACTION_SET_STRING = "putString";

        public static final String ACTION_SET_STRING_SET = "putStringSet";

        public static final String ACTION_SET_BOOLEAN = "putBoolean";

        public static final String ACTION_SET_FLOAT = "putFloat";

        public static final String ACTION_REMOVE = "remove";

        public static final String ACTION_CLEAR = "clear";

        public static final String ACTION_CLOSE = "close";

        /**
         * Column names appear both in the selection text from buildSelection and as ContentValues
         * keys.
         */
        public static final String COLUMN_ACTION = "_action";

        public static final String COLUMN_PREF_NAME = "_pref_name";

        public static final String COLUMN_KEY = "_key";

        public static final String COLUMN_DEF_VALUE = "_def_value";

        /**
         * Carries the value in writes and names the single column of the cursor that query
         * returns.
         */
        public static final String COLUMN_VALUE = "_value";

        /**
         * Same order as buildSelection; query uses only its length, as the initial capacity of the
         * column map.
         */
        public static final String[] COLUMNS = {
                COLUMN_ACTION, COLUMN_PREF_NAME, COLUMN_KEY, COLUMN_DEF_VALUE
        };

        /**
         * Serves both as the provider's content path and as the path the client passes to
         * buildUri.
         */
        public static final String URI_PATH = "com.quavivik.common.preferences";

        public PreferenceProvider(Context context) {
            super(context);
        }

        @Override
        public String[] getContentPaths() {
            return new String[] {
                    URI_PATH
            };
        }

        @Override
        public String getType(@NonNull Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
                @Nullable String sortOrder) {
            // The reply cursor has the single column COLUMN_VALUE; an empty selection returns it
            // with no rows.
            MatrixCursor cursor = new MatrixCursor(new String[] {
                    PreferenceProvider.COLUMN_VALUE
            });
            if (!TextUtils.isEmpty(selection)) {
                // Collect the columns named in the selection, then bind the arguments to them in order
                Map<String, String> colValMap = new LinkedHashMap<String, String>(COLUMNS.length, 1, true);
                // For the client's selection this gives four segments such as "_action=?"; each
                // maps a column name to the placeholder "?", in the order they appear.
                String[] segments = selection.split(" AND ");
                if (segments != null) {
                    for (String segment : segments) {
                        String[] kv = segment.split("=");
                        if (kv != null && kv.length > 1) {
                            colValMap.put(kv[0].trim(), kv[1].trim());
                        }
                    }
                }
                if (selectionArgs != null) {
                    // The entries are copied to an array so that the i-th arg binds to the i-th
                    // column in the selection. For example, args {"getInt", null, "count", "5"}
                    // give action getInt, name null, key count and def "5".
                    Map.Entry[] entries = colValMap.entrySet().toArray(new Map.Entry[colValMap.entrySet().size()]);
                    for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
                        String arg = selectionArgs[entryIndex];
                        // The literal strings "null" and "NULL" become real nulls, so such a name
                        // reaches the default preferences.
                        if ("null".equals(arg) || "NULL".equals(arg)) {
                            arg = null;
                        }
                        entries[entryIndex].setValue(arg);
                    }
                }
                String action = colValMap.get(PreferenceProvider.COLUMN_ACTION);
                String prefName = colValMap.get(PreferenceProvider.COLUMN_PREF_NAME);
                String key = colValMap.get(PreferenceProvider.COLUMN_KEY);
                String def = colValMap.get(PreferenceProvider.COLUMN_DEF_VALUE);
                String result = null;
                // An action not listed here leaves result null, and a row holding null is still
                // added.
                switch (action) {
                    case ACTION_CONTAINS:
                        result = StringParseUtils.booleanToString(PreferenceStore.getInstance(mContext).contains(prefName, key));
                        break;
                    case ACTION_GET_INT:
                        // The text default is parsed back to an int, the stored value or default
                        // is read, and the result is turned into a string again for the cursor.
                        result = StringParseUtils.intToString(PreferenceStore.getInstance(mContext).getInt(prefName, key,
                                StringParseUtils.parseIntOrZero(def)));
                        break;
                    case ACTION_GET_LONG:
                        result = StringParseUtils.longToString(PreferenceStore.getInstance(mContext).getLong(prefName, key,
                                StringParseUtils.parseLongOrZero(def)));
                        break;
                    case ACTION_GET_STRING:
                        result = PreferenceStore.getInstance(mContext).getString(prefName, key, def);
                        break;
                    case ACTION_GET_STRING_SET:
                        // The JSON default is parsed into a HashSet before it goes to
                        // getStringSet, and the returned set is serialized back to JSON.
                        result = SerializationUtils.toJsonOrEmpty(PreferenceStore.getInstance(mContext).getStringSet(prefName, key,
                                (Set<String>)SerializationUtils.fromJsonOrNull(def, HashSet.class)));
                        break;
                    case ACTION_GET_BOOLEAN:
                        result = StringParseUtils.booleanToString(PreferenceStore.getInstance(mContext).getBoolean(prefName, key,
                                StringParseUtils.parseBooleanOrFalse(def)));
                        break;
                    case ACTION_GET_FLOAT:
                        result = StringParseUtils.floatToString(PreferenceStore.getInstance(mContext).getFloat(prefName, key,
                                StringParseUtils.parseFloatOrZero(def)));
                        break;
                }
                // Exactly one row is added for any non-empty selection; the client reads its first
                // column.
                cursor.addRow(new Object[] {
                        result
                });
            }
            return cursor;
        }

        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            // Writes go through update only; insert stores nothing and returns null.
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            // Removal goes through update with ACTION_REMOVE; delete does nothing and returns 0.
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            // Everything comes from the values, and the selection and its args are ignored.
            String action = values.getAsString(PreferenceProvider.COLUMN_ACTION);
            String prefName = values.getAsString(PreferenceProvider.COLUMN_PREF_NAME);
            String key = values.getAsString(PreferenceProvider.COLUMN_KEY);
            switch (action) {
                case ACTION_SET_INT:
                    // getAsInteger returns an Integer, which is unboxed for the store call.
                    PreferenceStore.getInstance(mContext).putInt(prefName, key, values.getAsInteger(PreferenceProvider.COLUMN_VALUE));
                    break;
                case ACTION_SET_LONG:
                    PreferenceStore.getInstance(mContext).putLong(prefName, key, values.getAsLong(PreferenceProvider.COLUMN_VALUE));
                    break;
                case ACTION_SET_STRING:
                    PreferenceStore.getInstance(mContext).putString(prefName, key, values.getAsString(PreferenceProvider.COLUMN_VALUE));
                    break;
                case ACTION_SET_STRING_SET:
                    // The JSON string from the client is parsed into a HashSet before it is
                    // stored.
                    PreferenceStore.getInstance(mContext).putStringSet(prefName, key,
                            (Set<String>)SerializationUtils.fromJsonOrNull(values.getAsString(PreferenceProvider.COLUMN_VALUE), HashSet.class));
                    break;
                case ACTION_SET_BOOLEAN:
                    PreferenceStore.getInstance(mContext).putBoolean(prefName, key, values.getAsBoolean(PreferenceProvider.COLUMN_VALUE));
                    break;
                case ACTION_SET_FLOAT:
                    PreferenceStore.getInstance(mContext).putFloat(prefName, key, values.getAsFloat(PreferenceProvider.COLUMN_VALUE));
                    break;
                case ACTION_REMOVE:
                    PreferenceStore.getInstance(mContext).remove(prefName, key);
                    break;
                case ACTION_CLEAR:
                    PreferenceStore.getInstance(mContext).clear(prefName);
                    break;
                case ACTION_CLOSE:
                    // Only the cached holder is dropped; the next getPrefs for this name builds a
                    // new holder from context.getSharedPreferences.
                    PreferenceStore.getInstance(mContext).evict(prefName);
                    break;
            }
            // Returns 0 whatever action ran.
            return 0;
        }
    }

    /**
     * Pairs a SharedPreferences object with one editor that is created once and reused for every
     * write to that name.
     */
    private static class SharedPrefsHolder {

        SharedPreferences preferences;

        SharedPreferences.Editor editor;

        public SharedPrefsHolder(SharedPreferences preferences, SharedPreferences.Editor editor) {
            // Both parts are checked for null when the holder is built.
            Assert.assertNotNull(preferences);
            Assert.assertNotNull(editor);
            this.preferences = preferences;
            this.editor = editor;
        }
    }

    private static class PreferenceStore {

        /**
         * One store per process, shared by the provider and by listener calls from the client.
         */
        private static PreferenceStore instance;

        private Context context;

        /**
         * Holders for named preferences, keyed by name; the default holder is kept apart in
         * defaultPrefs and is never evicted.
         */
        private Map<String, SharedPrefsHolder> prefsCache = new ConcurrentHashMap<>();

        /**
         * Holder for the default shared preferences, built in the constructor, so it exists before
         * any call.
         */
        private SharedPrefsHolder defaultPrefs;

        /**
         * The store keeps whichever context first reaches getInstance: mContext in the provider,
         * or the client's application context when a listener is registered first.
         */
        private PreferenceStore(@NonNull Context context) {
            Assert.assertNotNull(context);
            this.context = context;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            defaultPrefs = new SharedPrefsHolder(preferences, preferences.edit());
        }

        public static PreferenceStore getInstance(Context context) {
            if (instance == null) {
                // Locks PreferenceClient.class, the same lock the client's getInstance uses.
                synchronized (PreferenceClient.class) {
                    if (instance == null) {
                        instance = new PreferenceStore(context);
                    }
                }
            }
            return instance;
        }

        // An empty name means the default shared preferences
        private SharedPrefsHolder getPrefs(String prefName) {
            // Starts from the default holder, which is returned for a null or empty name.
            SharedPrefsHolder prefs = defaultPrefs;
            if (!TextUtils.isEmpty(prefName)) {
                prefs = prefsCache.get(prefName);
                if (prefs == null) {
                    // The first use of a name opens that file in private mode and caches its
                    // holder; later calls reuse the same holder and editor.
                    SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                    prefs = new SharedPrefsHolder(preferences, preferences.edit());
                    prefsCache.put(prefName, prefs);
                }
            }
            return prefs;
        }

        public boolean contains(String key) {
            return contains(null, key);
        }

        public boolean contains(String prefName, String key) {
            return getPrefs(prefName).preferences.contains(key);
        }

        public int getInt(String key, int def) {
            return getInt(null, key, def);
        }

        public int getInt(String prefName, String key, int def) {
            return getPrefs(prefName).preferences.getInt(key, def);
        }

        public long getLong(String key, long def) {
            return getLong(null, key, def);
        }

        public long getLong(String prefName, String key, long def) {
            return getPrefs(prefName).preferences.getLong(key, def);
        }

        public String getString(String key, String def) {
            return getString(null, key, def);
        }

        public String getString(String prefName, String key, String def) {
            return getPrefs(prefName).preferences.getString(key, def);
        }

        public Set<String> getStringSet(String key, Set<String> def) {
            return getStringSet(null, key, def);
        }

        public Set<String> getStringSet(String prefName, String key, Set<String> def) {
            return getPrefs(prefName).preferences.getStringSet(key, def);
        }

        public boolean getBoolean(String key, boolean def) {
            return getBoolean(null, key, def);
        }

        public boolean getBoolean(String prefName, String key, boolean def) {
            return getPrefs(prefName).preferences.getBoolean(key, def);
        }

        public float getFloat(String key, float def) {
            return getFloat(null, key, def);
        }

        public float getFloat(String prefName, String key, float def) {
            return getPrefs(prefName).preferences.getFloat(key, def);
        }

        public void putInt(String key, int value) {
            putInt(null, key, value);
        }

        public void putInt(String prefName, String key, int value) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // no success result reaches the caller.
            getPrefs(prefName).editor.putInt(key, value).apply();
        }

        public void putLong(String key, long value) {
            putLong(null, key, value);
        }

        public void putLong(String prefName, String key, long value) {
            getPrefs(prefName).editor.putLong(key, value).apply();
        }

        public void putString(String key, String value) {
            putString(null, key, value);
        }

        public void putString(String prefName, String key, String value) {
            getPrefs(prefName).editor.putString(key, value).apply();
        }

        public void putStringSet(String key, Set<String> values) {
            putStringSet(null, key, values);
        }

        public void putStringSet(String prefName, String key, Set<String> values) {
            // The set passed in is handed straight to the editor.
            getPrefs(prefName).editor.putStringSet(key, values).apply();
        }

        public void putBoolean(String key, boolean value) {
            putBoolean(null, key, value);
        }

        public void putBoolean(String prefName, String key, boolean value) {
            getPrefs(prefName).editor.putBoolean(key, value).apply();
        }

        public void putFloat(String key, float value) {
            putFloat(null, key, value);
        }

        public void putFloat(String prefName, String key, float value) {
            getPrefs(prefName).editor.putFloat(key, value).apply();
        }

        public void remove(String key) {
            remove(null, key);
        }

        public void remove(String prefName, String key) {
            // Removes the key from this preference file only.
            getPrefs(prefName).editor.remove(key).apply();
        }

        public void clear() {
            clear(null);
        }

        public void clear(String prefName) {
            // Removes every key in the chosen preference file, the default file when the name is
            // empty.
            getPrefs(prefName).editor.clear().apply();
        }

        public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
            registerListener(null, listener);
        }

        public void registerListener(String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
            // Attaches to the holder's SharedPreferences, so a name that has not been opened yet
            // is opened and cached here.
            getPrefs(prefName).preferences.registerOnSharedPreferenceChangeListener(listener);
        }

        public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
            unregisterListener(null, listener);
        }

        public void unregisterListener(String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
            // Looks up the same holder as registerListener, so the name must match the one used
            // when registering.
            getPrefs(prefName).preferences.unregisterOnSharedPreferenceChangeListener(listener);
        }

        public void evict(String prefName) {
            if (!TextUtils.isEmpty(prefName)) {
                // Only named entries are removed; the default holder stays.
                prefsCache.remove(prefName);
            }
        }
    }
}
