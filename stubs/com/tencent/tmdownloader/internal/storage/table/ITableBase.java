// Stand-in for the app-store downloader's table description.
package com.tencent.tmdownloader.internal.storage.table;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.tmdownloader.internal.storage.helper.SqliteHelper;

public interface ITableBase {
    String tableName();
    String createTableSQL();
    String[] getAlterSQL(int oldVersion, int newVersion);
    void dataMovement(SQLiteDatabase oldDatabase, SQLiteDatabase newDatabase);
    SqliteHelper getHelper();
}
