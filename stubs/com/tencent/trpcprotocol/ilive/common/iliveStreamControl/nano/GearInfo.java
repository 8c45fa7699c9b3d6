package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message GearInfo (fields numbered in the order written here).
public final class GearInfo extends MessageNano {
    public int level;
    public int bitrate;

    public static GearInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GearInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (level != 0) out.writeInt32(1, level);
        if (bitrate != 0) out.writeInt32(2, bitrate);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (level != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, level);
        if (bitrate != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, bitrate);
        return size;
    }

    @Override
    public GearInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: level = in.readInt32(); break;
                case 16: bitrate = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
