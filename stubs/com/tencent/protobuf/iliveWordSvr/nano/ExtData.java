package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message ExtData (fields numbered in the order written here).
public final class ExtData extends MessageNano {
    public java.lang.String id = "";
    public byte[] value = WireFormatNano.EMPTY_BYTES;
    public java.lang.String appid = "";

    public static ExtData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExtData(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!id.equals("")) out.writeString(1, id);
        if (value.length > 0) out.writeBytes(2, value);
        if (!appid.equals("")) out.writeString(3, appid);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!id.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, id);
        if (value.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, value);
        if (!appid.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, appid);
        return size;
    }

    @Override
    public ExtData mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: id = in.readString(); break;
                case 18: value = in.readBytes(); break;
                case 26: appid = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
