/*
 * Has no clear() or emptyArray(), unlike generated nano messages.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message Location (fields numbered in the order written here).
public final class Location extends MessageNano {
    public double width;
    public double height;
    public double x;
    public double y;

    public static Location parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Location(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // Compared with != 0, so -0.0 is not written; generated nano code compares the raw bits
        // and writes it.
        if (width != 0) out.writeDouble(1, width);
        if (height != 0) out.writeDouble(2, height);
        if (x != 0) out.writeDouble(3, x);
        if (y != 0) out.writeDouble(4, y);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (width != 0) size += CodedOutputByteBufferNano.computeDoubleSize(1, width);
        if (height != 0) size += CodedOutputByteBufferNano.computeDoubleSize(2, height);
        if (x != 0) size += CodedOutputByteBufferNano.computeDoubleSize(3, x);
        if (y != 0) size += CodedOutputByteBufferNano.computeDoubleSize(4, y);
        return size;
    }

    @Override
    public Location mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 9: width = in.readDouble(); break;
                case 17: height = in.readDouble(); break;
                case 25: x = in.readDouble(); break;
                case 33: y = in.readDouble(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
