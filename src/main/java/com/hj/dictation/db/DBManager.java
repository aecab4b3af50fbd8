/*
 * Reads and writes the app's local SQLite tables: dictation items, programs, per-user saved
 * programs, practice history and topic categories. The constructor takes one write handle and one
 * read handle from DBOpenHelper. Queries mostly go through the read handle, and writes go through
 * the write handle. Private helpers turn cursor rows into DictationDetail, Program and History
 * objects. Inserts use insertOrThrow and catch the errors, so a rejected row is skipped instead of
 * replacing the stored one. Some replace operations delete first and then insert: insertHists
 * empties the whole history table, and updateMyPrograms removes only the given user's links.
 */
package com.hj.dictation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.model.History;
import com.hj.dictation.io.model.LocalMediaInfo;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.model.TopicCate;
import com.hj.dictation.util.LogUtils;
import com.hj.dictation.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The class uses no transactions, so each batch method runs one statement per row, and a failure
 * part-way leaves the earlier rows written.
 */
public class DBManager {

    /**
     * Used for every insert, update and delete, and in getMyPrograms for its queries as well.
     */
    private SQLiteDatabase db_write;
    /**
     * Used by the other queries; both handles are fixed once in the constructor.
     */
    private SQLiteDatabase db_read;

    private static final String TAG = "DBManager";

    /**
     * Both handles must be obtained here before any other method is called, because every method
     * dereferences them without a null check.
     */
    public DBManager(Context context) {
        db_write = DBOpenHelper.getWriteDataBase(context);
        db_read = DBOpenHelper.getReadDataBase(context);
    }

