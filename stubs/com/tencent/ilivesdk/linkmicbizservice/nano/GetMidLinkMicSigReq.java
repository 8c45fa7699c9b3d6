package com.tencent.ilivesdk.linkmicbizservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message GetMidLinkMicSigReq (fields numbered in the order written here).
public final class GetMidLinkMicSigReq extends MessageNano {
    public long roomId;
    public java.lang.String linkMicId = "";

    public static GetMidLinkMicSigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMidLinkMicSigReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (roomId != 0) out.writeInt64(1, roomId);
        if (!linkMicId.equals("")) out.writeString(2, linkMicId);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, roomId);
        if (!linkMicId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, linkMicId);
        return size;
    }

    @Override
    public GetMidLinkMicSigReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: roomId = in.readInt64(); break;
                case 18: linkMicId = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
