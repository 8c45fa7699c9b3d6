package com.tencent.protobuf.newRoomsvrPushmsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message UserInfo (fields numbered in the order written here).
public final class UserInfo extends MessageNano {
    public long uin;
    public String nickName = "";
    public byte[] logoFullUrl = WireFormatNano.EMPTY_BYTES;
    public int clientType;
    public String businessUid = "";

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (uin != 0) out.writeUInt64(1, uin);
        if (!nickName.equals("")) out.writeString(2, nickName);
        if (logoFullUrl.length > 0) out.writeBytes(3, logoFullUrl);
        if (clientType != 0) out.writeInt32(4, clientType);
        if (!businessUid.equals("")) out.writeString(5, businessUid);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uin != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, uin);
        if (!nickName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, nickName);
        if (logoFullUrl.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(3, logoFullUrl);
        if (clientType != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, clientType);
        if (!businessUid.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, businessUid);
        return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: uin = in.readUInt64(); break;
                case 18: nickName = in.readString(); break;
                case 26: logoFullUrl = in.readBytes(); break;
                case 32: clientType = in.readInt32(); break;
                case 42: businessUid = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
