package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message AnchorGearChangeReq (fields numbered in the order written here).
public final class AnchorGearChangeReq extends MessageNano {
    public long anchorId;
    public long roomId;
    public int oldLevel;
    public int newLevel;

    public static AnchorGearChangeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorGearChangeReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (anchorId != 0) out.writeInt64(1, anchorId);
        if (roomId != 0) out.writeInt64(2, roomId);
        if (oldLevel != 0) out.writeInt32(3, oldLevel);
        if (newLevel != 0) out.writeInt32(4, newLevel);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (anchorId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, anchorId);
        if (roomId != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, roomId);
        if (oldLevel != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, oldLevel);
        if (newLevel != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, newLevel);
        return size;
    }

    @Override
    public AnchorGearChangeReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: anchorId = in.readInt64(); break;
                case 16: roomId = in.readInt64(); break;
                case 24: oldLevel = in.readInt32(); break;
                case 32: newLevel = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
