/*
 * Builds a general report record whose batch size is 1 and whose report key is the event id, so
 * each record is sent as soon as it is queued, grouped per event. Callers set the event through
 * withEvent or applyEvent before reporting, because getEventType reads the event id.
 */
package com.qq.ac.android.library.monitor.cms.data;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CommonReportData extends BaseData {
    @Override // com.qq.ac.android.library.monitor.cms.data.BaseData
    @NotNull
    public String getEventType() {
        return getEventId();
    }

    @Override // com.qq.ac.android.library.monitor.cms.data.BaseData
    @NotNull
    public BaseData withEvent(String event) {
        applyEvent(event);
        return this;
    }

    public CommonReportData() {
        initDataSource();
        setBatchSize(1);
    }

    @NotNull
    public final CommonReportData withBizCode(String bizCode) {
        putParam("biz_code", bizCode);
        return this;
    }

    @NotNull
    public final CommonReportData withCostTime(String costTime) {
        putParam("cost_time", costTime);
        return this;
    }

    public void initDataSource() {
        setDataSourceId("220001151");
    }

    @NotNull
    public final CommonReportData withErrorCode(String errorCode) {
        putParam("error_code", errorCode);
        return this;
    }

    @NotNull
    public CommonReportData applyEvent(@NotNull String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        setEventId(event);
        putParam("event_id", event);
        return this;
    }

    @NotNull
    public final CommonReportData withExtend(@NotNull String extend) {
        Intrinsics.checkNotNullParameter(extend, "extend");
        putParam("extend", extend);
        return this;
    }
}
