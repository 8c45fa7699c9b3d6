/*
 * Limits a window to two showings per calendar month, keeping a single record in shared
 * preferences that holds the month and a running count. shouldShowWindow reads the record and
 * recordShowTimes increments it.
 */
package com.qq.ac.android.library.manager;

import android.text.TextUtils;

import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;

import java.text.SimpleDateFormat;

import kotlin.text.StringsKt;

public final class ChannelWindowManager {

    public static final ChannelWindowManager INSTANCE = new ChannelWindowManager();

    private ChannelWindowManager() {
    }

    public final boolean shouldShowWindow(){
        String times = SharedPreferencesUtil.getChannelWindowSpecialTimes();
        if (TextUtils.isEmpty(times)) {
            return true;
        } else {
            // The month text uses the default time zone and locale.
            String now = new SimpleDateFormat("yyyy-MM").format(new java.sql.Date(java.lang.System.currentTimeMillis()));
            if( StringsKt.contains(times, now, false)){
                // 记录格式为 "yyyy-MM-times:N"，取最后一位作为本月已展示次数
                String selected = times.substring(times.length() - 1, times.length());
                int showTimes = StringUtil.objectToInt(selected);
                // Count 0 or 1 allows a showing, 2 blocks it for the rest of the month.
                return showTimes < 2;
            }else{
                // A record from an earlier month no longer limits anything.
                return true;
            }
        }

    }

    public final void recordShowTimes(){
        int showTimes = 0;
        String times = SharedPreferencesUtil.getChannelWindowSpecialTimes();
        String now = new SimpleDateFormat("yyyy-MM").format(new java.sql.Date(java.lang.System.currentTimeMillis()));
        if (!TextUtils.isEmpty(times)) {
            if( StringsKt.contains(times, now, false) ){
                String selected = times.substring(times.length() - 1, times.length());
                showTimes = StringUtil.objectToInt(selected);
            }
        }
        // Example: a record for this month ending in 1 becomes count 2; otherwise the count
        // restarts at 1.
        showTimes++;
        SharedPreferencesUtil.setChannelWindowSpecialTimes(now + "-times:" + showTimes);
    }

}
