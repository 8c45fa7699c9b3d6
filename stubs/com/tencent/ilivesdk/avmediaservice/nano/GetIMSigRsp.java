package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message GetIMSigRsp (fields numbered in the order written here).
public final class GetIMSigRsp extends MessageNano {
    public int err;
    public byte[] sig = WireFormatNano.EMPTY_BYTES;

    public static GetIMSigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIMSigRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (err != 0) out.writeInt32(1, err);
        if (sig.length > 0) out.writeBytes(2, sig);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (err != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, err);
        if (sig.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, sig);
        return size;
    }

    @Override
    public GetIMSigRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: err = in.readInt32(); break;
                case 18: sig = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
