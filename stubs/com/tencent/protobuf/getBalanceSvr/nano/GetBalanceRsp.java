package com.tencent.protobuf.getBalanceSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message GetBalanceRsp (fields numbered in the order written here).
public final class GetBalanceRsp extends MessageNano {
    public int result;
    public java.lang.String errMsg = "";
    public long balance;
    public com.tencent.protobuf.getBalanceSvr.nano.TransMsg[] multiTransMsg = new com.tencent.protobuf.getBalanceSvr.nano.TransMsg[0];

    public static GetBalanceRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBalanceRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (result != 0) out.writeInt32(1, result);
        if (!errMsg.equals("")) out.writeString(2, errMsg);
        if (balance != 0) out.writeInt64(3, balance);
        for (com.tencent.protobuf.getBalanceSvr.nano.TransMsg e : multiTransMsg) out.writeMessage(4, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        if (!errMsg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        if (balance != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, balance);
        for (com.tencent.protobuf.getBalanceSvr.nano.TransMsg e : multiTransMsg) size += CodedOutputByteBufferNano.computeMessageSize(4, e);
        return size;
    }

    @Override
    public GetBalanceRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: result = in.readInt32(); break;
                case 18: errMsg = in.readString(); break;
                case 24: balance = in.readInt64(); break;
                case 34: multiTransMsg = java.util.Arrays.copyOf(multiTransMsg, multiTransMsg.length + 1); in.readMessage(multiTransMsg[multiTransMsg.length - 1] = new com.tencent.protobuf.getBalanceSvr.nano.TransMsg()); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
