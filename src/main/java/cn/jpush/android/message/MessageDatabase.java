/*
 * Keeps SQLite rows of string parts keyed by an id: save writes them and takeAndDelete reads one
 * match back once and removes it. One helper instance and one shared writable connection are
 * created lazily. acquireDatabase and releaseDatabase keep a count so that the first acquire opens
 * the connection and the last release closes it. Each public method pairs the two calls in
 * try/finally. Upgrade and downgrade both run two statements and then onCreate, so rows are not
 * carried across a version change.
 */
package cn.jpush.android.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.android.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class MessageDatabase extends SQLiteOpenHelper
{
  @Override
  public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
      new StringBuilder(lookupStrings[9]).append(oldVersion).append(lookupStrings[10]).append(newVersion).toString();
      Logger.debug();
      // Same two statements as onUpgrade, then onCreate, so a downgrade also rebuilds the schema.
      db.execSQL(lookupStrings[7]);
      db.execSQL(lookupStrings[8]);
      onCreate(db);
  }
  private static final String[] lookupStrings = {"CUAOO", "ED0CD78ECCFCSAPBJE8K", "FHOUNA30BOXLNCD", "FMGKB5O8H4BLK", "K8XHAK", "KSXCN101EV7DNO64NIDP", "MTEFYT64QVPW", "NOQ8J8RXHM90UH", "N_F1RIEKE", "NdtEB57", "Ndu5YUTBFD6Z3O\032", "PVHTF08ZSBIZNRAB1OOF", "Tbl5dj61ykY", "XdNmS6yuobK", ""};
  public static final String[] columnNames;
  public static final String[] projection;
  /**
   * The one connection every caller shares; it is opened by the first acquire and closed by the
   * release that brings refCount back to zero.
   */
  private static SQLiteDatabase database;
  private static MessageDatabase inst;
  // Number of callers currently holding the shared database open
  private static AtomicInteger refCount = new AtomicInteger();

  private MessageDatabase(Context context)
  {
    // Schema version 3. Changing this number makes the framework call onUpgrade or onDowngrade,
    // and both of them end in onCreate.
    super(context, lookupStrings[6], null, 3);
  }

/**
 * Synchronized on the single instance. Only the caller that raises the count from 0 to 1 opens the
 * connection, and later callers get the open one. If opening throws, the error is logged and the
 * field keeps its earlier value, which is null before any open has succeeded.
 */
private synchronized SQLiteDatabase acquireDatabase()
  {
      if (1 == refCount.incrementAndGet()) {
          try {
              database = inst.getWritableDatabase();
          } catch (Exception e) {
              Logger.error();
          }
      }

      return database;
  }

  /**
   * Not synchronized. The first context passed creates the instance, and later contexts are not
   * used.
   */
  private static MessageDatabase getInstance(Context context)
  {
      if (inst == null) {
          inst = new MessageDatabase(context);
      }
      return inst;
  }

  /**
   * Walks every row in cursor order and stops at the first row whose key is a suffix of msgId:
   * stored key "42" matches msgId "9042". It deletes the rows selected with that key and returns
   * raw part + csc part + suffix. With no match the result is "" and the delete runs with an empty
   * key. A thrown exception is swallowed, and the result keeps whatever it held at that point.
   */
  public static String takeAndDelete(Context context, String msgId)
  {
      MessageDatabase instance = getInstance(context);
      SQLiteDatabase database = instance.acquireDatabase();

      String result = "";
      Cursor cursor = null;

      try {
          cursor = database.query(lookupStrings[4], projection, null, null, null, null, null);

          String key = "";
          String cscString = "";
          String rawString = "";
          String suffix = "";
          boolean found = false;

          if (cursor != null && cursor.getCount() >= 0) {
              while (cursor.moveToNext()) {
                  key = cursor.getString(cursor.getColumnIndex(lookupStrings[2]));
                  rawString = cursor.getString(cursor.getColumnIndex(lookupStrings[3]));
                  cscString = cursor.getString(cursor.getColumnIndex(lookupStrings[1]));
                  suffix = cursor.getString(cursor.getColumnIndex(lookupStrings[0]));
                  if (msgId.endsWith(key)) {
                      found = true;
                      break;
                  }
              }
          }

          // Without a matching row every part is cleared before the delete
          if (!found) {
              suffix = "";
              key = "";
              cscString = "";
              rawString = "";
          }

          result = rawString;
          database.delete(lookupStrings[4], lookupStrings[5], new String[] { key });
          result = result + "" + cscString + "" + suffix;
      } catch (Exception e) {

      } finally {
          if (cursor != null) {
              cursor.close();
          }
          // Done in finally so the count drops even when the query or the delete throws; otherwise
          // the shared connection would stay open.
          instance.releaseDatabase();
      }

      return result;
  }

  /**
   * Upsert by id. When no row has this id, it inserts prefix, id, csc string and suffix. Otherwise
   * it updates those three parts on every row with that id and leaves the id itself unchanged.
   * Exceptions are swallowed, so a failed write gives no sign to the caller.
   */
  public static void save(Context context, PushAction action, String id, String cscString)
  {
      String prefix = action.prefix;
      String suffix = action.suffix;
      MessageDatabase instance = getInstance(context);

      SQLiteDatabase database = instance.acquireDatabase();
      Cursor cursor = null;
      try {
          cursor = database.query(lookupStrings[4], projection, lookupStrings[5], new String[]{id}, null, null, null);
          if (cursor == null || cursor.getCount() <= 0)
          {
              ContentValues values = new ContentValues();

              values.put(lookupStrings[3], prefix);
              values.put(lookupStrings[2], id);
              values.put(lookupStrings[1], cscString);
              values.put(lookupStrings[0], suffix);
              database.insert(lookupStrings[4], null, values);
          }
          else
          {
              cursor.moveToFirst();

              ContentValues values = new ContentValues();

              values.put(lookupStrings[3], prefix);
              values.put(lookupStrings[1], cscString);
              values.put(lookupStrings[0], suffix);

              database.update(lookupStrings[4], values, lookupStrings[5], new String[] { id });
          }
      } catch (Exception e) {
      }finally {
          if (cursor != null) {
              cursor.close();
          }
          instance.releaseDatabase();
      }
  }

  /**
   * Closes only when this call takes the count to zero. The field is not cleared, so the next
   * first acquire replaces it with a fresh getWritableDatabase result.
   */
  private synchronized void releaseDatabase()
  {
      if (refCount.decrementAndGet() == 0 && database != null)
          database.close();
  }

  /**
   * Runs two stored statements. onUpgrade and onDowngrade reach it after their own drop steps.
   */
  public final void onCreate(SQLiteDatabase db)
  {
      Logger.debug();
      db.execSQL(lookupStrings[11]);
      db.execSQL(lookupStrings[12]);
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
      new StringBuilder(lookupStrings[9]).append(oldVersion).append(lookupStrings[10]).append(newVersion).toString();
      Logger.debug();
      db.execSQL(lookupStrings[7]);
      db.execSQL(lookupStrings[8]);
      onCreate(db);
  }

  static
  {
      // projection sets which four columns and in what order queries read. columnNames lists the
      // same four keys plus two more entries.
      projection = new String[] { lookupStrings[0], lookupStrings[3], lookupStrings[2], lookupStrings[1] };

      columnNames = new String[] { lookupStrings[2], lookupStrings[3], lookupStrings[1], lookupStrings[0], lookupStrings[4], lookupStrings[13] };
  }
}
