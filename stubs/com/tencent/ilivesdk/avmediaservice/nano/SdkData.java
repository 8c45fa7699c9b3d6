package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message SdkData (fields numbered in the order written here).
public final class SdkData extends MessageNano {
    public int sdkAppId;
    public byte[] sdkAppToken = WireFormatNano.EMPTY_BYTES;

    public static SdkData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SdkData(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (sdkAppId != 0) out.writeUInt32(1, sdkAppId);
        if (sdkAppToken.length > 0) out.writeBytes(2, sdkAppToken);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sdkAppId != 0) size += CodedOutputByteBufferNano.computeUInt32Size(1, sdkAppId);
        if (sdkAppToken.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, sdkAppToken);
        return size;
    }

    @Override
    public SdkData mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: sdkAppId = in.readUInt32(); break;
                case 18: sdkAppToken = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
