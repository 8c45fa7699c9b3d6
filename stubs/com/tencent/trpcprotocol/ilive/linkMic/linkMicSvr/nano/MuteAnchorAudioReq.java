/*
 * Unlike generated nano messages, this class has no clear() or emptyArray(), and parseFrom accepts
 * only a byte array.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message MuteAnchorAudioReq (fields numbered in the order written here).
public final class MuteAnchorAudioReq extends MessageNano {
    public long opUid;
    public long dstUid;
    public int muteOption;

    public static MuteAnchorAudioReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MuteAnchorAudioReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (opUid != 0) out.writeUInt64(1, opUid);
        if (dstUid != 0) out.writeUInt64(2, dstUid);
        if (muteOption != 0) out.writeInt32(3, muteOption);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (opUid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, opUid);
        if (dstUid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, dstUid);
        if (muteOption != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, muteOption);
        return size;
    }

    @Override
    public MuteAnchorAudioReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: opUid = in.readUInt64(); break;
                case 16: dstUid = in.readUInt64(); break;
                case 24: muteOption = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
