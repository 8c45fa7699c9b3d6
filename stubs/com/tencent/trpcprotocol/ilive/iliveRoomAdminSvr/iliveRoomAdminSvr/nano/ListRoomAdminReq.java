package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ListRoomAdminReq (fields numbered in the order written here).
public final class ListRoomAdminReq extends MessageNano {
    public long masterUid;
    public long roomId;
    public int state;

    public static ListRoomAdminReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ListRoomAdminReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (masterUid != 0) out.writeUInt64(1, masterUid);
        if (roomId != 0) out.writeUInt64(2, roomId);
        if (state != 0) out.writeInt32(3, state);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (masterUid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, masterUid);
        if (roomId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, roomId);
        if (state != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, state);
        return size;
    }

    @Override
    public ListRoomAdminReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: masterUid = in.readUInt64(); break;
                case 16: roomId = in.readUInt64(); break;
                case 24: state = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
