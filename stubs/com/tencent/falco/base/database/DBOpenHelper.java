package com.tencent.falco.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.falco.base.libapi.log.LogInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's database opener: one table per listed class, one column per instance field.
public class DBOpenHelper extends SQLiteOpenHelper {
    private List<Class<?>> tableClzList = new ArrayList<>();
    private LogInterface log;

    public DBOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public void setLogHelper(LogInterface logInterface) { log = logInterface; }

    public void setTableClzList(List<Class<?>> list) {
        if (list != null) tableClzList = list;
    }

    public SQLiteDatabase openDB() {
        return getWritableDatabase();
    }

    public void closeDB() {
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> clz : tableClzList) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(DBUtils.getTableName(clz)).append(" (");
            String sep = "";
            for (Field f : clz.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                sql.append(sep).append(f.getName()).append(' ').append(columnType(f.getType()));
                sep = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clz : tableClzList) db.execSQL("DROP TABLE IF EXISTS " + DBUtils.getTableName(clz));
        onCreate(db);
    }

    private static String columnType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }
}
