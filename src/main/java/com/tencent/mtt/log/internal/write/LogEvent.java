package com.tencent.mtt.log.internal.write;

/**
 * An event that the log writer can report: it renders itself as one JSON string.
 */
public interface LogEvent {
    String toJson();
}
