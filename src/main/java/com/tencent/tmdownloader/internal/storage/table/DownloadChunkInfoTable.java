/*
 * Persists per-chunk download log records in the downloadChunkInfo SQLite table: add turns a
 * DownloadNewChunkLogInfo into ContentValues through writeToContentValues and inserts it, query
 * rebuilds one task's records with readFromCursor, and del drops a task's rows. All three static
 * methods get their database from the AstDBHelper_V2 singleton, the same helper getHelper reports.
 * They log and swallow exceptions instead of throwing. Writing a record stamps its end time, so
 * the stored end time and cost reflect the moment of insertion.
 */
package com.tencent.tmdownloader.internal.storage.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmdownloader.internal.protocol.jce.DownloadNewChunkLogInfo;
import com.tencent.tmdownloader.internal.storage.helper.AstDBHelper_V2;
import com.tencent.tmdownloader.internal.storage.helper.SqliteHelper;

import java.util.ArrayList;

public class DownloadChunkInfoTable implements ITableBase
{
  /**
   * Column order has no effect on reads because readFromCursor looks up each column by name; _id
   * is assigned by SQLite and is read back as segId.
   */
  public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists downloadChunkInfo( _id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, downUrl TEXT, jumpUrl TEXT, finalDownloadUrl TEXT, contentType TEXT, netType TEXT, down_Size INTEGER, costTime INTEGER, startTime INTEGER, endTime INTEGER, taskResult INTEGER, result INTEGER);";
  private static final String CONTENTTYPE = "contentType";
  private static final String COSTTIME = "costTime";
  private static final String DOWNSIZE = "down_Size";
  private static final String DOWNUrl = "downUrl";
  private static final String ENDTIME = "endTime";
  private static final String FINALURL = "finalDownloadUrl";
  private static final String JUMPUrl = "jumpUrl";
  private static final String NETTYPE = "netType";
  public static final String QUERY_ALL = "select * from downloadChunkInfo";
  public static final String QUERY_DOWNLOADINFO_TASKID = "select * from downloadChunkInfo where taskId = ?";
  private static final String RESULT = "result";
  private static final String SEGID = "_id";
  private static final String STARTTIME = "startTime";
  public static final String TABLE_NAME = "downloadChunkInfo";
  public static final String TAG = "DownloadChunkInfoTable";
  private static final String TASKID = "taskId";
  private static final String TASTKRESULT = "taskResult";

  public static long add(DownloadNewChunkLogInfo info)
  {
    // Stays -1 when info is null, no database is available, an exception is thrown, or the insert
    // itself fails and returns -1.
    long l = -1L;
    if (info != null)
    {
      try
      {
        SQLiteDatabase database = AstDBHelper_V2.getInstance().getWritableDatabase();
        if (database != null)
        {
          ContentValues values = new ContentValues();
          // Filling values also overwrites info.endTime with the current time, so the caller's
          // object is changed by this call.
          writeToContentValues(values, info);
          l = database.insert("downloadChunkInfo", null, values);
        }
      }
      catch (Exception e)
      {
        TMLog.e("DownloadChunkInfoTable", "exception: ", e);
        e.printStackTrace();
      }
    }
    return l;
  }

  public static void del(String taskId)
  {
    // A null or empty id deletes nothing; otherwise every row with that taskId is removed in one
    // statement.
    if (TextUtils.isEmpty(taskId))
      return;
    try
    {
      SQLiteDatabase database = AstDBHelper_V2.getInstance().getWritableDatabase();
      if (database != null)
        database.delete("downloadChunkInfo", "taskId = ?", new String[] { taskId });
    }
    catch (Exception e)
    {
      TMLog.e("DownloadChunkInfoTable", "exception: ", e);
      e.printStackTrace();
    }
  }

