package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message UserId2TinyIdRsp (fields numbered in the order written here).
public final class UserId2TinyIdRsp extends MessageNano {
    public int result;
    public long[] userid = new long[0];
    public long[] tinyid = new long[0];

    public static UserId2TinyIdRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId2TinyIdRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (result != 0) out.writeInt32(1, result);
        for (long e : userid) out.writeUInt64(2, e);
        for (long e : tinyid) out.writeUInt64(3, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        for (long e : userid) size += CodedOutputByteBufferNano.computeUInt64Size(2, e);
        for (long e : tinyid) size += CodedOutputByteBufferNano.computeUInt64Size(3, e);
        return size;
    }

    @Override
    public UserId2TinyIdRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: result = in.readInt32(); break;
                // Packed runs of fields 2 and 3 (tags 18 and 26) are skipped by the default branch
                // in this stub, while protobuf-nano's generated parsers also read the packed form.
                case 16: userid = Arrays.copyOf(userid, userid.length + 1); userid[userid.length - 1] = in.readUInt64(); break;
                case 24: tinyid = Arrays.copyOf(tinyid, tinyid.length + 1); tinyid[tinyid.length - 1] = in.readUInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