    /**
     * 根据ItemId查询
     */
    public ArrayList<DictationDetail> getItemsByItemId(String itemId) {
        // Collects every row whose ID matches, so an unknown id gives an empty list;
        // getItemsByUserId keeps only the first element.
        ArrayList<DictationDetail> result = new ArrayList<DictationDetail>();
        Cursor cursor = db_read.query(DBConst.TABLE_ITEMS, null, "ID=? ", new String[]{itemId}, null, null, null);
        while (cursor.moveToNext()) {
            DictationDetail item = getItemDetailByCursor(cursor);
            result.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 根据多个ItemId查询
     */
    public ArrayList<DictationDetail> getItemsByIds(List<String> itemIds) {
        // Runs one query per id and appends results in the order of itemIds. Ids with no row add
        // nothing, and a repeated id adds its row again. An empty id list returns an empty result.
        ArrayList<DictationDetail> result = new ArrayList<DictationDetail>();
        DictationDetail item;
        for (String itemId : itemIds) {
            Cursor cursor = db_read.query(DBConst.TABLE_ITEMS, null, "ID=? ", new String[]{itemId}, null, null, null);
            while (cursor.moveToNext()) {
                item = getItemDetailByCursor(cursor);
                result.add(item);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 获取所有听力内容(按照语言、难度等级划分)
     *
     * @param lang  语言（传入字符串"all"返回所有的数据）
     * @param level 难度等级（传入字符串"0"返回所有的数据）
     */
    public ArrayList<DictationDetail> getItems(String lang, String level) {
        ArrayList<DictationDetail> result = new ArrayList<DictationDetail>();
        //all:if is all return all lang
        //0:if is 0 return all level
        Cursor cursor;
        // Level "0" drops the level filter and lang "all" drops the language filter, which gives
        // four query shapes. For example, ("all","0") reads the whole table, and ("en","2")
        // filters on both Lang and ListenLevel.
        if (level.equals("0")) {
            if (lang.equals("all")) {
                cursor = db_read.query(DBConst.TABLE_ITEMS, null, null, null, null, null, null);
            } else {
                cursor = db_read.query(DBConst.TABLE_ITEMS, null, "Lang=? ", new String[]{lang}, null, null, null);
            }
            while (cursor.moveToNext()) {
                DictationDetail item = getItemDetailByCursor(cursor);
                result.add(item);
            }
        } else {
            if (lang.equals("all")) {
                cursor = db_read.query(DBConst.TABLE_ITEMS, null, "ListenLevel=? ", new String[]{level}, null, null, null);
            } else {
                cursor = db_read.query(DBConst.TABLE_ITEMS, null, "Lang=? and ListenLevel=? ",
                        new String[]{lang, level}, null, null, null);
            }
            while (cursor.moveToNext()) {
                DictationDetail item = getItemDetailByCursor(cursor);
                result.add(item);
            }
        }
        // A single close covers whichever of the four queries ran, since cursor is assigned on
        // every branch.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 根据栏目ID查询听力内容：查询TopicID=proID的听力内容
     *
     * @param proId 栏目ID
     * @return list
     */
    public ArrayList<DictationDetail> getItemsByProId(String proId) {

        // A blank id returns null, not an empty list, so callers must check for null before
        // iterating.
        if (StringUtils.isBlank(proId)) {
            LogUtils.e("传入的proId为null!!!!");
            return null;
        }
        ArrayList<DictationDetail> result = new ArrayList<DictationDetail>();
        // The result is ordered by the stored ReleaseDate column in SQLite's default ascending
        // order.
        Cursor cursor = db_read.query(DBConst.TABLE_ITEMS, null, "TopicID=?", new String[]{proId}, null, null, "ReleaseDate");
        while (cursor.moveToNext()) {
            DictationDetail item = getItemDetailByCursor(cursor);
            result.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 根据UserId查询模仿历史
     *
     * @param userId 用户ID
     */
    public ArrayList<DictationDetail> getItemsByUserId(String userId) {
        ArrayList<DictationDetail> result = new ArrayList<DictationDetail>();
        // Reads only the ArticleID of this user's history rows, then fetches each article through
        // getItemsByItemId, so there is one extra query per history row.
        Cursor cursor = db_read.query(DBConst.TABLE_HIST, new String[]{"ArticleID"}, "UserID=? ",
                new String[]{userId}, null, null, null);
        while (cursor.moveToNext()) {
            String ArtId = cursor.getString(cursor.getColumnIndex("ArticleID"));
            List<DictationDetail> tempList = getItemsByItemId(ArtId);
            // A history entry whose article is not in the items table is skipped. Two history rows
            // for the same article add that article twice.
            DictationDetail article = (tempList.size() != 0) ? tempList.get(0) : null;
            if (article != null) {
                result.add(article);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 获取所有综合听力栏目内容
     *
     * @param lang  语言 字符串"all"，则返回所有综合节目
     * @param level 难度等级 字符串"0"，则返回所有难度等级的综合节目
     * @return 返回相应语言下难度等级的综合节目
     */
    public ArrayList<Program> getPrograms(String lang, String level) {
        // Uses the same filter scheme as getItems ("all" means any language, "0" means any level),
        // built from the ProConst column names.
        ArrayList<Program> result = new ArrayList<Program>();
        Cursor cursor;
        if (level.equals("0")) {
            if (lang.equals("all")) {
                cursor = db_read.query(DBConst.TABLE_PRO, null, null, null, null, null, null);
            } else {
                cursor = db_read.query(DBConst.TABLE_PRO, null, ProConst.LANG + "=? ", new String[]{lang}, null, null, null);
            }
            while (cursor.moveToNext()) {
                result.add(getProgramByCursor(cursor));
            }
        } else {
            if (lang.equals("all")) {
                cursor = db_read.query(DBConst.TABLE_PRO, null, ProConst.LEVEL + "=? ", new String[]{level}, null, null, null);
            } else {
                cursor = db_read.query(DBConst.TABLE_PRO, null, ProConst.LANG + "=? and " + ProConst.LEVEL + "=? ",
                        new String[]{lang, level}, null, null, null);
            }
            while (cursor.moveToNext()) {
                result.add(getProgramByCursor(cursor));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 获取我的听力内容
     */
    public ArrayList<Program> getMyPrograms(String UserId) {
        // Does a two-step lookup: the saved-program table maps user_id to pro_id, then each pro_id
        // is looked up in the program table.
        ArrayList<Program> result = new ArrayList<Program>();
        Cursor cursor = null;
        try {
            // An SQLiteException here is logged, and the programs collected before it are still
            // returned.
            cursor = db_write.query(DBConst.TABLE_MYPRO, new String[]{"pro_id"},
                    "user_id=? ", new String[]{UserId}, null, null, null);
            while (cursor.moveToNext()) {
                String ArticleID = cursor.getString(cursor.getColumnIndex("pro_id"));
                Cursor tempCursor = null;
                try {
                    // A failure in one inner lookup is printed, and the loop goes on with the next
                    // saved id. The inner cursor is closed in finally either way.
                    tempCursor = db_write.query(DBConst.TABLE_PRO, null,
                            ProConst.ID + "=?", new String[]{ArticleID}, null, null, null);
                    while (tempCursor.moveToNext()) {
                        Program article = getProgramByCursor(tempCursor);
                        result.add(article);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (tempCursor != null) {
                        tempCursor.close();
                    }
                }
            }
        } catch (SQLiteException e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据 proId 查询 节目(综合听力) 实例
     *
     * @param proId 节目(综合听力) Id
     * @return 节目(综合听力) 实例
     */
    public Program getProgramUseProId(String proId) {
        // Only the first matching row is mapped. The method returns null when no program has this
        // id.
        Program result = null;
        Cursor cursor = db_read.query(DBConst.TABLE_PRO, null,
                ProConst.ID + "=? ", new String[]{proId}, null, null, null);
        if (cursor.moveToNext()) {
            result = getProgramByCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 获取历史记录
     */
    public ArrayList<History> getHistsByUserId(String UserId) {
        ArrayList<History> result = new ArrayList<History>();
        // Only these four columns are projected, so the returned History objects carry values for
        // just these fields.
        Cursor cursor = db_read.query(DBConst.TABLE_HIST, new String[]{"ArticleID", "ArticleTitle",
                        "Lang", "Score"},
                "UserID=? ", new String[]{UserId}, null, null, null);
        while (cursor.moveToNext()) {
            History history = getHistByCursor(cursor);
            result.add(history);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * @param itemId 文章ID
     * @return 文章对应的话题的标题和图标
     */
    public LocalMediaInfo getLocalMediaInfoUseItemId(String itemId) {
        // Returns null when the item is absent or when reading the row throws, so callers must
        // handle null.
        LocalMediaInfo localMediaInfo = null;
        Cursor cursor = db_read.query(DBConst.TABLE_ITEMS, new String[]{"TopicID",
                        "TopicName", "TopicPic"},
                "ID=?", new String[]{itemId}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                localMediaInfo = new LocalMediaInfo();
                localMediaInfo.TopicId = cursor.getString(cursor.getColumnIndex("TopicID"));
                localMediaInfo.TopicName = cursor.getString(cursor.getColumnIndex("TopicName"));
                localMediaInfo.TopicPic = cursor.getString(cursor.getColumnIndex("TopicPic"));
                // Set to 1 because the info describes the single item looked up here.
                localMediaInfo.ChildCount = 1;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return localMediaInfo;
    }

    /**
     * 插入听力内容
     *
     * @param content 文章列表
     */
    public void insertItems(List<DictationDetail> content) {
        // Each item goes through insertItem, so a row rejected by a constraint is logged and the
        // loop continues. To overwrite stored items, use insertOrUpdateItem.
        for (DictationDetail item : content) {
            insertItem(item);
        }
    }

    /**
     * A null item or a blank ID returns without writing anything.
     */
    public void insertOrUpdateItem(DictationDetail item) {
        if (item == null) {
            return;
        }
        Cursor cursor = null;
        try {
            if (StringUtils.isBlank(item.ID)) {
                return;
            }
            // Checks whether the ID exists on the read handle, then writes on the write handle.
            // The check and the write are separate statements, not one atomic step.
            cursor = db_read.query(DBConst.TABLE_ITEMS, new String[]{"ID"},
                    "ID=?", new String[]{item.ID}, null, null, null);
            // An existing ID is overwritten column by column through updateItem; a new ID gets a
            // full insert.
            if (cursor.moveToFirst()) {
                updateItem(item);
            } else {
                insertItem(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every history row for all users, because no where clause is given.
     */
    public void clearHists() {
        db_write.delete(DBConst.TABLE_HIST, null, null);
    }

    /**
     * 插入模仿历史
     *
     * @param content 模仿历史列表
     */
    public void insertHists(List<History> content) {
        // Clears the whole table first, so the list replaces all history for every user. An empty
        // list just empties the table.
        clearHists();
        for (History item : content) {
            insertHist(item);
        }
    }

    /**
     * 插入模仿历史记录到数据库
     */
    private void insertHist(History hist) {

        // Every History field is copied to its column. A failed insert is logged and not rethrown,
        // so insertHists continues with the next entry.
        ContentValues values = new ContentValues();
        values.put("ID", hist.ID);
        values.put("ArticleID", hist.ArticleID);
        values.put("UserID", hist.UserID);
        values.put("UserName", hist.UserName);
        values.put("ArticleTitle", hist.ArticleTitle);
        values.put("ListenContent", hist.ListenContent);
        values.put("ErrorWords", hist.ErrorWords);
        values.put("ErrorWordNum", hist.ErrorWordNum);
        values.put("ListenTime", hist.ListenTime);
        values.put("Score", hist.Score);
        values.put("Bounty", hist.Bounty);
        values.put("NoteContent", hist.NoteContent);
        values.put("DateAdded", hist.DateAdded);
        values.put("Lang", hist.Lang);
        try {
            db_write.insertOrThrow(DBConst.TABLE_HIST, null, values);
        } catch (SQLiteConstraintException e) {
            LogUtils.e(TAG, e.toString());
        } catch (SQLException e) {
            LogUtils.e(TAG, e.toString());
        }

    }

    /**
     * 插入综合听力栏目内容信息
     *
     * @param content 栏目内容列表
     */
    public void insertPrograms(List<Program> content) {
        // Relies on insertProgram, which silently ignores constraint violations, so programs
        // already stored keep their existing values.
        for (Program pro : content) {
            insertProgram(pro);
        }
    }


    public void insertMyProgram(Program content, String UserId) {

        // Makes sure the program row exists before linking it. If it already exists, insertProgram
        // drops the error and the link is still added.
        insertProgram(content);

        insertMypro(UserId, content.ID);
    }

    public void insertMyPrograms(ArrayList<Program> content, String UserId) {

        // Inserts the program and then the user link for each entry. A failed link insert is
        // logged and the loop goes on.
        for (int i = 0, size = content.size(); i < size; i++) {
            Program pro = content.get(i);
            insertProgram(pro);
            insertMypro(UserId, pro.ID);
        }

    }

    /**
     * 更新我的节目
     */
    public void updateMyPrograms(ArrayList<Program> data, String UserId) {
        // Removes only this user's saved-program links before re-inserting them. Program rows in
        // the program table are kept.
        clearMyPrograms(UserId);
        insertMyPrograms(data, UserId);
    }

    public void deleteMyProgram(String UserId, String proId) {
        // The key is built the same way as in insertMypro: user "u1" and program "p9" give
        // "u1-p9". Only the link is removed, not the program row.
        db_write.delete(DBConst.TABLE_MYPRO, "unique_key=?", new String[]{UserId + "-" + proId});
    }

    public int deleteItem(String id) {
        // Returns the number of rows deleted, which is 0 when the id is not stored.
        return db_write.delete(DBConst.TABLE_ITEMS, "ID=?", new String[]{id});
    }

    public int deleteAllItems() {
        // Empties the items table and returns how many rows were removed.
        return db_write.delete(DBConst.TABLE_ITEMS, null, null);
    }

    /**
     * 清空指定用户的我的节目数据
     */
    private int clearMyPrograms(String UserId) {
        // Returns how many links were deleted for the user.
        return db_write.delete(DBConst.TABLE_MYPRO, "user_id=?", new String[]{UserId});

    }

    /**
     * 插入听力内容到数据库
     */
    public void insertItem(DictationDetail content) {
        // Writes every column including ID. The column names must match those that
        // getItemDetailByCursor and the queries in this class read.
        ContentValues values = new ContentValues();
        values.put("ID", content.ID);
        values.put("CateID", content.CateID);
        values.put("CateName", content.CateName);
        values.put("Lang", content.Lang);
        values.put("cTitle", content.cTitle);
        values.put("sTitle", content.sTitle);
        values.put("AudioUrl", content.AudioUrl);
        values.put("Duration", content.Duration);
        values.put("ListenLevel", content.ListenLevel);
        values.put("Summary", content.Summary);
        values.put("Source", content.Source);
        values.put("Trans", content.Trans);
        values.put("ReleaseDate", content.ReleaseDate);
        values.put("Tags", content.Tags);
        values.put("ListenCount", content.ListenCount);
        values.put("CommentCount", content.CommentCount);
        values.put("SubjectID", content.SubjectID);
        values.put("ListenHY", content.ListenHY);
        values.put("Annotation", content.Annotation);

        values.put("TopicID", content.TopicID);
        values.put("TopicName", content.TopicName);
        values.put("TopicPic", content.TopicPic);

        try {
            // A constraint failure, such as an ID that already exists, is only logged, so the
            // stored row is left unchanged.
            db_write.insertOrThrow(DBConst.TABLE_ITEMS, null, values);
        } catch (SQLiteConstraintException e) {
            LogUtils.e(TAG, e.toString());
        } catch (SQLException e) {
            LogUtils.e(TAG, e.toString());
        }

    }

    /**
     * 更新听力内容到数据库
     */
    public int updateItem(DictationDetail content) {
        // Sets the same columns as insertItem except ID, which is used only in the where clause.
        ContentValues values = new ContentValues();
        values.put("CateID", content.CateID);
        values.put("CateName", content.CateName);
        values.put("Lang", content.Lang);
        values.put("cTitle", content.cTitle);
        values.put("sTitle", content.sTitle);
        values.put("AudioUrl", content.AudioUrl);
        values.put("Duration", content.Duration);
        values.put("ListenLevel", content.ListenLevel);
        values.put("Summary", content.Summary);
        values.put("Source", content.Source);
        values.put("Trans", content.Trans);
        values.put("ReleaseDate", content.ReleaseDate);
        values.put("Tags", content.Tags);
        values.put("ListenCount", content.ListenCount);
        values.put("CommentCount", content.CommentCount);
        values.put("SubjectID", content.SubjectID);
        values.put("ListenHY", content.ListenHY);
        values.put("Annotation", content.Annotation);

        values.put("TopicID", content.TopicID);
        values.put("TopicName", content.TopicName);
        values.put("TopicPic", content.TopicPic);
        // Returns the number of rows updated, which is 0 when no row has content.ID.
        return db_write.update(DBConst.TABLE_ITEMS, values, "ID=?", new String[]{content.ID});
    }

    /**
     * 插入栏目内容到数据库
     */
    public void insertProgram(Program pro) {

        // The six ProConst columns written here are the ones getProgramByCursor reads back.
        ContentValues values = new ContentValues();
        values.put(ProConst.ID, pro.ID);
        values.put(ProConst.NAME, pro.Name);
        values.put(ProConst.LOGO, pro.Logo);
        values.put(ProConst.LANG, pro.Lang);
        values.put(ProConst.SUMMARY, pro.Summary);
        values.put(ProConst.LEVEL, pro.ListenLevel);

        try {
            // A constraint violation is ignored without logging, while other SQL or runtime errors
            // are logged as warnings. Either way, nothing is thrown from this insert.
            db_write.insertOrThrow(DBConst.TABLE_PRO, null, values);
        } catch (SQLiteConstraintException e) {
        } catch (SQLException e) {
            LogUtils.w(TAG, e.toString());
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
        }
    }

    public void clearTopicCates() {
        // Deletes every topic category row, after which isTopicInited reports false.
        db_write.delete(DBConst.TABLE_TOPIC_CATES, null, null);
    }

    /**
     * 插入话题到数据库
     *
     * @return 新行的ID，失败时返回-1
     */
    public long insertTopic(TopicCate tc) {

        ContentValues values = new ContentValues();
        values.put("TopicID", tc.TOPICID);
        values.put("TopicName", tc.TOPICNAME);
        values.put("Lang", tc.LANG);
        values.put("IsTopLevel", tc.ISTOPLEVEL);
        values.put("ParentID", tc.PARENTID);

        try {
            // Returns the new row id on success. Every caught failure falls through to -1, and a
            // constraint violation is not logged.
            return db_write.insertOrThrow(DBConst.TABLE_TOPIC_CATES, null, values);
        } catch (SQLiteConstraintException e) {
        } catch (SQLException e) {
            LogUtils.w(TAG, e.toString());
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
        }
        return -1L;

    }

    /**
     * Returns true only if the topic table holds at least one row. Any exception is printed and
     * yields false.
     */
    public boolean isTopicInited() {
        String[] cols = new String[]{"TopicID"};
        Cursor c = null;
        try {
            c = db_read.query(DBConst.TABLE_TOPIC_CATES,
                    cols, null, null, null, null, "TopicID" + " asc" + " limit 1");
            if (c == null) {
                return false;
            }
            return (c.moveToFirst());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.deactivate();
                c.close();
            }
        }
        return false;
    }

    /**
     * 根据上级话题id和语言查询话题
     */
    public ArrayList getTopicCateByParentID(int parentID, String lang) {

        // Returns a raw list of TopicCate. The int parentID is turned into a string argument, so 0
        // becomes "0".
        String[] cols = new String[]{"*"};
        ArrayList<TopicCate> result = new ArrayList<TopicCate>();
        Cursor cursor = db_read.query(DBConst.TABLE_TOPIC_CATES, cols, "ParentID=? and Lang=?",
                new String[]{parentID + "", lang}, null, null, null);

        if (cursor != null) {
            // Column indexes are resolved once before the loop rather than on every row.
            int colID = cursor.getColumnIndex("ID");
            int colTOPICID = cursor.getColumnIndex("TopicID");
            int colTOPICNAME = cursor.getColumnIndex("TopicName");
            int colLANG = cursor.getColumnIndex("Lang");
            int colPARENTID = cursor.getColumnIndex("ParentID");

            // IsTopLevel is not copied back, so the returned TopicCate objects do not carry it. No
            // match gives an empty list.
            while (cursor.moveToNext()) {
                TopicCate tc = new TopicCate();
                tc.ID = cursor.getString(colID);
                tc.TOPICID = cursor.getString(colTOPICID);
                tc.TOPICNAME = cursor.getString(colTOPICNAME);
                tc.LANG = cursor.getString(colLANG);
                tc.PARENTID = cursor.getString(colPARENTID);

                result.add(tc);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Runs the same query as getTopicCateByParentID, but each row becomes a Hashtable keyed by
     * column name.
     */
    public ArrayList<Hashtable> getTopicCateTableByParentID(int parentID, String lang) {

        String[] cols = new String[]{"*"};
        ArrayList<Hashtable> result = new ArrayList<Hashtable>();
        Cursor cursor = db_read.query(DBConst.TABLE_TOPIC_CATES, cols, "ParentID=? and Lang=?",
                new String[]{parentID + "", lang}, null, null, null);

        if (cursor != null) {
            int colID = cursor.getColumnIndex("ID");
            int colTOPICID = cursor.getColumnIndex("TopicID");
            int colTOPICNAME = cursor.getColumnIndex("TopicName");
            int colLANG = cursor.getColumnIndex("Lang");
            int colPARENTID = cursor.getColumnIndex("ParentID");

            while (cursor.moveToNext()) {
                // Hashtable refuses null values, so each of these five columns must be non-NULL
                // for the row to be copied.
                Hashtable htable = new Hashtable();
                htable.put("ID", cursor.getString(colID));
                htable.put("TopicID", cursor.getString(colTOPICID));
                htable.put("TopicName", cursor.getString(colTOPICNAME));
                htable.put("Lang", cursor.getString(colLANG));
                htable.put("ParentID", cursor.getString(colPARENTID));

                result.add(htable);

            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Matches the table's ID column, not TopicID. It returns one Hashtable for the first row, or
     * null when no row matches or reading fails.
     */
    public Hashtable getTopicByID(int id) {

        String[] cols = new String[]{"*"};
        ArrayList<Hashtable> result = new ArrayList<Hashtable>();
        Cursor cursor = db_read.query(DBConst.TABLE_TOPIC_CATES, cols, "ID=?", new String[]{id + ""}, null, null, null);
        try {
            if (cursor != null) {
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed on every exit path.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                int colID = cursor.getColumnIndex("ID");
                int colTOPICID = cursor.getColumnIndex("TopicID");
                int colTOPICNAME = cursor.getColumnIndex("TopicName");
                int colLANG = cursor.getColumnIndex("Lang");
                int colPARENTID = cursor.getColumnIndex("ParentID");

                Hashtable htable = new Hashtable();
                htable.put("ID", cursor.getString(colID));
                htable.put("TopicID", cursor.getString(colTOPICID));
                htable.put("TopicName", cursor.getString(colTOPICNAME));
                htable.put("Lang", cursor.getString(colLANG));
                htable.put("ParentID", cursor.getString(colPARENTID));
                return htable;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * 往我的栏目插一条数据
     */
    private void insertMypro(String UserId, String proId) {
        // The unique_key "userId-proId" is what deleteMyProgram matches on. A repeated
        // user/program pair is rejected by insertOrThrow and the error is logged.
        ContentValues values = new ContentValues();
        values.put("user_id", UserId);
        values.put("pro_id", proId);
        values.put("unique_key", UserId + "-" + proId);
        try {
            db_write.insertOrThrow(DBConst.TABLE_MYPRO, null, values);
        } catch (SQLiteConstraintException e) {
            LogUtils.e(TAG, e.toString());
        } catch (SQLException e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * Expects a cursor that includes all of these columns, which every caller provides by querying
     * with a null projection. CateID, CateName, Tags, CommentCount, SubjectID and ListenHY are
     * stored by insertItem but not read back here.
     */
    private DictationDetail getItemDetailByCursor(Cursor cursor) {
        DictationDetail item = new DictationDetail();
        item.ID = cursor.getString(cursor.getColumnIndex("ID"));
        item.Lang = cursor.getString(cursor.getColumnIndex("Lang"));
        item.cTitle = cursor.getString(cursor.getColumnIndex("cTitle"));
        item.sTitle = cursor.getString(cursor.getColumnIndex("sTitle"));
        item.AudioUrl = cursor.getString(cursor.getColumnIndex("AudioUrl"));
        item.Duration = cursor.getString(cursor.getColumnIndex("Duration"));
        item.ListenLevel = cursor.getString(cursor.getColumnIndex("ListenLevel"));
        item.Summary = cursor.getString(cursor.getColumnIndex("Summary"));
        item.Source = cursor.getString(cursor.getColumnIndex("Source"));
        item.Trans = cursor.getString(cursor.getColumnIndex("Trans"));

        item.ReleaseDate = cursor.getString(cursor.getColumnIndex("ReleaseDate"));
        item.ListenCount = cursor.getString(cursor.getColumnIndex("ListenCount"));

        item.TopicID = cursor.getString(cursor.getColumnIndex("TopicID"));
        item.TopicName = cursor.getString(cursor.getColumnIndex("TopicName"));
        item.TopicPic = cursor.getString(cursor.getColumnIndex("TopicPic"));

        item.Annotation = cursor.getString(cursor.getColumnIndex("Annotation"));

        return item;
    }

    /**
     * Reads exactly the six columns insertProgram writes, so a Program that is stored and then
     * loaded keeps all of these fields.
     */
    private Program getProgramByCursor(Cursor cursor) {

        Program item = new Program();

        item.ID = cursor.getString(cursor.getColumnIndex(ProConst.ID));
        item.Name = cursor.getString(cursor.getColumnIndex(ProConst.NAME));
        item.Logo = cursor.getString(cursor.getColumnIndex(ProConst.LOGO));
        item.Lang = cursor.getString(cursor.getColumnIndex(ProConst.LANG));
        item.Summary = cursor.getString(cursor.getColumnIndex(ProConst.SUMMARY));
        item.ListenLevel = cursor.getString(cursor.getColumnIndex(ProConst.LEVEL));
        return item;
    }

    /**
     * Any error while reading a column is logged, and the partly filled History is still returned,
     * so fields after the failing one stay unset.
     */
    private History getHistByCursor(Cursor cursor) {

        History item = new History();
        try {
            item.ArticleID = cursor.getString(cursor.getColumnIndex("ArticleID"));
            item.ArticleTitle = cursor.getString(cursor.getColumnIndex("ArticleTitle"));
            item.Score = cursor.getString(cursor.getColumnIndex("Score"));
            item.Lang = cursor.getString(cursor.getColumnIndex("Lang"));
            item.ErrorWordNum = cursor.getString(cursor.getColumnIndex("ErrorWordNum"));
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return item;
    }
}
