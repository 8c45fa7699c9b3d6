package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkConfig (fields numbered in the order written here).
public final class LinkConfig extends MessageNano {
    public int mediaType;
    public int mixType;
    public int playType;
    public int modelType;

    public static LinkConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkConfig(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (mediaType != 0) out.writeInt32(1, mediaType);
        if (mixType != 0) out.writeInt32(2, mixType);
        if (playType != 0) out.writeInt32(3, playType);
        if (modelType != 0) out.writeInt32(4, modelType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (mediaType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, mediaType);
        if (mixType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, mixType);
        if (playType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, playType);
        if (modelType != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, modelType);
        return size;
    }

    @Override
    public LinkConfig mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: mediaType = in.readInt32(); break;
                case 16: mixType = in.readInt32(); break;
                case 24: playType = in.readInt32(); break;
                case 32: modelType = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
