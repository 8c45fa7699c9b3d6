package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message AuthMsgInfo (fields numbered in the order written here).
public final class AuthMsgInfo extends MessageNano {
    public java.lang.String authKey = "";
    public long authTinyid;
    public int authType;

    public static AuthMsgInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuthMsgInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!authKey.equals("")) out.writeString(1, authKey);
        if (authTinyid != 0) out.writeInt64(2, authTinyid);
        if (authType != 0) out.writeInt32(3, authType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!authKey.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, authKey);
        if (authTinyid != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, authTinyid);
        if (authType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, authType);
        return size;
    }

    @Override
    public AuthMsgInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: authKey = in.readString(); break;
                case 16: authTinyid = in.readInt64(); break;
                case 24: authType = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
