package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message ListRoomAdminRsp (fields numbered in the order written here).
public final class ListRoomAdminRsp extends MessageNano {
    public int ret;
    public java.lang.String errMsg = "";
    public int adminLimit;
    public int isMasterInRoom;
    public java.lang.String admins = "";

    public static ListRoomAdminRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ListRoomAdminRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (ret != 0) out.writeInt32(1, ret);
        if (!errMsg.equals("")) out.writeString(2, errMsg);
        if (adminLimit != 0) out.writeInt32(3, adminLimit);
        if (isMasterInRoom != 0) out.writeInt32(4, isMasterInRoom);
        if (!admins.equals("")) out.writeString(5, admins);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        if (!errMsg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        if (adminLimit != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, adminLimit);
        if (isMasterInRoom != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, isMasterInRoom);
        if (!admins.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, admins);
        return size;
    }

    @Override
    public ListRoomAdminRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: ret = in.readInt32(); break;
                case 18: errMsg = in.readString(); break;
                case 24: adminLimit = in.readInt32(); break;
                case 32: isMasterInRoom = in.readInt32(); break;
                case 42: admins = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
