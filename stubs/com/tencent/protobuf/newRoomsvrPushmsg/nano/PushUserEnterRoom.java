package com.tencent.protobuf.newRoomsvrPushmsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message PushUserEnterRoom (fields numbered in the order written here).
public final class PushUserEnterRoom extends MessageNano {
    public UserInfo userInfo;
    public int op;

    public static PushUserEnterRoom parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushUserEnterRoom(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (userInfo != null) out.writeMessage(1, userInfo);
        if (op != 0) out.writeInt32(2, op);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (userInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(1, userInfo);
        if (op != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, op);
        return size;
    }

    @Override
    public PushUserEnterRoom mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: if (userInfo == null) userInfo = new UserInfo(); in.readMessage(userInfo); break;
                case 16: op = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
