package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

// Stand-in for the live SDK's protobuf message GetRealTimeMetricsRsp (metrics=1, an IliveInfo).
public class GetRealTimeMetricsRsp {
    private IliveInfo metrics = new IliveInfo();

    public static GetRealTimeMetricsRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
        GetRealTimeMetricsRsp rsp = new GetRealTimeMetricsRsp();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag; (tag = in.readTag()) != 0; ) {
                if (tag == 10) {
                    int limit = in.pushLimit(in.readRawVarint32());
                    // A repeated field 1 replaces metrics here, while protobuf merges repeated
                    // occurrences of a message field.
                    rsp.metrics = IliveInfo.read(in);
                    in.popLimit(limit);
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return rsp;
    }

    public IliveInfo getMetrics() { return metrics; }
}
