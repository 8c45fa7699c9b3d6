package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message GoodOnsale (fields numbered in the order written here).
public final class GoodOnsale extends MessageNano {
    public int sequence;
    public int type;
    public ShopGoodsInfo shopGood;

    public static GoodOnsale parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GoodOnsale(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (sequence != 0) out.writeInt32(1, sequence);
        if (type != 0) out.writeInt32(2, type);
        if (shopGood != null) out.writeMessage(3, shopGood);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sequence != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, sequence);
        if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, type);
        if (shopGood != null) size += CodedOutputByteBufferNano.computeMessageSize(3, shopGood);
        return size;
    }

    @Override
    public GoodOnsale mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: sequence = in.readInt32(); break;
                case 16: type = in.readInt32(); break;
                case 26: if (shopGood == null) shopGood = new ShopGoodsInfo(); in.readMessage(shopGood); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
