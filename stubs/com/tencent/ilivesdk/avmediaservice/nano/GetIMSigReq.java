package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message GetIMSigReq (fields numbered in the order written here).
public final class GetIMSigReq extends MessageNano {
    public long uid;
    public int appid;
    public int refer;

    public static GetIMSigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIMSigReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (uid != 0) out.writeUInt64(1, uid);
        if (appid != 0) out.writeUInt32(2, appid);
        if (refer != 0) out.writeUInt32(3, refer);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        if (appid != 0) size += CodedOutputByteBufferNano.computeUInt32Size(2, appid);
        if (refer != 0) size += CodedOutputByteBufferNano.computeUInt32Size(3, refer);
        return size;
    }

    @Override
    public GetIMSigReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: uid = in.readUInt64(); break;
                case 16: appid = in.readUInt32(); break;
                case 24: refer = in.readUInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
