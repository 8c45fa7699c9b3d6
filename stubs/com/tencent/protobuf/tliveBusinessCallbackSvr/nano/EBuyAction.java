package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message EBuyAction (fields numbered in the order written here).
public final class EBuyAction extends MessageNano {
    public String screenMsg = "";
    public long programId;
    public int type;

    public static EBuyAction parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EBuyAction(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!screenMsg.equals("")) out.writeString(1, screenMsg);
        if (programId != 0) out.writeUInt64(2, programId);
        if (type != 0) out.writeInt32(3, type);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!screenMsg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, screenMsg);
        if (programId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, programId);
        if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, type);
        return size;
    }

    @Override
    public EBuyAction mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: screenMsg = in.readString(); break;
                case 16: programId = in.readUInt64(); break;
                case 24: type = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
