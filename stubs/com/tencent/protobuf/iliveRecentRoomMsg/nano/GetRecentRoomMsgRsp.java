/*
 * Holds a list of BroadCastMsg entries under field 1; mergeFrom grows the array by one slot per
 * entry read, so entries keep their wire order.
 */
package com.tencent.protobuf.iliveRecentRoomMsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message GetRecentRoomMsgRsp (fields numbered in the order written here).
public final class GetRecentRoomMsgRsp extends MessageNano {
    public com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg[] msg = new com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg[0];

    public static GetRecentRoomMsgRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRecentRoomMsgRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        for (com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg e : msg) out.writeMessage(1, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg e : msg) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
        return size;
    }

    @Override
    public GetRecentRoomMsgRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: { com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg e = new com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg(); in.readMessage(e); msg = Arrays.copyOf(msg, msg.length + 1); msg[msg.length - 1] = e; break; }
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
