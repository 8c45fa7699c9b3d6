package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message AuthMsgInfo (fields numbered in the order written here).
public final class AuthMsgInfo extends MessageNano {
    public byte[] authKey = WireFormatNano.EMPTY_BYTES;
    public long authTinyid;
    public int authType;

    public static AuthMsgInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuthMsgInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (authKey.length > 0) out.writeBytes(1, authKey);
        if (authTinyid != 0) out.writeUInt64(2, authTinyid);
        if (authType != 0) out.writeUInt32(3, authType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (authKey.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(1, authKey);
        if (authTinyid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, authTinyid);
        if (authType != 0) size += CodedOutputByteBufferNano.computeUInt32Size(3, authType);
        return size;
    }

    @Override
    public AuthMsgInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: authKey = in.readBytes(); break;
                case 16: authTinyid = in.readUInt64(); break;
                case 24: authType = in.readUInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