  public static ArrayList<DownloadNewChunkLogInfo> query(String taskId)
  {
    // A null or empty id yields null, while a missing database or no matching rows yields an empty
    // list, so callers must handle both.
    if (TextUtils.isEmpty(taskId))
      return null;
    ArrayList<DownloadNewChunkLogInfo> list = new ArrayList<DownloadNewChunkLogInfo>();
    SQLiteDatabase database = AstDBHelper_V2.getInstance().getReadableDatabase();
    if (database != null)
    {
      Cursor cursor = null;
      try
      {
        cursor = database.rawQuery("select * from downloadChunkInfo where taskId = ?", new String[] { taskId });
        if ((cursor != null) && (cursor.moveToFirst()))
        {
          do
          {
            DownloadNewChunkLogInfo info = readFromCursor(cursor);
            list.add(info);
          }
          while (cursor.moveToNext());
        }
      }
      catch (Exception e)
      {
        // Rows read before a failure stay in the list, so an exception during iteration returns a
        // partial result rather than none.
        TMLog.e("DownloadChunkInfoTable", "exception: ", e);
        e.printStackTrace();
      }
      finally
      {
        // Closing in finally releases the cursor on both the normal and the exception path.
        if (cursor != null)
          cursor.close();
      }
    }
    return list;
  }

  /**
   * Reads only the row the cursor is positioned on; positioning is the caller's job.
   */
  public static DownloadNewChunkLogInfo readFromCursor(Cursor cursor)
  {
    DownloadNewChunkLogInfo info = new DownloadNewChunkLogInfo();
    info.segId = cursor.getLong(cursor.getColumnIndex("_id"));
    info.taskId = cursor.getString(cursor.getColumnIndex("taskId"));
    info.downUrl = cursor.getString(cursor.getColumnIndex("downUrl"));
    info.jumpUrl = cursor.getString(cursor.getColumnIndex("jumpUrl"));
    info.finalDownloadUrl = cursor.getString(cursor.getColumnIndex("finalDownloadUrl"));
    info.contentType = cursor.getString(cursor.getColumnIndex("contentType"));
    info.networkType = cursor.getString(cursor.getColumnIndex("netType"));
    info.downSize = cursor.getLong(cursor.getColumnIndex("down_Size"));
    info.costTime = cursor.getLong(cursor.getColumnIndex("costTime"));
    info.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
    info.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
    info.taskResult = cursor.getInt(cursor.getColumnIndex("taskResult"));
    // The stored integer is narrowed to a byte, so only its low eight bits survive: a stored 300
    // comes back as 44.
    info.result = ((byte)cursor.getInt(cursor.getColumnIndex("result")));
    return info;
  }

  public static void writeToContentValues(ContentValues values, DownloadNewChunkLogInfo info)
  {
    // A null argument makes this a no-op; _id is never put, so SQLite assigns it on insert.
    if ((info == null) || (values == null))
      return;
    values.put("taskId", info.taskId);
    values.put("downUrl", info.downUrl);
    values.put("jumpUrl", info.jumpUrl);
    values.put("finalDownloadUrl", info.finalDownloadUrl);
    values.put("contentType", info.contentType);
    values.put("netType", info.networkType);
    values.put("down_Size", Long.valueOf(info.downSize));
    values.put("startTime", Long.valueOf(info.startTime));
    // the chunk ends when it is written
    info.endTime = System.currentTimeMillis();
    values.put("endTime", Long.valueOf(info.endTime));
    // costTime is derived here, not copied from info.costTime: with startTime 1000 and a current
    // time of 4000 it is stored as 3000, and info.costTime is left unchanged.
    values.put("costTime", Long.valueOf(info.endTime - info.startTime));
    values.put("taskResult", Integer.valueOf(info.taskResult));
    values.put("result", Byte.valueOf(info.result));
  }

  public String createTableSQL()
  {
    return "CREATE TABLE if not exists downloadChunkInfo( _id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, downUrl TEXT, jumpUrl TEXT, finalDownloadUrl TEXT, contentType TEXT, netType TEXT, down_Size INTEGER, costTime INTEGER, startTime INTEGER, endTime INTEGER, taskResult INTEGER, result INTEGER);";
  }

  /**
   * No rows are copied between databases when this table is moved.
   */
  public void dataMovement(SQLiteDatabase oldDatabase, SQLiteDatabase newDatabase)
  {
  }

  public String[] getAlterSQL(int oldVersion, int newVersion)
  {
    // No alter statements are supplied for any version pair.
    return null;
  }

  public SqliteHelper getHelper()
  {
    // Same singleton the static methods open, so the schema and the rows live in one database.
    return AstDBHelper_V2.getInstance();
  }

  public String tableName()
  {
    return "downloadChunkInfo";
  }
}
