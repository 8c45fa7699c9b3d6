/*
 * Wraps the key/value cache table behind CacheDao in static calls, and adds getCacheTime2, which
 * reads per-action cache times from a JSON config stored under the key "CACHE_TIME_CONF".
 * getValue, setValue, delete, getCacheRow and getExpireTime are aliases of the older methods.
 */
package com.qq.ac.android.library.db.facade;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;

import com.qq.ac.android.bean.CacheConfResponse;
import com.qq.ac.android.library.db.tables.CacheDao;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.StringUtil;

import java.util.ArrayList;

/**
 * Every DAO call here goes through CacheDao.getInstance().
 */
@Deprecated
public class CacheFacade {
    public static void clearCache() {
        // Only SQLiteException is caught and printed; the other methods let DAO exceptions
        // propagate.
        try {
            CacheDao.getInstance().clear();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    public static void removeCache(String key) {
        CacheDao.getInstance().delete(key);
    }

    /**
     * Returns 0 when the config is missing or empty, when Gson yields null, or when no entry's
     * action matches. Otherwise the first matching entry wins. action must be non-null once the
     * list has entries, because equals is called on it.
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
        return CacheDao.getInstance().getRow(key);
    }

    public static String getCacheValue(String key) {
        return CacheDao.getInstance().getValue(key);
    }

    public static void saveCache(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // update_time is stored in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        values.put("update_time", System.currentTimeMillis() / 1000);
        CacheDao.getInstance().save(values);
    }

    public static String getValue(String key) {
        return getCacheValue(key);
    }

    public static void setValue(String key, String value) {
        saveCache(key, value);
    }

    public static void delete(String key) {
        removeCache(key);
    }

    public static ContentValues getCacheRow(String key) {
        return getCacheValues(key);
    }

    /** The cache time configured for the action, like getCacheTime2. */
    public static long getExpireTime(String action) {
        return getCacheTime2(action);
    }
}
