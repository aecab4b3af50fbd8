/*
 * Stores and reads the dictation app's local SQLite data: articles, listening programs, per-user
 * program favorites, listening history and topic categories. Each query builds a selection, walks
 * the returned Cursor and turns each row into a model object through readDetail, readProgram or
 * readHistory. Writes build ContentValues and call insertOrThrow, update or delete. Insert
 * conflicts are caught, so an existing row is left as it is rather than overwritten. The replace
 * methods delete first and then insert, so that order must be kept. Favorites link a user to a
 * program through a key made of the user ID, a hyphen and the program ID.
 */
package com.hj.dictation.database;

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
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.StringAndDateUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DbManager {

    private static final String TAG = "DBManager";

    /**
     * Both handles are fetched once in the constructor and shared by every method, so one
     * DbManager reuses the same connections for all its calls; writes go through writableDb and
     * most reads through readableDb.
     */
    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    public DbManager(Context context) {
        writableDb = DictationDbHelper.getWritableDb(context);
        readableDb = DictationDbHelper.getReadableDb(context);
    }

    /**
     * 根据文章ID获取详情
     * @param articleId 文章ID
     * @return 文章详情
     */
    public ArrayList<DictationDetail> getDetailsById(String articleId) {
        ArrayList<DictationDetail> details = new ArrayList<DictationDetail>();
        // The selection binds articleId as a parameter, so a match needs an exact ID; an unknown
        // ID leaves the cursor empty and the method returns an empty list, not null.
        Cursor cursor = readableDb.query(DbConstants.DICTATION_TABLE, null, "ID=? ",
                new String[] { articleId }, null, null, null);
        while (cursor.moveToNext()) {
            details.add(readDetail(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return details;
    }


    /**
     * 根据文章ID获取详情
     * @param articleIds 文章ID
     * @return 文章详情
     */
    public ArrayList<DictationDetail> getDetailsByIds(List<String> articleIds) {
        ArrayList<DictationDetail> details = new ArrayList<DictationDetail>();

        // One query runs per ID and the results are added in the order of the input list. An ID
        // that is not stored adds nothing, and an ID listed twice adds its article twice. Each
        // cursor is closed before the next query opens.
        for (String articleId : articleIds) {
            Cursor cursor = readableDb.query(DbConstants.DICTATION_TABLE, null, "ID=? ",
                    new String[] { articleId }, null, null, null);
            while (cursor.moveToNext()) {
                details.add(readDetail(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return details;
    }


    /**
     * 根据语言和等级获取文章
     * @param lang   语言类型, 全部为传 all
     * @param levelLocal  等级, 0 为不按等级筛选
     * @return ArrayList<DictationDetail>
     */
    public ArrayList<DictationDetail> getDetailsByLangAndLevel(String lang, String levelLocal) {
        ArrayList<DictationDetail> details = new ArrayList<DictationDetail>();
        Cursor cursor = null;
        // levelLocal and lang must be non-null, since equals is called on them. The two flags
        // select one of four selections: level "0" with lang "all" gives no WHERE clause, level
        // "0" with "en" gives Lang=?, level "3" with "all" gives ListenLevel=?, and level "3" with
        // "en" gives both.
        if (levelLocal.equals("0")) {
            // 无等级
            if (lang.equals("all")) {
                // 查询所有及无等级
                cursor = readableDb.query(DbConstants.DICTATION_TABLE, null,
                        null, null, null, null, null);
            } else {
                // 根据语言分类查询无等级
                cursor = readableDb.query(DbConstants.DICTATION_TABLE, null,"Lang=? ",
                        new String[] { lang }, null, null, null);
            }
            while (cursor.moveToNext()) {
                details.add(readDetail(cursor));
            }
        } else {
            if (lang.equals("all")) {
                // 根据等级查询
                cursor = readableDb.query(DbConstants.DICTATION_TABLE, null, "ListenLevel=? ",
                        new String[] { levelLocal }, null, null, null);
            } else {
                // 根据语言分类和等级查询
                cursor = readableDb.query(DbConstants.DICTATION_TABLE, null, "Lang=? and ListenLevel=? ",
                        new String[] { lang, levelLocal }, null, null, null);
            }
            while (cursor.moveToNext()) {
                details.add(readDetail(cursor));
            }
        }

        // Only one of the four queries runs, so one cursor holds the result, and it is closed here
        // after whichever branch filled the list.
        if (cursor != null) {
            cursor.close();
        }

        return details;
    }

    /**
     * 根据专题ID获取详情
     * @param topicId 专题ID
     * @return ArrayList<DictationDetail>
     */
    public ArrayList<DictationDetail> getDetailsByTopic(String topicId) {
        ArrayList<DictationDetail> details = null;
        // A blank topicId returns null rather than an empty list, so callers must check for null
        // before iterating.
        if (StringAndDateUtils.isBlank(topicId)) {
            Logger.debug("传入的proId为null!!!!");
        } else {
            details = new ArrayList<DictationDetail>();
            // Rows come back sorted by ReleaseDate in ascending order, because that column is
            // passed as the orderBy argument.
            Cursor cursor = readableDb.query(DbConstants.DICTATION_TABLE, null, "TopicID=?", new String[] { topicId },
                    null, null, "ReleaseDate");
            while (cursor.moveToNext()) {
                details.add(readDetail(cursor));
            }
            if (cursor != null) {
                cursor.close();

            }
        }
        return details;
    }

    /**
     * 获取用户收藏的文章
     * @param userId 用户ID
     * @return ArrayList<DictationDetail>
     */
    public ArrayList<DictationDetail> getFavoriteDetails(String userId) {
        ArrayList<DictationDetail> details = new ArrayList<>();
        // Article IDs are taken from the user's rows in the history table, and each one is then
        // resolved through getDetailsById.
        Cursor cursor = readableDb.query(DbConstants.HISTORY_TABLE, new String[] { "ArticleID" },
                "UserID=? ", new String[] { userId }, null, null, null);
        while (cursor.moveToNext()) {

            String articleId = cursor.getString(cursor.getColumnIndex("ArticleID"));
            // 根据文章ID查询文章
            List<DictationDetail> detailLst = getDetailsById(articleId);
            DictationDetail detail = null;
            if (detailLst.size() != 0) {
                detail = detailLst.get(0);
            }
            if (detail != null) {
                details.add(detail);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return details;
    }


    /**
     * 硬听节目列表
     * @param lang   语言类型, 全部为传 all
     * @param levelLocal  等级, 0 为不按等级筛选
     * @return ArrayList<Program>
     */
    public ArrayList<Program> getPrograms(String lang, String levelLocal) {
        ArrayList<Program> programs = new ArrayList<Program>();
        Cursor cursor = null;
        String table = DbConstants.PROGRAM_TABLE;
        // The filtering follows the same four-way choice as getDetailsByLangAndLevel, but on the
        // program table with column names from ProgramColumns: "0" drops the level filter and
        // "all" drops the language filter.
        if (levelLocal.equals("0")) {
            // 无等级
            if (lang.equals("all")) {
                cursor = readableDb.query(table, null, null, null, null, null, null);
            } else {
                cursor = readableDb.query(table, null, ProgramColumns.langColumn + "=? ",
                        new String[] { lang }, null, null, null);
            }
            while (cursor.moveToNext()) {
                programs.add(readProgram(cursor));
            }
        } else {
            if (lang.equals("all")) {
                cursor = readableDb.query(table, null, ProgramColumns.listenLevelColumn + "=? ",
                        new String[] { levelLocal }, null, null, null);
            } else {
                cursor = readableDb.query(table, null, ProgramColumns.langColumn + "=? and " +
                        ProgramColumns.listenLevelColumn + "=? ",
                        new String[] { lang, levelLocal }, null, null, null);
            }
            while (cursor.moveToNext()) {
                programs.add(readProgram(cursor));
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return programs;
    }

    /**
     * 得到用户收藏的硬听文章
     * @param userId 用户ID
     * @return ArrayList<Program>
     */
    public ArrayList<Program> getFavoritePrograms(String userId) {
        ArrayList<Program> programs = new ArrayList<>();

        Cursor cursor = null;
        try {
            // The outer cursor lists the user's favorite program IDs, and each one is looked up in
            // the program table with its own query. The inner try catches every exception, so a
            // failure on one program skips only that program and the loop goes on. The outer catch
            // covers only SQLiteException.
            cursor = writableDb.query(DbConstants.MYPRO_TABLE, new String[] { "pro_id" },
                    "user_id=? ", new String[]{userId}, null, null, null);
            while (cursor.moveToNext()) {
                String programId = cursor.getString(cursor.getColumnIndex("pro_id"));

                Cursor programCursor = null;
                try {
                    programCursor = writableDb.query(DbConstants.PROGRAM_TABLE, null,
                            ProgramColumns.idColumn + "=?", new String[] { programId }, null, null, null);
                    while (programCursor.moveToNext()){
                        programs.add(readProgram(programCursor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The inner cursor is closed in its own finally block, so a cursor is not left
                    // open for each favorite when a lookup fails partway.
                    if (programCursor != null) {
                        programCursor.close();
                    }
                }
            }
        } catch (SQLiteException e) {
            Logger.debug(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return programs;
    }

    /**
     * 根据文章ID获取硬听文章
     * @param programId 硬听文章ID
     * @return Program
     */
    public Program getProgramById(String programId) {
        Program program = null;
        // Returns null when no program has this ID. If several rows match, only the first is read.
        Cursor cursor = readableDb.query(DbConstants.PROGRAM_TABLE, null,
                ProgramColumns.idColumn + "=? ", new String[] { programId }, null, null, null);
        if (cursor.moveToNext()) {
            program = readProgram(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return program;
    }

    /**
     * 根据用户ID获取历史记录
     * @param userId 用户ID
     * @return ArrayList<History>
     */
    public ArrayList<History> getHistoryByUser(String userId) {
        ArrayList<History> history = new ArrayList<History>();
        // Only four columns are requested, so readHistory fills only the fields that those columns
        // provide.
        Cursor cursor = readableDb.query(DbConstants.HISTORY_TABLE, new String[] { "ArticleID","ArticleTitle", "Lang", "Score" },
                "UserID=? ", new String[] { userId }, null, null, null);
        while (cursor.moveToNext()) {
            history.add(readHistory(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }

        return history;
    }

    /**
     * 根据文章ID获取所属专题信息, 读取失败时返回 null
     * @param articleId 文章ID
     * @return LocalMediaInfo
     */
    public LocalMediaInfo getTopicInfo(String articleId) {

        LocalMediaInfo mediaInfo = null;
        // Returns the topic of the article as a LocalMediaInfo, with ChildCount fixed at 1 for
        // this single article. It returns null when the article is not stored or when reading
        // fails, since the catch block returns the still-null mediaInfo.
        Cursor cursor = readableDb.query(DbConstants.DICTATION_TABLE, new String[] { "TopicID", "TopicName", "TopicPic" }, "ID=?",
                new String[] { articleId }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                LocalMediaInfo info = new LocalMediaInfo();
                info.TopicId = cursor.getString(cursor.getColumnIndex("TopicID"));
                info.TopicName = cursor.getString(cursor.getColumnIndex("TopicName"));
                info.TopicPic = cursor.getString(cursor.getColumnIndex("TopicPic"));
                info.ChildCount = 1;
                mediaInfo = info;
            }
        } catch (Exception e) {
            return mediaInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaInfo;
    }


    /**
     * 将文章插入到本地
     * @param details List<DictationDetail>
     */
    public void insertDetails(List<DictationDetail> details) {
        // Each insert is independent: an article whose insert fails on a constraint is skipped
        // while the rest are still inserted, and existing rows are not updated.
        for (DictationDetail detail : details) {
            insertDetail(detail);
        }
    }
    /**
     * 将文章保存到本地
     * @param detail DictationDetail
     */
    public void saveDetail(DictationDetail detail) {

        // A null detail or a blank ID is ignored, because the ID is what decides between update
        // and insert.
        if (detail == null || StringAndDateUtils.isBlank(detail.ID))
        {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = readableDb.query(DbConstants.DICTATION_TABLE,
                    new String[] { "ID" }, "ID=?",
                    new String[] { detail.ID }, null, null, null);
            // This acts as an upsert. If a row with the same ID exists, all columns except ID are
            // overwritten through updateDetail; otherwise a new row is inserted. The existence
            // check and the write are separate statements and are not wrapped in a transaction.
            if (cursor.moveToFirst()) {
                updateDetail(detail);
            } else {
                insertDetail(detail);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 清除历史记录
     */
    public void clearHistory() {
        // Passing a null whereClause deletes every row in the history table for all users, not
        // only the current one.
        writableDb.delete(DbConstants.HISTORY_TABLE, null, null);
    }

    /**
     * 清空后批量保存历史记录
     * @param histories List<History>
     */
    public void replaceHistory(List<History> histories) {
        // The whole table is emptied before the new list is written, so after this call it holds
        // only the given histories. A history that fails to insert is lost rather than kept from
        // before.
        clearHistory();
        for(History history : histories){
            insertHistory(history);
        }
    }

    /**
     * 保存历史
     * @param history History
     */
    private void insertHistory(History history) {

        // Every History field is written, including ID. A duplicate key raises
        // SQLiteConstraintException, which is only logged, so that record is dropped.
        ContentValues initialValues = new ContentValues();
        initialValues.put("ID", history.ID);
        initialValues.put("ArticleID", history.ArticleID);
        initialValues.put("UserID", history.UserID);
        initialValues.put("UserName", history.UserName);
        initialValues.put("ArticleTitle", history.ArticleTitle);
        initialValues.put("ListenContent", history.ListenContent);
        initialValues.put("ErrorWords", history.ErrorWords);
        initialValues.put("ErrorWordNum", history.ErrorWordNum);
        initialValues.put("ListenTime", history.ListenTime);
        initialValues.put("Score", history.Score);
        initialValues.put("Bounty", history.Bounty);
        initialValues.put("NoteContent", history.NoteContent);
        initialValues.put("DateAdded", history.DateAdded);
        initialValues.put("Lang", history.Lang);

        try {
            // insertOrThrow is used so that a failure raises an exception here instead of
            // returning -1. Both catch branches only log it, so callers never see the failure.
            writableDb.insertOrThrow(DbConstants.HISTORY_TABLE, null, initialValues);
        } catch (SQLiteConstraintException e) {
            Logger.debug(TAG, e.toString());
        } catch (SQLException e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * 批量保存硬听文章
     * @param programs List<Program>
     */
    public void insertPrograms(List<Program> programs) {
        // A program already stored is left unchanged, because insertProgram ignores constraint
        // conflicts.
        for (Program program : programs) {
            insertProgram(program);
        }
    }

    /**
     * 用户添加硬听文章
     */
    public void saveProgramToUser(Program program, String userId) {
        // The program row is written before the favorite link, so getFavoritePrograms can resolve
        // the stored pro_id. If the program already exists, its conflict is ignored and the link
        // is still added.
        insertProgram(program);
        insertFavorite(userId, program.ID);
    }


    /**
     * 用户添加硬听文章列表
     */
    public void saveProgramsToUser(ArrayList<Program> programs, String userId) {
        // Each program goes through the same two steps as saveProgramToUser. A favorite that
        // already exists for the user is only logged and is not duplicated.
        for (int i = 0; i < programs.size(); i++) {
            Program program = programs.get(i);
            insertProgram(program);
            insertFavorite(userId, program.ID);
        }
    }


    /**
     * 清除用户原有收藏后保存硬听文章列表
     */
    public void replaceProgramsForUser(ArrayList<Program> programs, String userId) {
        // Clears all of this user's favorite links first, then saves the new list, so the user
        // ends up with exactly the given programs as favorites. Program rows themselves are not
        // deleted.
        deleteProgramsForUser(userId);
        saveProgramsToUser(programs, userId);
    }

    /**
     * 移除收藏
     */
    public void removeFavoriteProgram(String userId, String programId) {
        // The key is built the same way as in insertFavorite; for example, user "u1" and program
        // "42" give "u1-42". Only that one link is removed.
        writableDb.delete(DbConstants.MYPRO_TABLE, "unique_key=?", new String[] { userId + "-" + programId });
    }

    /**
     * 根据ID删除
     * @return int
     */
    public int deleteDetailById(String id) {
        // Returns the number of rows deleted, which is 0 when no article has this ID.
        return writableDb.delete(DbConstants.DICTATION_TABLE, "ID=?",
                new String[] { id });
    }

    /**
     * 删除所有的详情
     * @return int
     */
    public int deleteAllDetails() {
        // Passing a null whereClause removes every article row and returns how many were deleted.
        return writableDb.delete(DbConstants.DICTATION_TABLE, null, null);
    }

    /**
     * 删除用户收藏的硬听文章
     * @return int
     */
    private int deleteProgramsForUser(String userId) {
       // Removes only the user's favorite links in the MYPRO table and returns how many were
       // deleted; program rows stay.
       return writableDb.delete(DbConstants.MYPRO_TABLE, "user_id=?", new String[] { userId });
    }

    /**
     * 将文章详情保存到本地
     * @param detail DictationDetail
     */
    public void insertDetail(DictationDetail detail) {
        // Writes every article column, including ID. If the insert breaks a table constraint,
        // nothing is written and the error is only logged, so this method does not overwrite an
        // existing article; use saveDetail or updateDetail for that.
        ContentValues initialValues = new ContentValues();
        initialValues.put("ID", detail.ID);
        initialValues.put("CateID", detail.CateID);
        initialValues.put("CateName", detail.CateName);
        initialValues.put("Lang", detail.Lang);
        initialValues.put("cTitle", detail.cTitle);
        initialValues.put("sTitle", detail.sTitle);
        initialValues.put("AudioUrl", detail.AudioUrl);
        initialValues.put("Duration", detail.Duration);
        initialValues.put("ListenLevel", detail.ListenLevel);
        initialValues.put("Summary", detail.Summary);
        initialValues.put("Source", detail.Source);
        initialValues.put("Trans", detail.Trans);
        initialValues.put("ReleaseDate", detail.ReleaseDate);
        initialValues.put("Tags", detail.Tags);
        initialValues.put("ListenCount", detail.ListenCount);
        initialValues.put("CommentCount", detail.CommentCount);
        initialValues.put("SubjectID", detail.SubjectID);
        initialValues.put("ListenHY", detail.ListenHY);
        initialValues.put("Annotation", detail.Annotation);
        initialValues.put("TopicID", detail.TopicID);
        initialValues.put("TopicName", detail.TopicName);
        initialValues.put("TopicPic", detail.TopicPic);

        try {
            writableDb.insertOrThrow(DbConstants.DICTATION_TABLE, null, initialValues);
        } catch (SQLiteConstraintException e) {
            Logger.debug(TAG, e.toString());
        } catch (SQLException e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * 更新文章
     * @param detail DictationDetail
     * @return 更新的行数
     */
    public int updateDetail(DictationDetail detail) {
        // The same columns as insertDetail are written except ID, which is used only in the WHERE
        // clause. The return value is the count of rows changed, 0 when no article has detail.ID.
        ContentValues initialValues = new ContentValues();
        initialValues.put("CateID", detail.CateID);
        initialValues.put("CateName", detail.CateName);
        initialValues.put("Lang", detail.Lang);
        initialValues.put("cTitle", detail.cTitle);
        initialValues.put("sTitle", detail.sTitle);
        initialValues.put("AudioUrl", detail.AudioUrl);
        initialValues.put("Duration", detail.Duration);
        initialValues.put("ListenLevel", detail.ListenLevel);
        initialValues.put("Summary", detail.Summary);
        initialValues.put("Source", detail.Source);
        initialValues.put("Trans", detail.Trans);
        initialValues.put("ReleaseDate", detail.ReleaseDate);
        initialValues.put("Tags", detail.Tags);
        initialValues.put("ListenCount", detail.ListenCount);
        initialValues.put("CommentCount", detail.CommentCount);
        initialValues.put("SubjectID", detail.SubjectID);
        initialValues.put("ListenHY", detail.ListenHY);
        initialValues.put("Annotation", detail.Annotation);
        initialValues.put("TopicID", detail.TopicID);
        initialValues.put("TopicName", detail.TopicName);
        initialValues.put("TopicPic", detail.TopicPic);

        return writableDb.update(DbConstants.DICTATION_TABLE, initialValues, "ID=?", new String[] { detail.ID });
    }

    /**
     * 将硬听课程保存到本地
     * @param program Program
     */
    public void insertProgram(Program program) {
        // Columns are named through ProgramColumns, the same constants that readProgram and the
        // program queries use, so a rename there changes all of them together.
        ContentValues initialValues = new ContentValues();
        initialValues.put(ProgramColumns.idColumn, program.ID);
        initialValues.put(ProgramColumns.nameColumn, program.Name);
        initialValues.put(ProgramColumns.logoColumn, program.Logo);
        initialValues.put(ProgramColumns.langColumn, program.Lang);
        initialValues.put(ProgramColumns.summaryColumn, program.Summary);
        initialValues.put(ProgramColumns.listenLevelColumn, program.ListenLevel);

        try {
            // A constraint conflict, such as a program that is already stored, is swallowed
            // without logging. Other SQL errors and any other exception are logged as warnings, so
            // this method never throws to its caller.
            writableDb.insertOrThrow(DbConstants.PROGRAM_TABLE, null, initialValues);
        } catch (SQLiteConstraintException e) {
            // 约束冲突时忽略
        } catch (SQLException e) {
            Logger.warn(TAG, e.toString());
        } catch (Exception e) {
            Logger.warn(TAG, e.toString());
        }
    }

    /**
     * 清空topics
     */
    public void clearTopics() {
        // Deletes every topic category row. A later hasTopics call returns false until insertTopic
        // adds rows again.
        writableDb.delete(DbConstants.TOPIC_CATES_TABLE, null, null);
    }

    /**
     * 保存topic到本地
     * @param topicCate
     * @return 新行的ID, 失败时为 -1
     */
    public long insertTopic(TopicCate topicCate) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("TopicID", topicCate.TOPICID);
        initialValues.put("TopicName", topicCate.TOPICNAME);
        initialValues.put("Lang", topicCate.LANG);
        initialValues.put("IsTopLevel", topicCate.ISTOPLEVEL);
        initialValues.put("ParentID", topicCate.PARENTID);

        long rowId = -1;
        try {
            // rowId stays -1 whenever any exception is caught, including a constraint conflict, so
            // a -1 return means the row was not added.
            rowId = writableDb.insertOrThrow(DbConstants.TOPIC_CATES_TABLE, null, initialValues);
        } catch (SQLiteConstraintException e) {
            // 约束冲突时忽略
        } catch (SQLException e) {
            Logger.warn(TAG, e.toString());
        } catch (Exception e) {
            Logger.warn(TAG, e.toString());
        }
        return rowId;
    }

    /** topic表中是否有数据
     */
    public boolean hasTopics() {
        Cursor cursor = null;
        try {
            String sql_query = "TopicID";
            String sql_table = DbConstants.TOPIC_CATES_TABLE;
            // The orderBy text carries "limit 1", so the SQL built by query ends in ORDER BY
            // TopicID asc limit 1 and fetches at most one row. That is enough to tell whether the
            // table is empty.
            String sql_sort = "TopicID asc limit 1";
            cursor = readableDb.query(sql_table, new String[] { sql_query }, null, null, null, null, sql_sort);

            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // deactivate is called before close. Any exception during the query is printed and
                // the method falls through to return false.
                cursor.deactivate();
                cursor.close();
            }
        }
        return false;
    }

    /** 根据parentId获取专题分类(树形结构)
     */
    public ArrayList getTopicCates(int parentId, String lang) {

        Cursor cursor = null;
        // parentId is turned into a string with "" + parentId, so 0 binds as "0". Only rows whose
        // ParentID and Lang both match are returned, which gives the children of one node in the
        // topic tree.
        String[] columns = new String[]{ "*" };
        ArrayList result = new ArrayList();

        cursor = readableDb.query(DbConstants.TOPIC_CATES_TABLE, columns,
                "ParentID=? and Lang=?",
                new String[] { "" + parentId, lang }, null, null, null);
        if (cursor != null) {
            // Column indexes are looked up once, before the loop, and reused for every row.
            // IsTopLevel is not copied into the TopicCate.
            int ID = cursor.getColumnIndex("ID");
            int TOPICID = cursor.getColumnIndex("TopicID");
            int TOPICNAME = cursor.getColumnIndex("TopicName");
            int LANG = cursor.getColumnIndex("Lang");
            int PARENTID = cursor.getColumnIndex("ParentID");

            while (cursor.moveToNext()) {
                TopicCate cate = new TopicCate();
                cate.ID = cursor.getString(ID);
                cate.TOPICID = cursor.getString(TOPICID);
                cate.TOPICNAME = cursor.getString(TOPICNAME);
                cate.LANG = cursor.getString(LANG);
                cate.PARENTID = cursor.getString(PARENTID);

                result.add(cate);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /** 根据parentId获取专题分类Maps
     */
    public ArrayList<Hashtable> getTopicMaps(int parentId, String lang) {

        Cursor cursor = null;
        String[] columns = new String[]{ "*" };
        ArrayList<Hashtable> result = new ArrayList<Hashtable>();

        // Same query as getTopicCates, but each row becomes a Hashtable keyed by the column names
        // "ID", "TopicID", "TopicName", "Lang" and "ParentID" instead of a TopicCate.
        cursor = readableDb.query(DbConstants.TOPIC_CATES_TABLE, columns,
                "ParentID=? and Lang=?",
                new String[] { "" + parentId, lang }, null, null, null);
        if (cursor != null) {
            int ID = cursor.getColumnIndex("ID");
            int TOPICID = cursor.getColumnIndex("TopicID");
            int TOPICNAME = cursor.getColumnIndex("TopicName");
            int LANG = cursor.getColumnIndex("Lang");
            int PARENTID = cursor.getColumnIndex("ParentID");

            while (cursor.moveToNext()) {
                Hashtable<String,String> table = new Hashtable<String,String>();

                table.put("ID", cursor.getString(ID));
                table.put("TopicID", cursor.getString(TOPICID));
                table.put("TopicName", cursor.getString(TOPICNAME));
                table.put("Lang", cursor.getString(LANG));
                table.put("ParentID", cursor.getString(PARENTID));

                result.add(table);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /** 根据Id获取专题分类Maps, 没有时返回 null
     */
    public Hashtable getTopicMap(int id) {

        Cursor cursor = null;
        String[] columns = new String[]{ "*" };
        ArrayList result = new ArrayList();

        // The lookup is by the row's own ID column, not by TopicID. The method returns null when
        // no row matches or when reading throws, because the catch only prints the error and falls
        // through to the final return.
        cursor = readableDb.query(DbConstants.TOPIC_CATES_TABLE, columns,
                "ID=?",
                new String[] { "" + id }, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int ID = cursor.getColumnIndex("ID");
                int TOPICID = cursor.getColumnIndex("TopicID");
                int TOPICNAME = cursor.getColumnIndex("TopicName");
                int LANG = cursor.getColumnIndex("Lang");
                int PARENTID = cursor.getColumnIndex("ParentID");

                Hashtable<String,String> table = new Hashtable<String,String>();

                table.put("ID", cursor.getString(ID));
                table.put("TopicID", cursor.getString(TOPICID));
                table.put("TopicName", cursor.getString(TOPICNAME));
                table.put("Lang", cursor.getString(LANG));
                table.put("ParentID", cursor.getString(PARENTID));

                return table;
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


    /** 插入一条收藏记录
     */
    private void insertFavorite(String userId, String programid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("user_id", userId);
        initialValues.put("pro_id", programid);
        // unique_key combines the two IDs with a hyphen, so a repeated favorite for the same pair
        // fails the insert and is only logged. removeFavoriteProgram must build the key in exactly
        // this form.
        initialValues.put("unique_key", userId + "-" + programid);

        try {
            writableDb.insertOrThrow(DbConstants.MYPRO_TABLE, null, initialValues);
        } catch (SQLiteConstraintException e) {
            Logger.debug(TAG, e.toString());
        } catch (SQLException e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * 读取文章详情
     * @param cursor Cursor
     * @return DictationDetail
     */
    private DictationDetail readDetail(Cursor cursor) {
        DictationDetail detail = new DictationDetail();
        // Each column is found by name with getColumnIndex, so the cursor must come from a query
        // that returned all these columns, as the full-row queries pass null for columns. CateID,
        // CateName, Tags, CommentCount, SubjectID and ListenHY are written by insertDetail but are
        // not read back here.
        detail.ID = cursor.getString(cursor.getColumnIndex("ID"));
        detail.Lang = cursor.getString(cursor.getColumnIndex("Lang"));
        detail.cTitle = cursor.getString(cursor.getColumnIndex("cTitle"));
        detail.sTitle = cursor.getString(cursor.getColumnIndex("sTitle"));
        detail.AudioUrl = cursor.getString(cursor.getColumnIndex("AudioUrl"));
        detail.Duration = cursor.getString(cursor.getColumnIndex("Duration"));
        detail.ListenLevel = cursor.getString(cursor.getColumnIndex("ListenLevel"));
        detail.Summary = cursor.getString(cursor.getColumnIndex("Summary"));
        detail.Source = cursor.getString(cursor.getColumnIndex("Source"));
        detail.Trans = cursor.getString(cursor.getColumnIndex("Trans"));
        detail.ReleaseDate = cursor.getString(cursor.getColumnIndex("ReleaseDate"));
        detail.ListenCount = cursor.getString(cursor.getColumnIndex("ListenCount"));
        detail.TopicID = cursor.getString(cursor.getColumnIndex("TopicID"));
        detail.TopicName = cursor.getString(cursor.getColumnIndex("TopicName"));
        detail.TopicPic = cursor.getString(cursor.getColumnIndex("TopicPic"));
        detail.Annotation = cursor.getString(cursor.getColumnIndex("Annotation"));
        return detail;
    }

    /**
     * 读取硬听列表
     * @param cursor Cursor
     * @return Program
     */
    private Program readProgram(Cursor cursor) {
        Program program = new Program();
        // Reads the same six ProgramColumns that insertProgram writes, so a Program round-trips
        // through the table with all its stored fields.
        program.ID = cursor.getString(cursor.getColumnIndex(ProgramColumns.idColumn));
        program.Name = cursor.getString(cursor.getColumnIndex(ProgramColumns.nameColumn));
        program.Logo = cursor.getString(cursor.getColumnIndex(ProgramColumns.logoColumn));
        program.Lang = cursor.getString(cursor.getColumnIndex(ProgramColumns.langColumn));
        program.Summary = cursor.getString(cursor.getColumnIndex(ProgramColumns.summaryColumn));
        program.ListenLevel = cursor.getString(cursor.getColumnIndex(ProgramColumns.listenLevelColumn));

        return program;
    }

    /**
     * 历史记录
     * @param cursor Cursor
     * @return History
     */
    private History readHistory(Cursor cursor) {
        History history = new History();
        // Any exception while reading stops the field reads at that point and is only logged, and
        // the History is returned with the remaining fields left unset. Fields such as ID, UserID
        // and ListenContent are never read here.
        try {
            history.ArticleID = cursor.getString(cursor.getColumnIndex("ArticleID"));
            history.ArticleTitle = cursor.getString(cursor.getColumnIndex("ArticleTitle"));
            history.Score = cursor.getString(cursor.getColumnIndex("Score"));
            history.Lang = cursor.getString( cursor.getColumnIndex("Lang"));
            history.ErrorWordNum = cursor.getString( cursor.getColumnIndex("ErrorWordNum"));

        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
        return history;
    }
}
