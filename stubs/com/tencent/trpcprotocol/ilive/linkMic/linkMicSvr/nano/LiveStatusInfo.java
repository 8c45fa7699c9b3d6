/*
 * Unlike generated nano messages, this class has no clear() or emptyArray(), and parseFrom accepts
 * only a byte array.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LiveStatusInfo (fields numbered in the order written here).
public final class LiveStatusInfo extends MessageNano {
    public java.util.Map<Long, VideoChangeStatus> liveStatus;

    public static LiveStatusInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LiveStatusInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (liveStatus != null) com.google.protobuf.nano.InternalNano.serializeMapField(out, liveStatus, 1, com.google.protobuf.nano.InternalNano.TYPE_UINT64, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (liveStatus != null) size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(liveStatus, 1, com.google.protobuf.nano.InternalNano.TYPE_UINT64, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
        return size;
    }

    @Override
    public LiveStatusInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: liveStatus = com.google.protobuf.nano.InternalNano.mergeMapEntry(in, liveStatus, com.google.protobuf.nano.MapFactories.getMapFactory(), com.google.protobuf.nano.InternalNano.TYPE_UINT64, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE, new VideoChangeStatus(), 8, 18); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
