/*
 * Unlike generated nano messages, this class has no clear() or emptyArray(), and parseFrom accepts
 * only a byte array.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message UserPlaceInfo (fields numbered in the order written here).
public final class UserPlaceInfo extends MessageNano {
    public long uid;
    public long roomid;
    public int userType;
    public long linkMicStartTs;

    public static UserPlaceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserPlaceInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (uid != 0) out.writeUInt64(1, uid);
        if (roomid != 0) out.writeUInt64(2, roomid);
        if (userType != 0) out.writeInt32(3, userType);
        if (linkMicStartTs != 0) out.writeUInt64(4, linkMicStartTs);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        if (roomid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, roomid);
        if (userType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, userType);
        if (linkMicStartTs != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, linkMicStartTs);
        return size;
    }

    @Override
    public UserPlaceInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: uid = in.readUInt64(); break;
                case 16: roomid = in.readUInt64(); break;
                case 24: userType = in.readInt32(); break;
                case 32: linkMicStartTs = in.readUInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
