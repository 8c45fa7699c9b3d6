package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// Stand-in for the live SDK's protobuf message GetRealTimeMetricsReq (roomID=1, programID=2) and its builder.
public class GetRealTimeMetricsReq {
    private long roomID;
    private ByteString programID = ByteString.EMPTY;

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            if (roomID != 0) out.writeUInt64(1, roomID);
            if (!programID.isEmpty()) out.writeBytes(2, programID);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static class Builder {
        private final GetRealTimeMetricsReq req = new GetRealTimeMetricsReq();

        public Builder setRoomID(long roomID) {
            req.roomID = roomID;
            return this;
        }

        /**
         * Accepts null, which protobuf-java rejects here; toByteArray then throws.
         */
        public Builder setProgramID(ByteString programID) {
            req.programID = programID;
            return this;
        }

        public GetRealTimeMetricsReq build() {
            // Returns the builder's own message, so later setters change it, unlike protobuf-java.
            return req;
        }
    }
}
