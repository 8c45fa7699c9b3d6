/*
 * Holds one timed step of a monitored flow, identified by its tag, and writes it into a report
 * map. A TimeMonitor fills in the timestamp and duration when the event is added, and callers set
 * type and result. generate then emits only the fields that were set. Events with the same tag are
 * equal, so lists of them dedupe by tag.
 */
package com.qq.ac.android.library.monitor.cms.timemonitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.ac.android.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;

public class TimeEvent implements Serializable, Generator {
    private static final String TAG = "TimeEvent";
    public static final int TYPE_CACHE = 1;
    public static final int TYPE_NETWORK = 2;

    public static final int RESULT_FAILED = 1;
    public static final int RESULT_SUCCESS = 2;

    public static final String FOOTER_TYPE = "type";
    public static final String FOOTER_TIME = "time";
    public static final String FOOTER_RESULT = "result";
    /**
     * Timestamp, result and type start at -1, and generate treats that as unset, since it writes
     * type and result only when they are positive.
     */
    private long timestamp = -1;
    private long duration;
    private int result = -1;    //结果
    private int type = -1;  //缓存 or 网络
    private String tag;

    public TimeEvent(String tag) {
        this.tag = tag;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Ignores the instance and joins the given tag and footer, e.g. tag s2 with FOOTER_TIME gives
     * s2_time.
     */
    public String getKey(String tag, String footer) {
        return tag + "_" + footer;
    }

    public int getResult() {
        return result;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    @NonNull
    public String toString() {
        return tag + " type=" + type + " result=" + result + " timestamp=" + timestamp + " duration=" + duration;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        // Only the tag is compared, so two events with the same tag but different timings count as
        // one in contains checks.
        return object instanceof TimeEvent && TextUtils.equals(tag, ((TimeEvent) object).tag);
    }

    @Override
    public int hashCode() {
        // Needs a non-null tag, unlike equals, which accepts null tags through TextUtils.equals.
        return tag.hashCode();
    }

    @Override
    public void generate(HashMap<String, String> map) {
        // Duration is always written; e.g. tag s2, duration 120, type 2, result -1 gives
        // s2_time=120 and s2_type=2 with no s2_result.
        String keyTime = getKey(getTag(), FOOTER_TIME);
        LogUtil.infoWithTag(TAG, "keyTime: " + keyTime + " duration=" + duration);
        map.put(keyTime, String.valueOf(duration));
        if (getType() > 0) {
            String keyType = getKey(getTag(), FOOTER_TYPE);
            LogUtil.infoWithTag(TAG, "keyType: " + keyType + "=" + getType());
            map.put(keyType, String.valueOf(getType()));
        }
        if (getResult() > 0) {
            String keyResult = getKey(getTag(), FOOTER_RESULT);
            LogUtil.infoWithTag(TAG, "keyResult: " + keyResult + "=" + getResult());
            map.put(keyResult, String.valueOf(getResult()));
        }
    }
}
