package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message NewPublicChatReq (fields numbered in the order written here).
public final class NewPublicChatReq extends MessageNano {
    public long rootid;
    public long roomid;
    public MsgContent msgContent;

    public static NewPublicChatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NewPublicChatReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (rootid != 0) out.writeUInt64(1, rootid);
        if (roomid != 0) out.writeUInt64(2, roomid);
        if (msgContent != null) out.writeMessage(3, msgContent);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (rootid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, rootid);
        if (roomid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, roomid);
        if (msgContent != null) size += CodedOutputByteBufferNano.computeMessageSize(3, msgContent);
        return size;
    }

    @Override
    public NewPublicChatReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: rootid = in.readUInt64(); break;
                case 16: roomid = in.readUInt64(); break;
                case 26: if (msgContent == null) msgContent = new MsgContent(); in.readMessage(msgContent); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
