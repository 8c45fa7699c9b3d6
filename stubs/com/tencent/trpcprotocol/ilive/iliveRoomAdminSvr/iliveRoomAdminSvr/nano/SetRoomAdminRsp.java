package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message SetRoomAdminRsp (fields numbered in the order written here).
public final class SetRoomAdminRsp extends MessageNano {
    public int ret;
    public java.lang.String errMsg = "";
    public int maxAllowAdmin;

    public static SetRoomAdminRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetRoomAdminRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (ret != 0) out.writeInt32(1, ret);
        if (!errMsg.equals("")) out.writeString(2, errMsg);
        if (maxAllowAdmin != 0) out.writeInt32(3, maxAllowAdmin);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        if (!errMsg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        if (maxAllowAdmin != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, maxAllowAdmin);
        return size;
    }

    @Override
    public SetRoomAdminRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: ret = in.readInt32(); break;
                case 18: errMsg = in.readString(); break;
                case 24: maxAllowAdmin = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
