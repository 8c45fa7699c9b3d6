package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message MsgContent (fields numbered in the order written here).
public final class MsgContent extends MessageNano {
    public long msgElements;
    public com.tencent.protobuf.iliveWordSvr.nano.ExtData[] extData = new com.tencent.protobuf.iliveWordSvr.nano.ExtData[0];

    public static MsgContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgContent(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (msgElements != 0) out.writeInt64(1, msgElements);
        for (com.tencent.protobuf.iliveWordSvr.nano.ExtData e : extData) out.writeMessage(2, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (msgElements != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, msgElements);
        for (com.tencent.protobuf.iliveWordSvr.nano.ExtData e : extData) size += CodedOutputByteBufferNano.computeMessageSize(2, e);
        return size;
    }

    @Override
    public MsgContent mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: msgElements = in.readInt64(); break;
                case 18: extData = java.util.Arrays.copyOf(extData, extData.length + 1); in.readMessage(extData[extData.length - 1] = new com.tencent.protobuf.iliveWordSvr.nano.ExtData()); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
