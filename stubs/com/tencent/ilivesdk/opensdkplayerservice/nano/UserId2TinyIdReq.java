package com.tencent.ilivesdk.opensdkplayerservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message UserId2TinyIdReq (fields numbered in the order written here).
public final class UserId2TinyIdReq extends MessageNano {
    public long targetUid;
    public long sdkappid;
    public int authInfo;

    public static UserId2TinyIdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId2TinyIdReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (targetUid != 0) out.writeInt64(1, targetUid);
        if (sdkappid != 0) out.writeInt64(2, sdkappid);
        if (authInfo != 0) out.writeInt32(3, authInfo);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetUid != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, targetUid);
        if (sdkappid != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, sdkappid);
        if (authInfo != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, authInfo);
        return size;
    }

    @Override
    public UserId2TinyIdReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: targetUid = in.readInt64(); break;
                case 16: sdkappid = in.readInt64(); break;
                case 24: authInfo = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
