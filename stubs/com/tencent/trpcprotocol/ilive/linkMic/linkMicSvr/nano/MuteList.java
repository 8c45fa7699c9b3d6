package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message MuteList (fields numbered in the order written here).
public final class MuteList extends MessageNano {
    public long[] uids = new long[0];

    public static MuteList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MuteList(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // A null uids throws here; generated nano code checks first.
        for (long e : uids) out.writeUInt64(1, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (long e : uids) size += CodedOutputByteBufferNano.computeUInt64Size(1, e);
        return size;
    }

    @Override
    public MuteList mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                // Packed uids (tag 10) are skipped as unknown; generated nano code reads both
                // forms.
                case 8: uids = Arrays.copyOf(uids, uids.length + 1); uids[uids.length - 1] = in.readUInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
