/*
 * Holds an effect count, id bytes, a type and word bytes; writing and sizing skip zero or empty
 * values, and mergeFrom fills them from tags.
 */
package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message GiftNewEffect (fields numbered in the order written here).
public final class GiftNewEffect extends MessageNano {
    public int effectNum;
    public byte[] effectId = WireFormatNano.EMPTY_BYTES;
    public int effectType;
    public byte[] effectWord = WireFormatNano.EMPTY_BYTES;

    public static GiftNewEffect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiftNewEffect(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (effectNum != 0) out.writeInt32(1, effectNum);
        if (effectId.length > 0) out.writeBytes(2, effectId);
        if (effectType != 0) out.writeInt32(3, effectType);
        if (effectWord.length > 0) out.writeBytes(4, effectWord);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (effectNum != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, effectNum);
        if (effectId.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, effectId);
        if (effectType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, effectType);
        if (effectWord.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(4, effectWord);
        return size;
    }

    @Override
    public GiftNewEffect mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: effectNum = in.readInt32(); break;
                case 18: effectId = in.readBytes(); break;
                case 24: effectType = in.readInt32(); break;
                case 34: effectWord = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
