/*
 * Map-entry callback that converts each EventLog value to its JSON string and appends it to the
 * supplied list. Null values and empty JSON are logged and skipped.
 */
package com.tencent.mtt.log.internal.write;

import android.text.TextUtils;

import com.tencent.mtt.log.utils.MapUtils;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.List;
import java.util.Map;

public final class LogCollector implements MapUtils.EntryCallback {

    public final List list;

    public LogCollector(List list) {
        this.list = list;
    }

    @Override
    public void collect(Map.Entry entry) {
        // Assumes every map value is an EventLog; any other type throws ClassCastException.
        final EventLog eventLog = (EventLog) entry.getValue();
        if (eventLog != null) {
            final String logStr = eventLog.toJson();
            if (!TextUtils.isEmpty(logStr)) {
                list.add(logStr);
            } else {
                Logger.error("LOGSDK_AbstractEventLogRecorder", "format, logStr is empty, type: " + eventLog.getKey());
            }
        } else {
            Logger.error("LOGSDK_AbstractEventLogRecorder", "format, eventLog is null");
        }
    }
}
