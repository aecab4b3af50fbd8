/*
 * Reads and writes the message box table through one DatabaseHelper. Message objects are written
 * with bound string arguments: booleans as 1 or 0, timestamps as their text form and a missing
 * expiry as an empty string. cursorToList turns rows back into Message objects by column index.
 * Most write methods close the database afterwards and report failure by returning false rather
 * than throwing, while rawQuery and insertValues leave it open.
 */
package com.quavivik.msgbox.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息的CRUD操作接口
 */
public class MessageDao {

    private final DatabaseHelper helper;

    public MessageDao(Context context) {
        this.helper = new DatabaseHelper(context);
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    public boolean insertMessage(Message msg) {
        boolean succ = false;

        if (msg != null) {
            try {
                // A null expiry is stored as an empty string, which is the value the unexpired
                // filter in MessageBoxManager tests for.
                String content = msg.getExpiredTime() == null ? "" : msg.getExpiredTime().toString();
                SQLiteDatabase db = helper.getWritableDatabase();

                // Every value is bound as a string, so is_read and is_delete hold 1 or 0, and
                // create_time holds Timestamp text that cursorToList parses back.
                db.execSQL("insert into " + DatabaseHelper.BOX_TABLE + "(type_id, user_id, msg_id, title, description, scheme, image_url, content, create_time, expired_time, is_read, is_delete)values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new String[]{"" + msg.getTypeId(),
                                "" + msg.getUserId(), "" + msg.getMsgId(), msg.getTitle(),
                                msg.getDescription(), msg.getScheme(), msg.getImageUrl(),
                                msg.getContent(), msg.getCreateTime().toString(), content,
                                msg.isRead() ? "1" : "0", msg.isDeleted() ? "1" : "0"});
                db.close();
                // Reached only if execSQL did not throw. Any exception, such as one from a null
                // create time, is swallowed and leaves the result false.
                succ = true;
            } catch (Exception e) { }
        }

        return succ;
    }

    public long insertValues(ContentValues values) {
        assert values != null;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails; the database is left
        // open.
        return db.insert(DatabaseHelper.BOX_TABLE, null, values);
    }

    public boolean saveMessage(Message msg) {
        boolean succ = false;

        if (msg != null) {
            // An id of 0 marks a message that has not been stored, so a new autoincrement row is
            // inserted. Otherwise replace into overwrites the row with that _id, or inserts it if
            // that row is absent.
            if (msg.getId() == 0) {
                succ = insertMessage(msg);
            } else {
                try {
                    String content = msg.getExpiredTime() == null ? "" : msg.getExpiredTime().toString();

                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.execSQL("replace into " + DatabaseHelper.BOX_TABLE + "(_id, type_id, user_id, msg_id, title, description, scheme, image_url, content, create_time, expired_time, is_read, is_delete) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new String[]{"" + msg.getId(),
                                    "" + msg.getTypeId(), "" + msg.getUserId(), "" + msg.getMsgId(),
                                    msg.getTitle(), msg.getDescription(), msg.getScheme(),
                                    msg.getImageUrl(), msg.getContent(), msg.getCreateTime().toString(),
                                    content, msg.isRead() ? "1" : "0", msg.isDeleted() ? "1" : "0"});
                    db.close();
                    succ = true;
                } catch (Exception e) {
                }
            }
        }

        return succ;
    }

    public void deleteById(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from " + DatabaseHelper.BOX_TABLE + " where _id=?",
                new Integer[]{id});
        db.close();
    }

    public boolean updateMessage(Message msg) {
        boolean succ = false;

        if (msg != null) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String content = msg.getExpiredTime() == null ? "" : msg.getExpiredTime().toString();

                db.execSQL("update " + DatabaseHelper.BOX_TABLE + " set type_id=?, user_id=?, msg_id=?, title=?, description=?, scheme=?, image_url=?, content=?, create_time=?, expired_time=?, is_read=?, is_delete=? where _id=?",
                        new String[]{"" + msg.getTypeId(),
                                "" + msg.getUserId(), "" + msg.getMsgId(), msg.getTitle(),
                                msg.getDescription(), msg.getScheme(), msg.getImageUrl(),
                                msg.getContent(), msg.getCreateTime().toString(), content,
                                msg.isRead() ? "1" : "0", msg.isDeleted() ? "1" : "0", "" + msg.getId()});
                db.close();
                succ = true;
            } catch (Exception e) { }
        }
        return succ;
    }

    public void updateWhere(String where) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The argument is appended right after the table name and must start with set, e.g. set
        // is_read=1, optionally followed by a where part.
        db.execSQL("update " + DatabaseHelper.BOX_TABLE + where);
        db.close();
    }

    public List<Message> queryWhere(String where) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The fragment must begin with a keyword such as where or order; an empty string returns
        // every row.
        Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.BOX_TABLE + where, null);
        List<Message> list = cursorToList(cursor);

        if(! cursor.isClosed()) {
            cursor.close();
        }

        db.close();
        return list;
    }

    private List<Message> cursorToList(Cursor cursor) {
        Message msg;
        List<Message> list = new ArrayList<Message>();

        for(cursor.moveToFirst(); ! cursor.isAfterLast(); cursor.moveToNext()) {
            // The constructor receives the user_id and title columns, indexes 2 and 4.
            msg = new Message(cursor.getInt(2), cursor.getString(4));
            msg.setId(cursor.getInt(0));
            msg.setTypeId(cursor.getInt(1));
            msg.setMsgId(cursor.getInt(3));

            msg.setDescription(cursor.getString(5));
            msg.setScheme(cursor.getString(6));
            msg.setImageUrl(cursor.getString(7));
            msg.setContent(cursor.getString(8));

            try {
                msg.setCreateTime(Timestamp.valueOf(cursor.getString(9)));
            }
            catch (Exception e) {
                // A create time that cannot be parsed falls back to the current time instead of
                // failing the whole list.
                msg.setCreateTime(new Timestamp(System.currentTimeMillis()));
            }

            try {
                msg.setExpiredTime(Timestamp.valueOf(cursor.getString(10)));
            }
            catch (Exception e) {
                // The empty string stored for no expiry fails to parse and ends up as null,
                // matching what was written.
                msg.setExpiredTime(null);
            }

            msg.setRead(cursor.getInt(11) == 0 ? false : true);
            msg.setDeleted(cursor.getInt(12) == 0 ? false : true);
            list.add(msg);
        }

        return list;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The database is not closed here because the returned cursor still reads from it.
        return db.rawQuery(sql, selectionArgs);
    }

    public void replaceAll(List<Message> list) {
        if (list != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // All rows for all users are deleted before the list is inserted, and a message that
            // fails to insert is skipped without notice. A null list deletes nothing.
            db.execSQL("delete from " + DatabaseHelper.BOX_TABLE);

            for (Message msg : list) {
                insertMessage(msg);
            }

            db.close();
        }
    }

    public void close() {
        helper.close();
    }
}
