/*
 * Holds an id, a byte value and an app number; zero or empty values are neither written nor
 * counted in the size.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ExtData (fields numbered in the order written here).
public final class ExtData extends MessageNano {
    public int id;
    public byte[] value = WireFormatNano.EMPTY_BYTES;
    public int appid;

    public static ExtData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExtData(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (id != 0) out.writeInt32(1, id);
        if (value.length > 0) out.writeBytes(2, value);
        if (appid != 0) out.writeInt32(3, appid);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (id != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, id);
        if (value.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, value);
        if (appid != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, appid);
        return size;
    }

    @Override
    public ExtData mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: id = in.readInt32(); break;
                case 18: value = in.readBytes(); break;
                case 24: appid = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
