package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message ScreenMessage (fields numbered in the order written here).
public final class ScreenMessage extends MessageNano {
    public com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale[] infos = new com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale[0];

    public static ScreenMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ScreenMessage(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        for (com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale e : infos) out.writeMessage(1, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale e : infos) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
        return size;
    }

    @Override
    public ScreenMessage mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: infos = java.util.Arrays.copyOf(infos, infos.length + 1); in.readMessage(infos[infos.length - 1] = new com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale()); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
