// Stand-in for the app-store downloader's log table base: one BLOB per row.
package com.tencent.tmdownloader.internal.storage.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tmdownloader.internal.storage.helper.AstDBHelper_V2;

public abstract class BaseLogTable {
    public abstract String getTableName();
    public abstract String getCreateTableSQL();
    public abstract String getInsertSQL();
    public abstract String[] getAlterSQL(int version);

    public boolean add(byte[] data) {
        SQLiteDatabase db = AstDBHelper_V2.getInstance().getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("logData", data);
        return db.insert(getTableName(), null, v) != -1;
    }
}
