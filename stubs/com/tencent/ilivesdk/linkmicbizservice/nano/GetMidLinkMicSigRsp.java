package com.tencent.ilivesdk.linkmicbizservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message GetMidLinkMicSigRsp (fields numbered in the order written here).
public final class GetMidLinkMicSigRsp extends MessageNano {
    public long imsdkTinyid;
    public byte[] sig = WireFormatNano.EMPTY_BYTES;

    public static GetMidLinkMicSigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMidLinkMicSigRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (imsdkTinyid != 0) out.writeInt64(1, imsdkTinyid);
        if (sig.length > 0) out.writeBytes(2, sig);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (imsdkTinyid != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, imsdkTinyid);
        if (sig.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, sig);
        return size;
    }

    @Override
    public GetMidLinkMicSigRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: imsdkTinyid = in.readInt64(); break;
                case 18: sig = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
