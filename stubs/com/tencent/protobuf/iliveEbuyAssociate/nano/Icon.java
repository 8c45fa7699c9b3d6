package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message Icon (fields numbered in the order written here).
public final class Icon extends MessageNano {
    public int total;
    public String jumpUrl = "";

    public static Icon parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Icon(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (total != 0) out.writeInt32(1, total);
        if (!jumpUrl.equals("")) out.writeString(2, jumpUrl);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (total != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, total);
        if (!jumpUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, jumpUrl);
        return size;
    }

    @Override
    public Icon mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: total = in.readInt32(); break;
                case 18: jumpUrl = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
