// Stand-in for the app-store downloader's user-pause flags: one row per package.
package com.tencent.tmdownloader.internal.storage.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tmdownloader.internal.storage.helper.AstDBHelper_V2;

public class UserPauseTable {
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists userPause( packageName TEXT PRIMARY KEY, paused INTEGER);";

    public static void save(String packageName, int paused) {
        ContentValues v = new ContentValues();
        v.put("packageName", packageName);
        v.put("paused", paused);
        AstDBHelper_V2.getInstance().getWritableDatabase().insertWithOnConflict("userPause", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static int query(String packageName) {
        try (Cursor c = AstDBHelper_V2.getInstance().getReadableDatabase().query("userPause", new String[]{"paused"}, "packageName = ?", new String[]{packageName}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
