/*
 * Unlike generated nano messages, this class has no clear() or emptyArray(), and parseFrom accepts
 * only a byte array.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkMicLocationInfo (fields numbered in the order written here).
public final class LinkMicLocationInfo extends MessageNano {
    public double borderHeight;
    public double borderWidth;
    public java.util.Map<Long, Location> locations;

    public static LinkMicLocationInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicLocationInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // Compared with != 0, so -0.0 is not written; generated nano code compares the raw bits
        // and writes it.
        if (borderHeight != 0) out.writeDouble(1, borderHeight);
        if (borderWidth != 0) out.writeDouble(2, borderWidth);
        if (locations != null) com.google.protobuf.nano.InternalNano.serializeMapField(out, locations, 3, com.google.protobuf.nano.InternalNano.TYPE_UINT64, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (borderHeight != 0) size += CodedOutputByteBufferNano.computeDoubleSize(1, borderHeight);
        if (borderWidth != 0) size += CodedOutputByteBufferNano.computeDoubleSize(2, borderWidth);
        if (locations != null) size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(locations, 3, com.google.protobuf.nano.InternalNano.TYPE_UINT64, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE);
        return size;
    }

    @Override
    public LinkMicLocationInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 9: borderHeight = in.readDouble(); break;
                case 17: borderWidth = in.readDouble(); break;
                case 26: locations = com.google.protobuf.nano.InternalNano.mergeMapEntry(in, locations, com.google.protobuf.nano.MapFactories.getMapFactory(), com.google.protobuf.nano.InternalNano.TYPE_UINT64, com.google.protobuf.nano.InternalNano.TYPE_MESSAGE, new Location(), 8, 18); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
