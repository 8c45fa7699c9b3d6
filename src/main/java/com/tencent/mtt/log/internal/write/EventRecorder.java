package com.tencent.mtt.log.internal.write;

/**
 * Takes events of one type; RecorderFactory hands out one recorder per event type.
 */
public interface EventRecorder {
    void addEvent(EventLog eventLog);
}
