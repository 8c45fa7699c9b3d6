package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message PushMsg_SetAdmin (fields numbered in the order written here).
public final class PushMsg_SetAdmin extends MessageNano {
    public boolean setAdmin;
    public byte[] msg = WireFormatNano.EMPTY_BYTES;
    public int rightsMask;
    public byte[] sig = WireFormatNano.EMPTY_BYTES;

    public static PushMsg_SetAdmin parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_SetAdmin(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (setAdmin) out.writeBool(1, setAdmin);
        if (msg.length > 0) out.writeBytes(2, msg);
        if (rightsMask != 0) out.writeUInt32(3, rightsMask);
        if (sig.length > 0) out.writeBytes(4, sig);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (setAdmin) size += CodedOutputByteBufferNano.computeBoolSize(1, setAdmin);
        if (msg.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, msg);
        if (rightsMask != 0) size += CodedOutputByteBufferNano.computeUInt32Size(3, rightsMask);
        if (sig.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(4, sig);
        return size;
    }

    @Override
    public PushMsg_SetAdmin mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: setAdmin = in.readBool(); break;
                case 18: msg = in.readBytes(); break;
                case 24: rightsMask = in.readUInt32(); break;
                case 34: sig = in.readBytes(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
