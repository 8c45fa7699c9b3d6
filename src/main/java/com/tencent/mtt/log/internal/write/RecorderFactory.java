/*
 * Singleton cache that returns one recorder per event type and creates it on first request. Only
 * types carrying the error-log prefix get a PangolinRecorder; other types get null.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mtt.log.internal.logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum RecorderFactory {
    INSTANCE;

    private final Map<String, EventRecorder> recorders = new ConcurrentHashMap<>();

    public EventRecorder getRecorder(String eventType, Looper looper) {
        if (TextUtils.isEmpty(eventType)) {
            throw new IllegalArgumentException("event type cant be empty!!");
        }

        // A null looper returns null without throwing, unlike an empty type.
        if (looper == null) {
            Logger.error("LOGSDK_RecorderFactory", "build, looper is null");
            return null;
        }

        EventRecorder recorder;
        // Holding the lock makes check-then-create atomic, so two threads get the same recorder.
        // Once a recorder is cached, the looper passed on later calls is ignored.
        synchronized (recorders) {
            recorder = recorders.get(eventType);
            if (recorder == null) {
                if (ErrorLogRecord.isErrorLog(eventType)) {
                    recorder = new PangolinRecorder(looper);
                    recorders.put(eventType, recorder);
                } else {
                    // Unsupported types are not cached, so every call logs this again and returns
                    // null.
                    Logger.error("LOGSDK_RecorderFactory", "not implemented! " + eventType);
                }
            }
        }
        return recorder;
    }
}
