package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message AppCmdReqBody (fields numbered in the order written here).
public final class AppCmdReqBody extends MessageNano {
    public byte[] reqbody = WireFormatNano.EMPTY_BYTES;
    public SdkData msgSdkData;

    public static AppCmdReqBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppCmdReqBody(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (reqbody.length > 0) out.writeBytes(1, reqbody);
        if (msgSdkData != null) out.writeMessage(2, msgSdkData);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (reqbody.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(1, reqbody);
        if (msgSdkData != null) size += CodedOutputByteBufferNano.computeMessageSize(2, msgSdkData);
        return size;
    }

    @Override
    public AppCmdReqBody mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: reqbody = in.readBytes(); break;
                case 18: if (msgSdkData == null) msgSdkData = new SdkData(); in.readMessage(msgSdkData); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
