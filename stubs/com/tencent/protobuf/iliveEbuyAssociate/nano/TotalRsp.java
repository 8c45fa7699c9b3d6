/*
 * Holds a code, a total and a message string; fields equal to 0 or "" are neither written nor
 * counted in the size, and mergeFrom fills them from tags.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message TotalRsp (fields numbered in the order written here).
public final class TotalRsp extends MessageNano {
    public int code;
    public int total;
    public String msg = "";

    public static TotalRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TotalRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (code != 0) out.writeInt32(1, code);
        if (total != 0) out.writeInt32(2, total);
        if (!msg.equals("")) out.writeString(3, msg);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        if (total != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, total);
        if (!msg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, msg);
        return size;
    }

    @Override
    public TotalRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: code = in.readInt32(); break;
                case 16: total = in.readInt32(); break;
                case 26: msg = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
