package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message Resolution (fields numbered in the order written here).
public final class Resolution extends MessageNano {
    public java.lang.String height = "";
    public java.lang.String width = "";

    public static Resolution parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Resolution(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!height.equals("")) out.writeString(1, height);
        if (!width.equals("")) out.writeString(2, width);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!height.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, height);
        if (!width.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, width);
        return size;
    }

    @Override
    public Resolution mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: height = in.readString(); break;
                case 18: width = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
