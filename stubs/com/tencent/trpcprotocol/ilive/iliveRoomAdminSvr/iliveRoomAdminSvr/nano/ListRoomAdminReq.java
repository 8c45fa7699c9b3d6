package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message ListRoomAdminReq (fields numbered in the order written here).
public final class ListRoomAdminReq extends MessageNano {
    public long masterUid;
    public long roomId;
    public org.json.JSONObject state;

    public static ListRoomAdminReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ListRoomAdminReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (masterUid != 0) out.writeInt64(1, masterUid);
        if (roomId != 0) out.writeInt64(2, roomId);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (masterUid != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, masterUid);
        if (roomId != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, roomId);
        return size;
    }

    @Override
    public ListRoomAdminReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: masterUid = in.readInt64(); break;
                case 16: roomId = in.readInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
