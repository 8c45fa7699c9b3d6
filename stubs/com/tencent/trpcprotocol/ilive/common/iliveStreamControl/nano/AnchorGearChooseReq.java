package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message AnchorGearChooseReq (fields numbered in the order written here).
public final class AnchorGearChooseReq extends MessageNano {
    public long anchorId;
    public int pixelsX;
    public int pixelsY;
    public int cpuCore;
    public int cpuFreq;
    public int mem;
    public int disk;
    public int uploadBandwidth;
    public int downloadBandwidth;

    public static AnchorGearChooseReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorGearChooseReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (anchorId != 0) out.writeInt64(1, anchorId);
        if (pixelsX != 0) out.writeInt32(2, pixelsX);
        if (pixelsY != 0) out.writeInt32(3, pixelsY);
        if (cpuCore != 0) out.writeInt32(4, cpuCore);
        if (cpuFreq != 0) out.writeInt32(5, cpuFreq);
        if (mem != 0) out.writeInt32(6, mem);
        if (disk != 0) out.writeInt32(7, disk);
        if (uploadBandwidth != 0) out.writeInt32(8, uploadBandwidth);
        if (downloadBandwidth != 0) out.writeInt32(9, downloadBandwidth);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (anchorId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, anchorId);
        if (pixelsX != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, pixelsX);
        if (pixelsY != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, pixelsY);
        if (cpuCore != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, cpuCore);
        if (cpuFreq != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, cpuFreq);
        if (mem != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, mem);
        if (disk != 0) size += CodedOutputByteBufferNano.computeInt32Size(7, disk);
        if (uploadBandwidth != 0) size += CodedOutputByteBufferNano.computeInt32Size(8, uploadBandwidth);
        if (downloadBandwidth != 0) size += CodedOutputByteBufferNano.computeInt32Size(9, downloadBandwidth);
        return size;
    }

    @Override
    public AnchorGearChooseReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: anchorId = in.readInt64(); break;
                case 16: pixelsX = in.readInt32(); break;
                case 24: pixelsY = in.readInt32(); break;
                case 32: cpuCore = in.readInt32(); break;
                case 40: cpuFreq = in.readInt32(); break;
                case 48: mem = in.readInt32(); break;
                case 56: disk = in.readInt32(); break;
                case 64: uploadBandwidth = in.readInt32(); break;
                case 72: downloadBandwidth = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
