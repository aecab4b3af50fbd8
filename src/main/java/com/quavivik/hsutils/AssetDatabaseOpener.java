/*
 * Opens an SQLite database file from the app's database directory, first creating it from the
 * asset of the same name when the file is not there yet. Both open methods share that copy step
 * and differ only in the open flag. They are synchronized on the opener, so two threads using one
 * instance cannot copy at the same time.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetDatabaseOpener {
    private Context context;
    private String databaseName;

    public AssetDatabaseOpener(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    /**
     * Once the file exists it is opened as it is, so a changed asset never replaces a database
     * already on the device.
     */
    public synchronized SQLiteDatabase openReadWrite() {
        File file = context.getDatabasePath(databaseName);
        if (file != null && !file.exists()) {
            try {
                copyDatabaseFromAssets(file);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized SQLiteDatabase openReadOnly() {
        File file = context.getDatabasePath(databaseName);
        if (file != null && !file.exists()) {
            try {
                copyDatabaseFromAssets(file);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    /**
     * The asset is looked up under the database name itself, so the asset and the database file
     * must have the same name.
     */
    private void copyDatabaseFromAssets(File file) throws IOException {
        InputStream mInput = context.getAssets().open(databaseName);
        FileUtil.writeStreamToFile(file, mInput);
        mInput.close();
    }

}
