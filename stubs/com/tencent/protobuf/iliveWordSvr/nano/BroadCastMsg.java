/*
 * Holds a sender, a client number and content; null nested fields are skipped, and mergeFrom
 * merges repeated occurrences into the existing object.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message BroadCastMsg (fields numbered in the order written here).
public final class BroadCastMsg extends MessageNano {
    public UserBaseInfo fromUser;
    public int clientType;
    public MsgContent msgContent;

    public static BroadCastMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BroadCastMsg(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (fromUser != null) out.writeMessage(1, fromUser);
        if (clientType != 0) out.writeInt32(2, clientType);
        if (msgContent != null) out.writeMessage(3, msgContent);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (fromUser != null) size += CodedOutputByteBufferNano.computeMessageSize(1, fromUser);
        if (clientType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, clientType);
        if (msgContent != null) size += CodedOutputByteBufferNano.computeMessageSize(3, msgContent);
        return size;
    }

    @Override
    public BroadCastMsg mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: if (fromUser == null) fromUser = new UserBaseInfo(); in.readMessage(fromUser); break;
                case 16: clientType = in.readInt32(); break;
                case 26: if (msgContent == null) msgContent = new MsgContent(); in.readMessage(msgContent); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
