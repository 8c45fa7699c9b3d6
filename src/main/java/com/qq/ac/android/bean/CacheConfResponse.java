/*
 * Holds the cache duration set for each action, parsed from a JSON reply. The list comes from the
 * key data, and getList returns that same list, or null when the key is absent.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 各接口的缓存时长配置
 */
public class CacheConfResponse extends BaseResponse {
    private ArrayList<CacheConf> data;

    public ArrayList<CacheConf> getList() {
        return data;
    }

    public static class CacheConf implements Serializable {
        private String action;
        /**
         * Gson fills this from the JSON key cache_time. The value is kept as given, with no
         * conversion.
         */
        @SerializedName("cache_time")
        private long cacheTime;

        public String getAction() {
            return action;
        }

        public long getCacheTime() {
            return cacheTime;
        }
    }
}
