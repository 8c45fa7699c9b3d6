package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ListRoomAdminRsp (fields numbered in the order written here).
public final class ListRoomAdminRsp extends MessageNano {
    public int ret;
    public String errMsg = "";
    public int adminLimit;
    public boolean isMasterInRoom;
    public AdminDetail[] admins = new AdminDetail[0];

    public static ListRoomAdminRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ListRoomAdminRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (ret != 0) out.writeInt32(1, ret);
        if (!errMsg.equals("")) out.writeString(2, errMsg);
        if (adminLimit != 0) out.writeInt32(3, adminLimit);
        if (isMasterInRoom) out.writeBool(4, isMasterInRoom);
        // Here and in computeSerializedSize, a null admins array or a null entry in it throws a
        // NullPointerException in this stub, while protobuf-nano generated code skips a null array
        // and null entries.
        for (AdminDetail e : admins) out.writeMessage(5, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        if (!errMsg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        if (adminLimit != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, adminLimit);
        if (isMasterInRoom) size += CodedOutputByteBufferNano.computeBoolSize(4, isMasterInRoom);
        for (AdminDetail e : admins) size += CodedOutputByteBufferNano.computeMessageSize(5, e);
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
                case 32: isMasterInRoom = in.readBool(); break;
                case 42: { AdminDetail e = new AdminDetail(); in.readMessage(e); admins = Arrays.copyOf(admins, admins.length + 1); admins[admins.length - 1] = e; break; }
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
