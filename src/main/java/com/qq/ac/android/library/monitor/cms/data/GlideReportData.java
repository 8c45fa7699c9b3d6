/*
 * Builds an image-load report record with a fixed data source id, a batch size of 10 and chained
 * setters that each put one string parameter, such as host, IP, timing, size or error, into the
 * shared map. Its report key is always img_event, so all image records share one batch in
 * CmsReport whatever event is passed in.
 */
package com.qq.ac.android.library.monitor.cms.data;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlideReportData extends BaseData {
    /**
     * Ten records of this type collect in CmsReport's pool before one request carries them all.
     */
    public GlideReportData() {
        initDataSource();
        setBatchSize(10);
    }

    /**
     * Each with setter overwrites any earlier value for its key, because params is a HashMap. It
     * stores a null value as is and returns this for chaining.
     */
    @NotNull
    public final GlideReportData withClientIp(String clientIp) {
        putParam("client_ip", clientIp);
        return this;
    }

    @NotNull
    public final GlideReportData withConnectTime(String connectTime) {
        putParam("connect_time", connectTime);
        return this;
    }

    @NotNull
    public final GlideReportData withCostTime(String costTime) {
        putParam("cost_time", costTime);
        return this;
    }

    public void initDataSource() {
        setDataSourceId("220000574");
    }

    @NotNull
    public final GlideReportData withErrorCode(String errorCode) {
        putParam("error_code", errorCode);
        return this;
    }

    @NotNull
    public final GlideReportData withErrorMsg(String errorMsg) {
        putParam("error_msg", errorMsg);
        return this;
    }

    @NotNull
    public GlideReportData applyEvent(@NotNull String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        putParam("event_id", "img_event");
        return this;
    }

    @NotNull
    public final GlideReportData withHdType(String hdType) {
        putParam("hd_type", hdType);
        return this;
    }

    @NotNull
    public final GlideReportData withHostType(String hostType) {
        putParam("host_type", hostType);
        return this;
    }

    @NotNull
    public final GlideReportData withImageHost(String imageHost) {
        putParam("image_host", imageHost);
        return this;
    }

    @NotNull
    public final GlideReportData withImageSize(String imageSize) {
        putParam("image_size", imageSize);
        return this;
    }

    @NotNull
    public final GlideReportData withImageUrl(String imageUrl) {
        putParam("image_url", imageUrl);
        return this;
    }

    @NotNull
    public final GlideReportData withIpType(String ipType) {
        putParam("ip_type", ipType);
        return this;
    }

    @NotNull
    public final GlideReportData withLdnsType(String ldnsType) {
        putParam("ldns_type", ldnsType);
        return this;
    }

    @Override // com.qq.ac.android.library.monitor.cms.data.BaseData
    @NotNull
    public String getEventType() {
        return "img_event";
    }

    @Nullable
    public final String getImageHost() {
        HashMap<String, String> params = getParams();
        return params != null ? params.get("image_host") : null;
    }

    @NotNull
    public final GlideReportData withProtocol(String protocol) {
        putParam("protocol", protocol);
        return this;
    }

    @NotNull
    public final GlideReportData withServerIp(String serverIp) {
        putParam("server_ip", serverIp);
        return this;
    }

    @Override // com.qq.ac.android.library.monitor.cms.data.BaseData
    @NotNull
    public BaseData withEvent(String event) {
        applyEvent(event);
        return this;
    }
}
