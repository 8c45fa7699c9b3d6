/*
 * Keeps timer state as JSON strings in SharedPreferences, one entry per key. It can blank an entry
 * or refresh its last-modified stamp in place.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.TimerBean;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;

public class TimerDataImpl {
    public void clearTimer(String key) {
        // Clearing writes an empty string instead of removing the key, so later reads of this key
        // return "".
        SharedPreferencesUtil.putString(key, "");
    }

    /**
     * The method is synchronized on this instance, so the read, parse and write steps of two
     * concurrent calls on the same object cannot interleave.
     */
    public synchronized void updateLastModifiedTime(String key) {
        TimerBean timerBean;
        String timerListStr = "";
        try {
            timerListStr = SharedPreferencesUtil.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        timerBean = GsonUtil.fromJson(timerListStr, TimerBean.class);
        // If parsing gives no bean, nothing is written back, and a missing or unreadable entry
        // stays as it was.
        if(timerBean == null) return;
        // The stamp is wall-clock time in epoch milliseconds, taken at the moment of the call.
        timerBean.setLastModifiedTime(System.currentTimeMillis());
        SharedPreferencesUtil.putString(key, GsonUtil.toJson(timerBean));
    }
}
