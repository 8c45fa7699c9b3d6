/*
 * Lazily created single SQLiteOpenHelper for "comic_cache.db". Its onCreate makes both the
 * key/value cache table and video_pv_cache, and VideoPvCacheDao reads and writes that second table
 * through this helper's connections. getValue reads through getRow, and save writes whole rows.
 */
package com.qq.ac.android.library.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.ac.android.ComicApplication;

/**
 * The key/value cache table (key, value, update_time in seconds) of the old SQLite database.
 */
public class CacheDao extends SQLiteOpenHelper {
    private static CacheDao instance;

    private CacheDao() {
        // Version 1 with an empty onUpgrade means the tables exist only as onCreate made them on a
        // fresh database.
        super(ComicApplication.getInstance(), "comic_cache.db", null, 1);
    }

    /**
     * Synchronized, so two threads calling first at the same time cannot each build a helper.
     */
    public static synchronized CacheDao getInstance() {
        if (instance == null) {
            instance = new CacheDao();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, value TEXT, update_time INTEGER)");
        db.execSQL("CREATE TABLE video_pv_cache (eid TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clear() {
        // A null where clause removes every row of cache only, and video_pv_cache is left as it
        // is.
        getWritableDatabase().delete("cache", null, null);
    }

    public void delete(String key) {
        getWritableDatabase().delete("cache", "key = ?", new String[]{key});
    }

    /** The whole row of the key, or null. */
    public ContentValues getRow(String key) {
        // key is the primary key, so at most one row matches, and try-with-resources closes the
        // cursor on every path.
        try (Cursor c = getReadableDatabase().query("cache", null, "key = ?", new String[]{key}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        }
    }

    public String getValue(String key) {
        ContentValues row = getRow(key);
        return row == null ? null : row.getAsString("value");
    }

    /** Inserts the row, or replaces the row of the same key. */
    public void save(ContentValues values) {
        // Because key is the primary key, a second save of "a" deletes the old row and inserts the
        // new one, so columns missing from values end up null.
        getWritableDatabase().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
