/*
 * Describes the downloadQualityLogData table, which stores each log entry as a single BLOB, and
 * hands its name and its create and insert SQL to BaseLogTable through the getter overrides.
 */
package com.tencent.tmdownloader.internal.storage.table;

public class DownloadQualityLogTable extends BaseLogTable
{
  public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists downloadQualityLogData( _id INTEGER PRIMARY KEY AUTOINCREMENT, logData BLOB );";
  public static final String SQL_INSERT = "INSERT INTO downloadQualityLogData logData = ?";
  public static final String TABLE_NAME = "downloadQualityLogData";
  public static DownloadQualityLogTable mInstance;

  /**
   * Synchronized so concurrent first calls cannot build two instances.
   */
  public static synchronized DownloadQualityLogTable getInstance()
  {
    if (mInstance == null)
      mInstance = new DownloadQualityLogTable();
    return mInstance;
  }

  public String[] getAlterSQL(int version)
  {
    // Every version upgrade runs just the create statement, which does nothing when the table
    // already exists.
    return new String[] { getCreateTableSQL() };
  }

  public String getCreateTableSQL()
  {
    return "CREATE TABLE if not exists downloadQualityLogData( _id INTEGER PRIMARY KEY AUTOINCREMENT, logData BLOB );";
  }

  public String getInsertSQL()
  {
    return "INSERT INTO downloadQualityLogData logData = ?";
  }

  public String getTableName()
  {
    return "downloadQualityLogData";
  }
}
