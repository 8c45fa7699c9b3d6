package com.qq.ac.android.library.db.facade;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;

import com.qq.ac.android.bean.CacheConfResponse;
import com.qq.ac.android.library.db.tables.CacheDao;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.StringUtil;

import java.util.ArrayList;

/**
 * Every DAO call here goes through CacheDao.f().
 */
@Deprecated
public class CacheFacade {
    public static void clearCache() {
        try {
            // Only SQLiteException is caught here. removeCache and saveCache let it propagate.
            CacheDao.f().c();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    public static void removeCache(String key) {
        CacheDao.f().d(key);
    }

    /**
     * Returns the cacheTime of the first entry whose action equals the argument. The result is 0
     * when no config is stored, the JSON parses to null, or nothing matches. action must not be
     * null.
     */
    public static long getCacheTime2(String action) {
        String value = getCacheValue("CACHE_TIME_CONF");
        if (!StringUtil.isEmptyOrNullString(value)) {
            CacheConfResponse response = GsonUtil.getGson().fromJson(value, CacheConfResponse.class);
            if (response != null) {
                ArrayList<CacheConfResponse.CacheConf> list = response.getList();
                for (int j = 0; j < list.size(); j++) {
                    if (action.equals(list.get(j).getAction())) {
                        return (list.get(j).getCacheTime());
                    }
                }
            }
        }
        return 0;
    }

    public static ContentValues getCacheValues(String key) {
        return CacheDao.f().g(key);
    }

    public static String getCacheValue(String key) {
        return CacheDao.f().i(key);
    }

    public static void saveCache(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // update_time is stored in seconds, unlike the millisecond timestamps in the other
        // facades.
        values.put("update_time", System.currentTimeMillis() / 1000);
        CacheDao.f().k(values);
    }
}
