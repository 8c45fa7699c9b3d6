package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

// Stand-in for the live SDK's class GetRealTimeMetricsRsp (not in the first commit).
public class GetRealTimeMetricsRsp {
    public static com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.GetRealTimeMetricsRsp parseFrom(byte[] byteArray) { return null; }
    public com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.IliveInfo getMetrics() { return null; }
}
