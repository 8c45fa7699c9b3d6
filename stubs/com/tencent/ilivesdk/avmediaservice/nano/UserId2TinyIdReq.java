package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message UserId2TinyIdReq (fields numbered in the order written here).
public final class UserId2TinyIdReq extends MessageNano {
    public long[] targetUid = new long[0];
    public int sdkappid;
    public AuthMsgInfo authInfo;

    public static UserId2TinyIdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId2TinyIdReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        for (long e : targetUid) out.writeUInt64(1, e);
        if (sdkappid != 0) out.writeUInt32(2, sdkappid);
        if (authInfo != null) out.writeMessage(3, authInfo);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (long e : targetUid) size += CodedOutputByteBufferNano.computeUInt64Size(1, e);
        if (sdkappid != 0) size += CodedOutputByteBufferNano.computeUInt32Size(2, sdkappid);
        if (authInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(3, authInfo);
        return size;
    }

    @Override
    public UserId2TinyIdReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                // A packed run of field 1 (tag 10) reaches the default branch and is skipped in
                // this stub, while protobuf-nano's generated parsers also read the packed form
                // into the array.
                case 8: targetUid = Arrays.copyOf(targetUid, targetUid.length + 1); targetUid[targetUid.length - 1] = in.readUInt64(); break;
                case 16: sdkappid = in.readUInt32(); break;
                case 26: if (authInfo == null) authInfo = new AuthMsgInfo(); in.readMessage(authInfo); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
