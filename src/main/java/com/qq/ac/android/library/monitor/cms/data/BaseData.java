/*
 * Base for a monitoring record that CmsReport batches and sends: a mutable map of string
 * parameters, the data source id and event id, and the batch size that decides when queued records
 * are flushed. Subclasses set the id and batch size in their constructors and add parameters
 * through chained setters built on putParam.
 */
package com.qq.ac.android.library.monitor.cms.data;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class BaseData {
    public int batchSize = 1;

    @NotNull
    public HashMap<String, String> params = new HashMap<>();

    public String dataSourceId;

    public String eventId;

    @NotNull
    public final HashMap<String, String> getParams() {
        return this.params;
    }

    @NotNull
    public final String getDataSourceId() {
        // The id has no default, so reading it before setDataSourceId throws an
        // uninitialized-property exception named dataSourceID; getEventId behaves the same way for
        // the event id.
        String dataSourceId = this.dataSourceId;
        if (dataSourceId != null) {
            return dataSourceId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dataSourceID");
        throw null;
    }

    @NotNull
    public final String getEventId() {
        String eventId = this.eventId;
        if (eventId != null) {
            return eventId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("eventID");
        throw null;
    }

    public abstract String getEventType();

    public final int getBatchSize() {
        return this.batchSize;
    }

    /**
     * CmsReport groups queued records under this key, so records with the same event type share
     * one batch.
     */
    @NotNull
    public final String getReportKey() {
        return getEventType();
    }

    public final void setDataSourceId(@NotNull String dataSourceId) {
        Intrinsics.checkNotNullParameter(dataSourceId, "<set-?>");
        this.dataSourceId = dataSourceId;
    }

    public final void putParam(@NotNull String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.params.put(key, value);
    }

    public final void setEventId(@NotNull String eventId) {
        Intrinsics.checkNotNullParameter(eventId, "<set-?>");
        this.eventId = eventId;
    }

    public abstract BaseData withEvent(String event);

    @NotNull
    public final BaseData setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }
}
