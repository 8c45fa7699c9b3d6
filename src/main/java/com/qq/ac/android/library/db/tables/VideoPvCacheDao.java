/*
 * Eager singleton for play-count ids not yet reported, kept in the video_pv_cache table that
 * CacheDao creates. It has no database of its own and goes through CacheDao's helper on every
 * call.
 */
package com.qq.ac.android.library.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Video play counts not yet reported, kept in the cache database beside CacheDao's table.
 */
public class VideoPvCacheDao {
    private static final VideoPvCacheDao instance = new VideoPvCacheDao();

    public static VideoPvCacheDao getInstance() {
        return instance;
    }

    public List<String> getAllEids() {
        List<String> eids = new ArrayList<>();
        try (Cursor c = CacheDao.getInstance().getReadableDatabase().query("video_pv_cache", new String[]{"eid"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                eids.add(c.getString(0));
            }
        }
        return eids;
    }

    public void addEid(String eid) {
        ContentValues values = new ContentValues();
        values.put("eid", eid);
        // eid is the primary key, so adding the same eid twice keeps one row and raises no error.
        CacheDao.getInstance().getWritableDatabase().insertWithOnConflict("video_pv_cache", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Runs one delete per eid without a transaction, so an empty list does nothing.
     */
    public void removeEids(List<String> eids) {
        SQLiteDatabase db = CacheDao.getInstance().getWritableDatabase();
        for (String eid : eids) {
            db.delete("video_pv_cache", "eid = ?", new String[]{eid});
        }
    }
}
