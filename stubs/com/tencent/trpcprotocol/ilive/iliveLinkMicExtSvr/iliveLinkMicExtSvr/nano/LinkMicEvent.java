package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkMicEvent (fields numbered in the order written here).
public final class LinkMicEvent extends MessageNano {
    public int type;
    public LinkMicState state;
    public LinkMicList list;

    public static LinkMicEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicEvent(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (type != 0) out.writeInt32(1, type);
        if (state != null) out.writeMessage(2, state);
        if (list != null) out.writeMessage(3, list);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        if (state != null) size += CodedOutputByteBufferNano.computeMessageSize(2, state);
        if (list != null) size += CodedOutputByteBufferNano.computeMessageSize(3, list);
        return size;
    }

    @Override
    public LinkMicEvent mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: type = in.readInt32(); break;
                case 18: if (state == null) state = new LinkMicState(); in.readMessage(state); break;
                case 26: if (list == null) list = new LinkMicList(); in.readMessage(list); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
