package com.tencent.mtt.log.internal.write;

import org.json.JSONObject;

/**
 * Wraps one event into the report line sent to the log server: when and where it happened, its
 * level, how often it repeated, and the event's own JSON as content.
 */
public class ReportBuilder {
    private final long timestamp;
    private final int level;
    private final String business;
    private final String module;
    private final long threadId;
    private final LogEvent event;
    private final int count;

    public ReportBuilder(long timestamp, int level, String business, String module, long threadId, LogEvent event, int count) {
        this.timestamp = timestamp;
        this.level = level;
        this.business = business;
        this.module = module;
        this.threadId = threadId;
        this.event = event;
        this.count = count;
    }

    /** The report line, or an empty string when it cannot be built. */
    public String build() {
        try {
            JSONObject json = new JSONObject();
            json.put("time", timestamp);
            json.put("level", level);
            json.put("business", business);
            json.put("module", module);
            json.put("threadId", threadId);
            json.put("count", count);
            json.put("content", event == null ? "" : event.toJson());
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
