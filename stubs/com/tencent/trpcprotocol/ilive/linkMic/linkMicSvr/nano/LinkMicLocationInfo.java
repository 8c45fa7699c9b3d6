package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message LinkMicLocationInfo (fields numbered in the order written here).
public final class LinkMicLocationInfo extends MessageNano {
    public int borderHeight;
    public int borderWidth;
    public int locations;

    public static LinkMicLocationInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicLocationInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (borderHeight != 0) out.writeInt32(1, borderHeight);
        if (borderWidth != 0) out.writeInt32(2, borderWidth);
        if (locations != 0) out.writeInt32(3, locations);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (borderHeight != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, borderHeight);
        if (borderWidth != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, borderWidth);
        if (locations != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, locations);
        return size;
    }

    @Override
    public LinkMicLocationInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: borderHeight = in.readInt32(); break;
                case 16: borderWidth = in.readInt32(); break;
                case 24: locations = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
