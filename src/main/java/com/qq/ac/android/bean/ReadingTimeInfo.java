/*
 * Maps each user key to that user's accumulated reading time and last update time.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 每个用户（未登录为 "0"）当天的阅读时长，以 JSON 存在缓存表里
 */
public class ReadingTimeInfo implements Serializable {
    public HashMap<String, TimeInfo> readingTime;

    /**
     * A non-static inner class, so Java serialization of a TimeInfo also writes its enclosing
     * ReadingTimeInfo.
     */
    public class TimeInfo implements Serializable {
        /**
         * 秒
         */
        public long readTime;
        /**
         * 最近一次更新的时间，秒
         */
        public long updateTime;
    }
}
