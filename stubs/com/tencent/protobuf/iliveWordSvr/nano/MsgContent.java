package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message MsgContent (fields numbered in the order written here).
public final class MsgContent extends MessageNano {
    public MsgElement[] msgElements = new MsgElement[0];
    public ExtData[] extData = new ExtData[0];

    public static MsgContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgContent(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // A null entry in either array throws a NullPointerException here; javanano-generated code
        // checks each element and skips nulls.
        for (MsgElement e : msgElements) out.writeMessage(1, e);
        for (ExtData e : extData) out.writeMessage(2, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (MsgElement e : msgElements) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
        for (ExtData e : extData) size += CodedOutputByteBufferNano.computeMessageSize(2, e);
        return size;
    }

    @Override
    public MsgContent mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: { MsgElement e = new MsgElement(); in.readMessage(e); msgElements = Arrays.copyOf(msgElements, msgElements.length + 1); msgElements[msgElements.length - 1] = e; break; }
                case 18: { ExtData e = new ExtData(); in.readMessage(e); extData = Arrays.copyOf(extData, extData.length + 1); extData[extData.length - 1] = e; break; }
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
