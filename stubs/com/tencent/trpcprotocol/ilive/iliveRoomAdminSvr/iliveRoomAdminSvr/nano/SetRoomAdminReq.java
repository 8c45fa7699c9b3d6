package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message SetRoomAdminReq (fields numbered in the order written here).
public final class SetRoomAdminReq extends MessageNano {
    public long masterUid;
    public long roomId;
    public long adminUid;
    public boolean setAdmin;

    public static SetRoomAdminReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetRoomAdminReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (masterUid != 0) out.writeInt64(1, masterUid);
        if (roomId != 0) out.writeInt64(2, roomId);
        if (adminUid != 0) out.writeInt64(3, adminUid);
        if (setAdmin != false) out.writeBool(4, setAdmin);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (masterUid != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, masterUid);
        if (roomId != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, roomId);
        if (adminUid != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, adminUid);
        if (setAdmin != false) size += CodedOutputByteBufferNano.computeBoolSize(4, setAdmin);
        return size;
    }

    @Override
    public SetRoomAdminReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: masterUid = in.readInt64(); break;
                case 16: roomId = in.readInt64(); break;
                case 24: adminUid = in.readInt64(); break;
                case 32: setAdmin = in.readBool(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
