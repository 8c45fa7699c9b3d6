package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message AnchorGearChooseRsp (fields numbered in the order written here).
public final class AnchorGearChooseRsp extends MessageNano {
    public int gearList;
    public int sugLevel;

    public static AnchorGearChooseRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorGearChooseRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (gearList != 0) out.writeInt32(1, gearList);
        if (sugLevel != 0) out.writeInt32(2, sugLevel);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (gearList != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, gearList);
        if (sugLevel != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, sugLevel);
        return size;
    }

    @Override
    public AnchorGearChooseRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: gearList = in.readInt32(); break;
                case 16: sugLevel = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
