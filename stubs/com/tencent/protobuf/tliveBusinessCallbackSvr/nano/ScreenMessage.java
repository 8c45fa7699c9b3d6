package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ScreenMessage (fields numbered in the order written here).
public final class ScreenMessage extends MessageNano {
    public EBuyAction[] infos = new EBuyAction[0];

    public static ScreenMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ScreenMessage(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // Here and in computeSerializedSize, a null infos array or element throws
        // NullPointerException, unlike protobuf-nano generated code, which skips both.
        for (EBuyAction e : infos) out.writeMessage(1, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (EBuyAction e : infos) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
        return size;
    }

    @Override
    public ScreenMessage mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: { EBuyAction e = new EBuyAction(); in.readMessage(e); infos = Arrays.copyOf(infos, infos.length + 1); infos[infos.length - 1] = e; break; }
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
