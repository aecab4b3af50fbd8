/*
 * Holds one stored journal row after decryption and turns it into the JSON sent for upload.
 * getArrayFromCursor reads rows from a cursor over AnalyticsDbHelper's columns, decrypts the
 * content and skips rows that fail. toData then parses the content into the upload model for its
 * action type and refreshes device fields from the current device before serializing. UploadState
 * supplies the status numbers the helper writes and filters on.
 */
package com.quavivik.journalbi.journal.storage;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journal.center.core.CryptoUtils;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.model.upload.BIActivityLogData;
import com.quavivik.journalbi.journal.model.upload.BIClientData;
import com.quavivik.journalbi.journal.model.upload.BIErrorLogData;
import com.quavivik.journalbi.journal.model.upload.BIEventData;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;
import com.quavivik.restvolley.JsonUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class BILogEntry implements Serializable {
    private long mId;
    private String mContent;
    /**
     * Read with getLong from a TEXT column, which SQLite converts from the stored digits.
     */
    private long mCreateTime;
    private long mModifiedTime;
    /**
     * Numeric LogType value; toData maps it back with LogType.to.
     */
    private int mActionType;
    private int mUploadStatus;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        mModifiedTime = modifiedTime;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    public int getUploadStatus() {
        return mUploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        mUploadStatus = uploadStatus;
    }

    public enum UploadState {
        /**
         * These numbers are what the status column holds: insertLog writes 0 and deleteUploaded
         * removes rows holding 1.
         */
        NO_UPLOAD(0), UPLOADED(1);

        private int mValue;

        UploadState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public static CopyOnWriteArrayList<BILogEntry> getArrayFromCursor(Cursor cursor) {
        // A null cursor gives null; a cursor with no rows gives an empty list.
        CopyOnWriteArrayList<BILogEntry> results = null;
        if (cursor != null) {
            results = new CopyOnWriteArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        BILogEntry entry = new BILogEntry();
                        // getColumnIndex returns -1 for a column missing from the query, which
                        // makes the getter throw; the catch below then skips just this row.
                        entry.setId(cursor.getLong(cursor.getColumnIndex(AnalyticsDbHelper.ID_COLUMN)));
                        entry.setCreateTime(cursor.getLong(cursor.getColumnIndex(AnalyticsDbHelper.CREATE_TIME_COLUMN)));
                        entry.setModifiedTime(cursor.getLong(cursor.getColumnIndex(AnalyticsDbHelper.LAST_MODIFIED_COLUMN)));
                        entry.setUploadStatus(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.STATUS_COLUMN)));
                        entry.setActionType(cursor.getInt(cursor.getColumnIndex(AnalyticsDbHelper.ACTION_TYPE_COLUMN)));
                        // Content is decrypted here, so getContent returns plain JSON; any
                        // exception while decrypting also lands in the catch and drops the row.
                        entry.setContent(CryptoUtils.AesCipher.decrypt(cursor.getString(cursor.getColumnIndex(AnalyticsDbHelper.CONTENT_COLUMN))));
                        results.add(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // Logs the cursor's column names to help trace a schema mismatch; a
                            // failure here is ignored so the loop goes on.
                            Log.i("BIData", "columnNames:" + Arrays.toString(cursor.getColumnNames()));
                        } catch (Exception e1) {

                        }
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed here, so callers must not use it afterwards.
            cursor.close();
        }
        return results;
    }

    /**
     * Reads the device id, name, resolution and fallback app key fresh on each call, using the
     * given context.
     */
    public String toData(Context ctx) {
        String json = "";
        // Action types without a case, meaning any other than CLIENT, ACTIVITY, EVENT, ERROR and
        // UPLOAD_FILE, return the empty string.
        switch (LogType.to(getActionType())) {
            case CLIENT:
                final BIClientData clientLog = JsonUtils.fromJson(getContent(), BIClientData.class);
                if (clientLog != null) {
                    // Each case fills in the app key only when it is empty, but always overwrites
                    // device id, name and resolution. If parsing yields null, that null goes to
                    // toJson without being filled.
                    if (TextUtils.isEmpty(clientLog.getAppKey())) {
                        clientLog.setAppKey(DeviceInfo2.getMacAddress(ctx));
                    }
                    clientLog.setDeviceID(DeviceInfo2.getDeviceId(ctx));
                    clientLog.setDeviceName(DeviceUtils.getDeviceName());
                    clientLog.setResolution(DeviceInfo2.getResolution().toString());
                }
                json = JsonUtils.toJson(clientLog);
                break;
            case ACTIVITY:
                final BIActivityLogData actLog = JsonUtils.fromJson(getContent(), BIActivityLogData.class);
                if (actLog != null) {
                    if (TextUtils.isEmpty(actLog.getAppKey())) {
                        actLog.setAppKey(DeviceInfo2.getMacAddress(ctx));
                    }
                    actLog.setDeviceID(DeviceInfo2.getDeviceId(ctx));
                    actLog.setDeviceName(DeviceUtils.getDeviceName());
                    actLog.setResolution(DeviceInfo2.getResolution().toString());
                }
                json = JsonUtils.toJson(actLog);
                break;
            case EVENT:
                final BIEventData eventLog = JsonUtils.fromJson(getContent(), BIEventData.class);
                if (eventLog != null) {
                    if (TextUtils.isEmpty(eventLog.getAppKey())) {
                        eventLog.setAppKey(DeviceInfo2.getMacAddress(ctx));
                    }
                    eventLog.setDeviceID(DeviceInfo2.getDeviceId(ctx));
                    eventLog.setDeviceName(DeviceUtils.getDeviceName());
                    eventLog.setResolution(DeviceInfo2.getResolution().toString());
                }
                json = JsonUtils.toJson(eventLog);
                break;
            case ERROR:
                final BIErrorLogData errorLog = JsonUtils.fromJson(getContent(), BIErrorLogData.class);
                if (errorLog != null) {
                    if (TextUtils.isEmpty(errorLog.getAppKey())) {
                        errorLog.setAppKey(DeviceInfo2.getMacAddress(ctx));
                    }
                    errorLog.setDeviceID(DeviceInfo2.getDeviceId(ctx));
                    errorLog.setDeviceName(DeviceUtils.getDeviceName());
                    errorLog.setResolution(DeviceInfo2.getResolution().toString());
                }
                json = JsonUtils.toJson(errorLog);
                break;
            case UPLOAD_FILE:
                final BIUploadFileData uploadLog = JsonUtils.fromJson(getContent(), BIUploadFileData.class);
                if (uploadLog != null) {
                    if (TextUtils.isEmpty(uploadLog.getAppKey())) {
                        uploadLog.setAppKey(DeviceInfo2.getMacAddress(ctx));
                    }
                    uploadLog.setDeviceID(DeviceInfo2.getDeviceId(ctx));
                    uploadLog.setDeviceName(DeviceUtils.getDeviceName());
                    uploadLog.setResolution(DeviceInfo2.getResolution().toString());
                    // The stored file path is cleared, so it does not go out with this payload.
                    uploadLog.setFilePath(null);
                }
                json = JsonUtils.toJson(uploadLog);
                break;

            default:
                break;
        }
        return json;
    }
}
