package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's protobuf message IliveInfo: the room's metrics (metrics_data=1, repeated DataItem).
public class IliveInfo {
    private final List<DataItem> metricsData = new ArrayList<>();

    public static IliveInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        try {
            return read(CodedInputStream.newInstance(data));
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    static IliveInfo read(CodedInputStream in) throws IOException {
        IliveInfo info = new IliveInfo();
        for (int tag; (tag = in.readTag()) != 0; ) {
            if (tag == 10) {
                int limit = in.pushLimit(in.readRawVarint32());
                info.metricsData.add(DataItem.read(in));
                in.popLimit(limit);
            } else if (!in.skipField(tag)) {
                break;
            }
        }
        return info;
    }

    /**
     * Hands out the stub's own changeable list, so callers can add to it; protobuf-java returns an
     * unmodifiable list here, where add throws.
     */
    public List<DataItem> getMetricsDataList() { return metricsData; }
}
