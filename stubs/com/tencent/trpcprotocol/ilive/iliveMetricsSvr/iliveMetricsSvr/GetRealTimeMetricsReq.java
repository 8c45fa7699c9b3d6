package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

// Stand-in for the live SDK's class GetRealTimeMetricsReq (not in the first commit).
public class GetRealTimeMetricsReq {
    public static class Builder<T1, T2> {
        public void setProgramID(com.google.protobuf.ByteString byteString) {}
        public com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.GetRealTimeMetricsReq build() { return null; }
    }
    public Object newBuilder() { return null; }
    public byte[] toByteArray() { return null; }
}
