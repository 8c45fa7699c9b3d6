package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message Location (fields numbered in the order written here).
public final class Location extends MessageNano {
    public java.lang.String width = "";
    public java.lang.String height = "";
    public float x;
    public float y;

    public static Location parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Location(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!width.equals("")) out.writeString(1, width);
        if (!height.equals("")) out.writeString(2, height);
        if (x != 0) out.writeFloat(3, x);
        if (y != 0) out.writeFloat(4, y);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!width.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, width);
        if (!height.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, height);
        if (x != 0) size += CodedOutputByteBufferNano.computeFloatSize(3, x);
        if (y != 0) size += CodedOutputByteBufferNano.computeFloatSize(4, y);
        return size;
    }

    @Override
    public Location mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: width = in.readString(); break;
                case 18: height = in.readString(); break;
                case 29: x = in.readFloat(); break;
                case 37: y = in.readFloat(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
