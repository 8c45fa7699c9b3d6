package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkMicUser (fields numbered in the order written here).
public final class LinkMicUser extends MessageNano {
    public int mediaType;
    public int muteType;
    public long roomid;
    public long uid;
    public int userType;

    public static LinkMicUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicUser(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (mediaType != 0) out.writeInt32(1, mediaType);
        if (muteType != 0) out.writeInt32(2, muteType);
        if (roomid != 0) out.writeUInt64(3, roomid);
        if (uid != 0) out.writeUInt64(4, uid);
        if (userType != 0) out.writeInt32(5, userType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (mediaType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, mediaType);
        if (muteType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, muteType);
        if (roomid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(3, roomid);
        if (uid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, uid);
        if (userType != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, userType);
        return size;
    }

    @Override
    public LinkMicUser mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: mediaType = in.readInt32(); break;
                case 16: muteType = in.readInt32(); break;
                case 24: roomid = in.readUInt64(); break;
                case 32: uid = in.readUInt64(); break;
                case 40: userType = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
