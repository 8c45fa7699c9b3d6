package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkMicApplyReq (fields numbered in the order written here).
public final class LinkMicApplyReq extends MessageNano {
    public long fansUid;
    public long anchorUid;

    public static LinkMicApplyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicApplyReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (fansUid != 0) out.writeUInt64(1, fansUid);
        if (anchorUid != 0) out.writeUInt64(2, anchorUid);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (fansUid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, fansUid);
        if (anchorUid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(2, anchorUid);
        return size;
    }

    @Override
    public LinkMicApplyReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: fansUid = in.readUInt64(); break;
                case 16: anchorUid = in.readUInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
