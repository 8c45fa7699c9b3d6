package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message NewPublicChatRsp (fields numbered in the order written here).
public final class NewPublicChatRsp extends MessageNano {
    public int respCode;
    public String errMsg = "";

    public static NewPublicChatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NewPublicChatRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (respCode != 0) out.writeInt32(1, respCode);
        if (!errMsg.equals("")) out.writeString(2, errMsg);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (respCode != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, respCode);
        if (!errMsg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        return size;
    }

    @Override
    public NewPublicChatRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: respCode = in.readInt32(); break;
                case 18: errMsg = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
