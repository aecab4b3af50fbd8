/*
 * Opens the message box SQLite database at schema version 1 and creates the box table the first
 * time the database is opened.
 */
package com.quavivik.msgbox.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "msg_box_db";

    /**
     * Padded with spaces on both sides so SQL fragments can be joined to it without extra
     * separators.
     */
    public static final String BOX_TABLE = " HJ_MESSAGE_BOX ";

    public static final String TYPE_TABLE = " HJ_MESSAGE_TYPE ";

    public static final String CREATE_TYPE_TABLE_SQL = "create table " + TYPE_TABLE + " (_id integer primary key autoincrement not null, " +
            "type_id integer, " +
            "user_id integer, " +
            "type_name text not null, " +
            "icon_url text, " +
            "has_new integer";

    /**
     * The column order matters: MessageDao and MessageBoxManager read cursor columns by index. For
     * example, index 4 is title, 9 is create_time and 11 is is_read.
     */
    public static final String CREATE_BOX_TABLE_SQL = " create table " + BOX_TABLE + " (_id integer primary key autoincrement not null, " +
            "type_id integer, " +
            "user_id integer, " +
            "msg_id integer, " +
            "title text not null, " +
            "description text, " +
            "scheme text, " +
            "image_url text, " +
            "content text, " +
            "create_time datetime not null, " +
            "expired_time datetime, " +
            "is_read integer, " +
            "is_delete integer)";

    public DatabaseHelper(Context context) {
        // Version 1 is passed here; SQLiteOpenHelper calls onUpgrade only when this number is
        // higher than the stored one.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BOX_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
