package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message LinkMicState (fields numbered in the order written here).
public final class LinkMicState extends MessageNano {
    public int playType;
    public int mediaType;
    public int mixType;
    public int modelType;
    public java.lang.String state = "";
    public long anchorUid;

    public static LinkMicState parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicState(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (playType != 0) out.writeInt32(1, playType);
        if (mediaType != 0) out.writeInt32(2, mediaType);
        if (mixType != 0) out.writeInt32(3, mixType);
        if (modelType != 0) out.writeInt32(4, modelType);
        if (!state.equals("")) out.writeString(5, state);
        if (anchorUid != 0) out.writeInt64(6, anchorUid);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (playType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, playType);
        if (mediaType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, mediaType);
        if (mixType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, mixType);
        if (modelType != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, modelType);
        if (!state.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, state);
        if (anchorUid != 0) size += CodedOutputByteBufferNano.computeInt64Size(6, anchorUid);
        return size;
    }

    @Override
    public LinkMicState mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: playType = in.readInt32(); break;
                case 16: mediaType = in.readInt32(); break;
                case 24: mixType = in.readInt32(); break;
                case 32: modelType = in.readInt32(); break;
                case 42: state = in.readString(); break;
                case 48: anchorUid = in.readInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
