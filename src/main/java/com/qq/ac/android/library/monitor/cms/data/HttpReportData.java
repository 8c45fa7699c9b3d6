/*
 * Builds an HTTP request report record with its own data source id, a batch size of 10 and chained
 * setters that each place one string parameter, such as URL, host, timing, response size or error,
 * into the shared map. The report key is always http_event, so every HTTP record joins the same
 * batch in CmsReport.
 */
package com.qq.ac.android.library.monitor.cms.data;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpReportData extends BaseData {
    /**
     * With a batch size of 10, the first nine records wait in CmsReport's pool and the tenth sends
     * all ten in one request.
     */
    public HttpReportData() {
        initDataSource();
        setBatchSize(10);
    }

    @NotNull
    public final HttpReportData withClientIp(String clientIp) {
        putParam("client_ip", clientIp);
        return this;
    }

    @NotNull
    public final HttpReportData withConnectTime(String connectTime) {
        putParam("connect_time", connectTime);
        return this;
    }

    @NotNull
    public final HttpReportData withCostTime(String costTime) {
        putParam("cost_time", costTime);
        return this;
    }

    public void initDataSource() {
        setDataSourceId("220000588");
    }

    @NotNull
    public final HttpReportData withErrorCode(String errorCode) {
        putParam("error_code", errorCode);
        return this;
    }

    @NotNull
    public final HttpReportData withErrorMsg(String errorMsg) {
        putParam("error_msg", errorMsg);
        return this;
    }

    @NotNull
    public HttpReportData applyEvent(@NotNull String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        putParam("event_id", "http_event");
        return this;
    }

    @NotNull
    public final HttpReportData withHost(String host) {
        putParam("host", host);
        return this;
    }

    @NotNull
    public final HttpReportData withIpType(String ipType) {
        putParam("ip_type", ipType);
        return this;
    }

    @Override // com.qq.ac.android.library.monitor.cms.data.BaseData
    @NotNull
    public String getEventType() {
        return "http_event";
    }

    @NotNull
    public final HttpReportData withProtocol(String protocol) {
        putParam("protocol", protocol);
        return this;
    }

    @NotNull
    public final HttpReportData withRepSize(String repSize) {
        putParam("rep_size", repSize);
        return this;
    }

    @NotNull
    public final HttpReportData withServerIp(String serverIp) {
        putParam("server_ip", serverIp);
        return this;
    }

    @NotNull
    public final HttpReportData withUrl(String url) {
        putParam("url", url);
        return this;
    }

    @NotNull
    public final HttpReportData withV6Switch(@Nullable Boolean v6Switch) {
        String value;
        if (Intrinsics.areEqual(v6Switch, Boolean.TRUE)) {
            value = "2";
        } else {
            value = "1";
        }
        putParam("v6_switch", value);
        return this;
    }

    @Override // com.qq.ac.android.library.monitor.cms.data.BaseData
    @NotNull
    public BaseData withEvent(String event) {
        applyEvent(event);
        return this;
    }
}
