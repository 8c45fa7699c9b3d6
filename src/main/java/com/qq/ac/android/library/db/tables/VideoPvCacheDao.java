package com.qq.ac.android.library.db.tables;

import android.database.Cursor;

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
}
