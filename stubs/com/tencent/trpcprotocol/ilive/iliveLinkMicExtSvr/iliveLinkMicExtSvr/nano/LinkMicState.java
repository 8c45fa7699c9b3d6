package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkMicState (fields numbered in the order written here).
public final class LinkMicState extends MessageNano {
    public int state;
    public long anchorUid;
    public long mediaType;
    public long mixType;
    public long playType;
    public int modelType;

    public static LinkMicState parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicState(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (state != 0) out.writeInt32(1, state);
        if (anchorUid != 0) out.writeUInt64(2, anchorUid);
        if (mediaType != 0) out.writeUInt64(3, mediaType);
        if (mixType != 0) out.writeUInt64(4, mixType);
        if (playType != 0) out.writeUInt64(5, playType);
        if (modelType != 0) out.writeInt32(6, modelType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (state != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, state);
        if (anchorUid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, anchorUid);
        if (mediaType != 0) size += CodedOutputByteBufferNano.computeUInt64Size(3, mediaType);
        if (mixType != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, mixType);
        if (playType != 0) size += CodedOutputByteBufferNano.computeUInt64Size(5, playType);
        if (modelType != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, modelType);
        return size;
    }

    @Override
    public LinkMicState mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: state = in.readInt32(); break;
                case 16: anchorUid = in.readUInt64(); break;
                case 24: mediaType = in.readUInt64(); break;
                case 32: mixType = in.readUInt64(); break;
                case 40: playType = in.readUInt64(); break;
                case 48: modelType = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
