package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message Resolution (fields numbered in the order written here).
public final class Resolution extends MessageNano {
    public int width;
    public int height;

    public static Resolution parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Resolution(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (width != 0) out.writeUInt32(1, width);
        if (height != 0) out.writeUInt32(2, height);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (width != 0) size += CodedOutputByteBufferNano.computeUInt32Size(1, width);
        if (height != 0) size += CodedOutputByteBufferNano.computeUInt32Size(2, height);
        return size;
    }

    @Override
    public Resolution mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: width = in.readUInt32(); break;
                case 16: height = in.readUInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
