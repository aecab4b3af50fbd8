/*
 * Front end for a per-user message inbox kept in SQLite through MessageDao. One shared instance
 * holds the DAO, the application context, and the list and detail Activity classes that the intent
 * builders target. Queries drop deleted and expired rows for a user and return either Message
 * lists or raw cursors. The cursor path is flattened into a JSON reply with one fixed system
 * category. Adding a message sends the ACTION_ADD_MESSAGE broadcast so listeners can refresh.
 */
package com.quavivik.msgbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.msgbox.a.DatabaseHelper;
import com.quavivik.msgbox.a.MessageDao;
import com.quavivik.msgbox.domain.Message;
import com.quavivik.msgbox.domain.Message2;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxManager {
    public final static int STATUS_OK = 0;
    public final static String SUCCESS_MESSAGE = "操作成功";

    public final static String EXTRA_MESSAGE = " data_message_key ";
    public final static String EXTRA_USER_ID = " userid_key ";

    public final static String ACTION_ADD_MESSAGE = " msgcenter_add_message ";

    public final static String SYSTEM_ICON_URL = "http://static.example/mobile/image/message_hj.png";
    public final static int SYSTEM_TYPE_ID = 100;
    public final static String SYSTEM_TYPE_NAME = "系统通知";

    private static MessageBoxManager instance = null;

    private MessageDao dao;
    private Context appContext;
    private Class<? extends Activity> listActivity;
    private Class<? extends Activity> detailActivity;
    /**
     * Appended directly after the table name, so it needs its leading space; callers append the
     * user id and may add ordering. A row counts as unexpired when expired_time is the empty
     * string the DAO stores for no expiry, or is later than local now.
     */
    private static final String UNEXPIRED_WHERE = " where (expired_time=\"\" or expired_time>datetime('now','localtime')) and is_delete=0 and user_id=";

    private Gson gson = new Gson();

    private MessageBoxManager(Activity activity) {
        dao = new MessageDao(activity);
        // Keeps the application context, not the activity, because the shared instance outlives
        // the activity passed in.
        appContext = activity.getApplication();
    }

    public static MessageBoxManager getInstance(Activity activity) {
        // Only the first call builds the instance; later calls ignore their activity argument.
        if(instance == null) {
            instance = new MessageBoxManager(activity);
        }
        return instance;
    }

    public Class<? extends Activity> getDetailActivity() {
        return detailActivity;
    }

    public void setDetailActivity(Class<? extends Activity> detailActivity) {
        this.detailActivity = detailActivity;
    }

    public Class<? extends Activity> getListActivity() {
        return listActivity;
    }

    public void setListActivity(Class<? extends Activity> listActivity) {
        this.listActivity = listActivity;
    }

    public Intent createDetailIntent(Context context, Message msg) {
        // detailActivity must have been set through setDetailActivity beforehand, since it becomes
        // the intent's target class.
        Intent intent = new Intent(context, detailActivity);
        intent.putExtra(EXTRA_MESSAGE, msg);
        return intent;
    }

    public Intent createListIntent(Context context, long userId) {
        Intent intent = new Intent(context, listActivity);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    public MessageDao getDao() {
        return dao;
    }

    public boolean addMessage(Message msg) {
        boolean ret = dao.insertMessage(msg);

        // The broadcast goes out only after a successful insert, with no receiver permission.
        if(ret && appContext != null) {
            appContext.sendOrderedBroadcast(new Intent(ACTION_ADD_MESSAGE), null);
        }

        return ret;
    }

    public boolean saveMessage(Message msg) {
        return dao.saveMessage(msg);
    }

    public List<Message> getMessages(long userId) {
        return dao.queryWhere(UNEXPIRED_WHERE + userId);
    }

    public List<Message> getMessagesPage(long userId, int pageIndex, int pageSize) {
        // The offset is pageIndex times pageSize, so pageIndex 2 with pageSize 20 skips 40 rows
        // and returns rows 41 to 60, newest first.
        return dao.queryWhere(UNEXPIRED_WHERE + userId + " order by create_time desc limit " + pageSize + " offset " + (pageIndex*pageSize));
    }

    public Cursor queryCursor(long userId) {
        // The returned cursor stays tied to an open database; the caller must close it, as the
        // JSON methods below do.
        return dao.rawQuery("select * from " + DatabaseHelper.BOX_TABLE + UNEXPIRED_WHERE + userId, null);
    }

    public Cursor queryCursorPage(long userId, int pageIndex, int pageSize) {
        return dao.rawQuery("select * from " + DatabaseHelper.BOX_TABLE + UNEXPIRED_WHERE + userId
                        + " order by create_time desc limit ? offset ?",
                new String[]{"" + pageSize, "" + (pageIndex*pageSize)});
    }

    public String getMessagesJson(long userId) {
        Cursor cursor = queryCursor(userId);
        String json = toJson(cursor);
        cursor.close();
        return json;
    }

    public String getMessagesPageJson(long userId, int pageIndex, int pageSize) {
        Cursor cursor = queryCursorPage(userId, pageIndex, pageSize);
        String json = toJson(cursor);
        cursor.close();
        return json;
    }

    public boolean markRead(int id) {
        boolean found = false;
        // Looks the row up by _id, not msg_id, and skips the write when it is already read. The
        // result only reports whether the row exists.
        List<Message> list = dao.queryWhere("where _id=" + id);

        if(list != null && ! list.isEmpty()) {
            found = true;
            Message msg = list.get(0);

            if(! msg.isRead()) {
                msg.setRead(true);
                dao.updateMessage(msg);
            }
        }

        return found;
    }

    public void markAllRead() {
        // The clause has no where part, so every row for every user becomes read.
        dao.updateWhere("set is_read=1");
    }

    public int countUnread(long userId) {
        // Counts only the user's unexpired, undeleted rows, because getMessages applies that
        // filter.
        return countUnreadIn(getMessages(userId));
    }

    public int countUnreadIn(List<Message> list) {
        int count = 0;

        for(Message msg: list) {
            if(! msg.isRead()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Puts all cursor rows into one category with the fixed system id, name and icon. The reply
     * carries status code 0 and a version equal to the current time in milliseconds.
     */
    private String toJson(Cursor cursor) {
        Message2 m = new Message2();
        m.setCode(STATUS_OK);
        m.setMessage(SUCCESS_MESSAGE);

        Message2.MessageData data = new Message2.MessageData();
        data.setVersion(System.currentTimeMillis());

        List<Message2.MessageCategory> types = new ArrayList<Message2.MessageCategory>();

        Message2.MessageCategory type = new Message2.MessageCategory();
        type.setTypeIconUrl(SYSTEM_ICON_URL);
        type.setTypeName(SYSTEM_TYPE_NAME);
        type.setTypeId(SYSTEM_TYPE_ID);

        List<Message2.MessageItem> items = new ArrayList<Message2.MessageItem>();

        // Columns are read by position in the box table: 3 is msg_id, 4 is title, 7 is image_url,
        // and 6 is scheme, which becomes the item url.
        for(cursor.moveToFirst(); ! cursor.isAfterLast(); cursor.moveToNext()) {
            Message2.MessageItem item = new Message2.MessageItem();
            item.setMessageId(cursor.getInt(3));
            item.setTitle(nullToEmpty(cursor.getString(4)));
            item.setImageUrl(nullToEmpty(cursor.getString(7)));
            item.setUrl(nullToEmpty(cursor.getString(6)));
            items.add(item);
        }

        type.setTypeList(items);
        types.add(type);
        data.setTypes(types);
        m.setData(data);

        return gson.toJson(m);
    }

    private String nullToEmpty(String origin) {
        // Null, blank and the literal text null (after trimming) all become empty. Other values
        // are returned untrimmed, so a title with surrounding spaces keeps them.
        if(origin == null || TextUtils.isEmpty(origin.trim()) || "null".equals(origin.trim())) {
            return "";
        }
        else {
            return origin;
        }
    }
}
