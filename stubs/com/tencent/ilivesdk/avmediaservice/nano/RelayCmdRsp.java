package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message RelayCmdRsp (fields numbered in the order written here).
public final class RelayCmdRsp extends MessageNano {
    public int result;
    public byte[] response = WireFormatNano.EMPTY_BYTES;

    public static RelayCmdRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RelayCmdRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (result != 0) out.writeInt32(1, result);
        if (response.length > 0) out.writeBytes(2, response);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        if (response.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, response);
        return size;
    }

    @Override
    public RelayCmdRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: result = in.readInt32(); break;
                case 18: response = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
