package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message TinyId2UserIdReq (fields numbered in the order written here).
public final class TinyId2UserIdReq extends MessageNano {
    public long targetTinyid;
    public long sdkappid;

    public static TinyId2UserIdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TinyId2UserIdReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (targetTinyid != 0) out.writeInt64(1, targetTinyid);
        if (sdkappid != 0) out.writeInt64(2, sdkappid);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetTinyid != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, targetTinyid);
        if (sdkappid != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, sdkappid);
        return size;
    }

    @Override
    public TinyId2UserIdReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: targetTinyid = in.readInt64(); break;
                case 16: sdkappid = in.readInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
