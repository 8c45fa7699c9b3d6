// Stand-in for the app-store downloader's database: its own tables plus the SDK's table classes found by name.
package com.tencent.tmdownloader.internal.storage.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmdownloader.internal.storage.DBManager;
import com.tencent.tmdownloader.internal.storage.table.BaseLogTable;
import com.tencent.tmdownloader.internal.storage.table.ITableBase;
import com.tencent.tmdownloader.internal.storage.table.UserPauseTable;

public class AstDBHelper_V2 extends SqliteHelper {
    private static final String[] TABLE_CLASSES = {
            "com.tencent.tmdownloader.internal.storage.table.DownloadChunkInfoTable",
            "com.tencent.tmdownloader.internal.storage.table.DownloadQualityLogTable"};
    private static AstDBHelper_V2 instance;

    private AstDBHelper_V2(Context context) { super(context, "tmassistant_sdk_v2.db", 1); }

    public static synchronized AstDBHelper_V2 getInstance() {
        if (instance == null) instance = new AstDBHelper_V2(GlobalUtil.getInstance().getContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBManager.CREATE_TABLE_SQL);
        db.execSQL(UserPauseTable.CREATE_TABLE_SQL);
        for (String name : TABLE_CLASSES) {
            try {
                Object t = Class.forName(name).getDeclaredConstructor().newInstance();
                if (t instanceof ITableBase) db.execSQL(((ITableBase) t).createTableSQL());
                else if (t instanceof BaseLogTable) db.execSQL(((BaseLogTable) t).getCreateTableSQL());
            } catch (ReflectiveOperationException ignored) {
                // a table class that is not in this build has no table
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { onCreate(db); }
}
