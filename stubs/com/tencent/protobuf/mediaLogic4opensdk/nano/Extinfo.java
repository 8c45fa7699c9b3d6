package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message Extinfo (fields numbered in the order written here).
public final class Extinfo extends MessageNano {
    public String phoneType = "";
    public String clientVersion = "";
    public Resolution resolution;
    public int contentType;

    public static Extinfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Extinfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!phoneType.equals("")) out.writeString(1, phoneType);
        if (!clientVersion.equals("")) out.writeString(2, clientVersion);
        if (resolution != null) out.writeMessage(3, resolution);
        if (contentType != 0) out.writeUInt32(4, contentType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!phoneType.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, phoneType);
        if (!clientVersion.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, clientVersion);
        if (resolution != null) size += CodedOutputByteBufferNano.computeMessageSize(3, resolution);
        if (contentType != 0) size += CodedOutputByteBufferNano.computeUInt32Size(4, contentType);
        return size;
    }

    @Override
    public Extinfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: phoneType = in.readString(); break;
                case 18: clientVersion = in.readString(); break;
                case 26: if (resolution == null) resolution = new Resolution(); in.readMessage(resolution); break;
                case 32: contentType = in.readUInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
