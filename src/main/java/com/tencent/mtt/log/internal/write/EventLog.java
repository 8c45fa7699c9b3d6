/*
 * Base for mergeable events: the payload must be non-null, getKey decides which events merge, and
 * merge folds a same-key event into this one.
 */
package com.tencent.mtt.log.internal.write;

import com.tencent.mtt.log.utils.Preconditions;

public abstract class EventLog implements LogEvent {

    public final Object payload;

    public EventLog(Object payload) {
        this.payload = Preconditions.requireNonNull(payload);
    }

    public abstract void merge(EventLog eventLog);

    public abstract String getPrefix();

    public abstract String getKey();
}
