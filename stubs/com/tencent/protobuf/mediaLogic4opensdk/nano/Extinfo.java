package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message Extinfo (fields numbered in the order written here).
public final class Extinfo extends MessageNano {
    public int phoneType;
    public int clientVersion;
    public java.lang.String resolution = "";
    public int contentType;

    public static Extinfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Extinfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (phoneType != 0) out.writeInt32(1, phoneType);
        if (clientVersion != 0) out.writeInt32(2, clientVersion);
        if (!resolution.equals("")) out.writeString(3, resolution);
        if (contentType != 0) out.writeInt32(4, contentType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (phoneType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, phoneType);
        if (clientVersion != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, clientVersion);
        if (!resolution.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, resolution);
        if (contentType != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, contentType);
        return size;
    }

    @Override
    public Extinfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: phoneType = in.readInt32(); break;
                case 16: clientVersion = in.readInt32(); break;
                case 26: resolution = in.readString(); break;
                case 32: contentType = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
