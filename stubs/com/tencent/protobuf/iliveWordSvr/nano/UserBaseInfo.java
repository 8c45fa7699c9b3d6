package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message UserBaseInfo (fields numbered in the order written here).
public final class UserBaseInfo extends MessageNano {
    public long uid;
    public String nickName = "";
    public String logo = "";
    public String qunNick = "";
    public String businessUid = "";

    public static UserBaseInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserBaseInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (uid != 0) out.writeUInt64(1, uid);
        if (!nickName.equals("")) out.writeString(2, nickName);
        if (!logo.equals("")) out.writeString(3, logo);
        if (!qunNick.equals("")) out.writeString(4, qunNick);
        if (!businessUid.equals("")) out.writeString(5, businessUid);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        if (!nickName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, nickName);
        if (!logo.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, logo);
        if (!qunNick.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, qunNick);
        if (!businessUid.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, businessUid);
        return size;
    }

    @Override
    public UserBaseInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: uid = in.readUInt64(); break;
                case 18: nickName = in.readString(); break;
                case 26: logo = in.readString(); break;
                case 34: qunNick = in.readString(); break;
                case 42: businessUid = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
