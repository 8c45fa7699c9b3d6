package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

// Stand-in for the live SDK's class IliveInfo (not in the first commit).
public class IliveInfo {
    public static com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.IliveInfo parseFrom(byte[] byteArray) { return null; }
    public java.util.List<com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.DataItem> getMetricsDataList() { return null; }
}
