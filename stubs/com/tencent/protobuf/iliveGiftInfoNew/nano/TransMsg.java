/*
 * Pairs a message type with raw bytes; a zero type or empty bytes is not written, and mergeFrom
 * stops at tag 0.
 */
package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message TransMsg (fields numbered in the order written here).
public final class TransMsg extends MessageNano {
    public int msgType;
    public byte[] msgData = WireFormatNano.EMPTY_BYTES;

    public static TransMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TransMsg(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (msgType != 0) out.writeInt32(1, msgType);
        if (msgData.length > 0) out.writeBytes(2, msgData);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (msgType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, msgType);
        if (msgData.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, msgData);
        return size;
    }

    @Override
    public TransMsg mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: msgType = in.readInt32(); break;
                case 18: msgData = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
