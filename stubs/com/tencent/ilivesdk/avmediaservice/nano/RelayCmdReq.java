package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message RelayCmdReq (fields numbered in the order written here).
public final class RelayCmdReq extends MessageNano {
    public long tinyid;
    public String cmdName = "";
    public byte[] request = WireFormatNano.EMPTY_BYTES;
    public int sdkappid;
    public AuthMsgInfo authInfo;

    public static RelayCmdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RelayCmdReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (tinyid != 0) out.writeUInt64(1, tinyid);
        if (!cmdName.equals("")) out.writeString(2, cmdName);
        if (request.length > 0) out.writeBytes(3, request);
        if (sdkappid != 0) out.writeUInt32(4, sdkappid);
        if (authInfo != null) out.writeMessage(5, authInfo);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (tinyid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, tinyid);
        if (!cmdName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, cmdName);
        if (request.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(3, request);
        if (sdkappid != 0) size += CodedOutputByteBufferNano.computeUInt32Size(4, sdkappid);
        if (authInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(5, authInfo);
        return size;
    }

    @Override
    public RelayCmdReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: tinyid = in.readUInt64(); break;
                case 18: cmdName = in.readString(); break;
                case 26: request = in.readBytes(); break;
                case 32: sdkappid = in.readUInt32(); break;
                case 42: if (authInfo == null) authInfo = new AuthMsgInfo(); in.readMessage(authInfo); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
