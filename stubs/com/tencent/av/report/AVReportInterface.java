// Stand-in for the live AV engine's report: collects key-values; send() uploads nothing (it writes them to the log).
package com.tencent.av.report;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVReportInterface {
    protected final Map<String, String> values = new LinkedHashMap<>();
    private final String name;

    public AVReportInterface(String name) { this.name = name; }

    public AVReportInterface addKeyValue(String key, String value) { values.put(key, value); return this; }
    public AVReportInterface addKeyValue(String key, long value) { return addKeyValue(key, String.valueOf(value)); }
    public AVReportInterface addAll(Map<String, String> data) { if (data != null) values.putAll(data); return this; }

    public void send() {
        Log.i("AVReport", name + " " + values);
        values.clear();
    }
}
