package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message RelayCmdReq (fields numbered in the order written here).
public final class RelayCmdReq extends MessageNano {
    public long[] tinyid = new long[0];
    public java.lang.String cmdName = "";
    public byte[] request = WireFormatNano.EMPTY_BYTES;
    public long sdkappid;
    public int authInfo;

    public static RelayCmdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RelayCmdReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        for (long e : tinyid) out.writeInt64(1, e);
        if (!cmdName.equals("")) out.writeString(2, cmdName);
        if (request.length > 0) out.writeBytes(3, request);
        if (sdkappid != 0) out.writeInt64(4, sdkappid);
        if (authInfo != 0) out.writeInt32(5, authInfo);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (long e : tinyid) size += CodedOutputByteBufferNano.computeInt64Size(1, e);
        if (!cmdName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, cmdName);
        if (request.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(3, request);
        if (sdkappid != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, sdkappid);
        if (authInfo != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, authInfo);
        return size;
    }

    @Override
    public RelayCmdReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: tinyid = java.util.Arrays.copyOf(tinyid, tinyid.length + 1); tinyid[tinyid.length - 1] = in.readInt64(); break;
                case 18: cmdName = in.readString(); break;
                case 26: request = in.readBytes(); break;
                case 32: sdkappid = in.readInt64(); break;
                case 40: authInfo = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
