package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LpMsg (fields numbered in the order written here).
public final class LpMsg extends MessageNano {
    public int opt;
    public int total;
    public GoodOnsale[] infos = new GoodOnsale[0];

    public static LpMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LpMsg(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (opt != 0) out.writeInt32(1, opt);
        if (total != 0) out.writeInt32(2, total);
        // Here and in computeSerializedSize, a null array or a null element throws in this stub,
        // unlike protobuf-nano message classes, which skip nulls.
        for (GoodOnsale e : infos) out.writeMessage(3, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (opt != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, opt);
        if (total != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, total);
        for (GoodOnsale e : infos) size += CodedOutputByteBufferNano.computeMessageSize(3, e);
        return size;
    }

    @Override
    public LpMsg mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: opt = in.readInt32(); break;
                case 16: total = in.readInt32(); break;
                case 26: { GoodOnsale e = new GoodOnsale(); in.readMessage(e); infos = Arrays.copyOf(infos, infos.length + 1); infos[infos.length - 1] = e; break; }
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
