package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message AppCmdRspBody (fields numbered in the order written here).
public final class AppCmdRspBody extends MessageNano {
    public byte[] rspbody = WireFormatNano.EMPTY_BYTES;

    public static AppCmdRspBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppCmdRspBody(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (rspbody.length > 0) out.writeBytes(1, rspbody);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (rspbody.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(1, rspbody);
        return size;
    }

    @Override
    public AppCmdRspBody mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: rspbody = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
