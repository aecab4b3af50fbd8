/*
 * In-memory form of one stored auto-track row. getArrayFromCursor reads the columns
 * AutoTrackDatabase queries, decrypting the content column, and closes the cursor; toData then
 * parses that decrypted JSON as AutoTrackEventData, fills device fields and serializes it again
 * for sending.
 */
package com.quavivik.journalbi.autotrack.journal.storage;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journal.center.core.CryptoUtils;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackEventData;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.restvolley.JsonUtils;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoTrackRecord implements Serializable {
    /* 数据id*/
    private long mId;

    /* 日志内容 */
    private String mContent;

    /* 创建时间 */
    private long mCreateTime;

    /* 修改时间 */
    private long mModifiedTime;

    /* 操作类型 */
    private int mActionType;

    /* 上传状态，0：没上传，1：上传成功 */
    private int mUploadStatus;

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public void setModifiedTime(long mModifiedTime) {
        this.mModifiedTime = mModifiedTime;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int mActionType) {
        this.mActionType = mActionType;
    }

    public int getUploadStatus() {
        return mUploadStatus;
    }

    public void setUploadStatus(int mUploadStatus) {
        this.mUploadStatus = mUploadStatus;
    }

    /**
     * These numbers are what the status column holds, so changing them changes which stored rows
     * the queries and deleteUploaded select.
     */
    public enum UploadStatus {
        NO_UPLOAD(0),
        UPLOADED(1);

        private int mValue;

        UploadStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Returns null for a null cursor and an empty list when the cursor has no rows; otherwise one
     * record per row, in cursor order.
     */
    public static CopyOnWriteArrayList<AutoTrackRecord> getArrayFromCursor(Cursor cursor) {
        CopyOnWriteArrayList<AutoTrackRecord> list = null;
        if (cursor != null) {
            list = new CopyOnWriteArrayList<>();
            AutoTrackRecord record = null;

            if (cursor.moveToFirst()) {
                do {
                    record = new AutoTrackRecord();
                    // Columns are looked up by name, so the cursor must come from a projection
                    // holding all six of them, such as AutoTrackDatabase's.
                    record.setId(cursor.getLong(cursor.getColumnIndex(AutoTrackDatabase.COLUMN_ID)));
                    record.setCreateTime(cursor.getLong(cursor.getColumnIndex(AutoTrackDatabase.COLUMN_CREATE_TIME)));
                    record.setModifiedTime(cursor.getLong(cursor.getColumnIndex(AutoTrackDatabase.COLUMN_LAST_MODIFIED)));
                    record.setUploadStatus(cursor.getInt(cursor.getColumnIndex(AutoTrackDatabase.COLUMN_STATUS)));
                    record.setActionType(cursor.getInt(cursor.getColumnIndex(AutoTrackDatabase.COLUMN_ACTION_TYPE)));

                    String temp = cursor.getString(cursor.getColumnIndex(AutoTrackDatabase.COLUMN_CONTENT));
                    // AutoTrackDatabase.insert stores the content encrypted; it is decrypted here
                    // so getContent holds plain JSON.
                    String content = CryptoUtils.AesCipher.decrypt(temp);
                    record.setContent(content);
                    list.add(record);
                } while (cursor.moveToNext());
            }
            // The cursor is closed here, so callers must not use it after this call.
            cursor.close();
        }
        return list;
    }

    /**
     * Parses the content as JSON, so it needs a record filled by getArrayFromCursor or one whose
     * content is already plain JSON.
     */
    public String toData(Context context) {
        AutoTrackEventData model = JsonUtils.fromJson(getContent(), AutoTrackEventData.class);
        if (null != model) {
            // The app key is filled only when missing, using the same MAC fallback as insert,
            // while device id, name and resolution are always overwritten with current values.
            if (TextUtils.isEmpty(model.getAppKey())) {
                model.setAppKey(DeviceInfo2.getMacAddress(context));
            }
            model.setDeviceID(DeviceInfo2.getDeviceId(context));
            model.setDeviceName(DeviceUtils.getDeviceName());
            model.setResolution(DeviceInfo2.getResolution().toString());
        }
        return JsonUtils.toJson(model);
    }
}
