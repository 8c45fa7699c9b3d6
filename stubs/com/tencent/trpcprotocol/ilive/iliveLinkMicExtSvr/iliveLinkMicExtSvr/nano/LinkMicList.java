package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkMicList (fields numbered in the order written here).
public final class LinkMicList extends MessageNano {
    public LinkMicUser[] addList = new LinkMicUser[0];
    public LinkMicUser[] currentList = new LinkMicUser[0];
    public LinkMicUser[] delList = new LinkMicUser[0];
    public long ts;
    public LinkMicLocationInfo locations;
    public String linkMicId = "";

    public static LinkMicList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicList(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // A null entry in any of the three lists throws NullPointerException here and in
        // computeSerializedSize in this stub, while javanano-generated code skips null entries of
        // repeated message fields.
        for (LinkMicUser e : addList) out.writeMessage(1, e);
        for (LinkMicUser e : currentList) out.writeMessage(2, e);
        for (LinkMicUser e : delList) out.writeMessage(3, e);
        if (ts != 0) out.writeUInt64(4, ts);
        if (locations != null) out.writeMessage(5, locations);
        if (!linkMicId.equals("")) out.writeString(6, linkMicId);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (LinkMicUser e : addList) size += CodedOutputByteBufferNano.computeMessageSize(1, e);
        for (LinkMicUser e : currentList) size += CodedOutputByteBufferNano.computeMessageSize(2, e);
        for (LinkMicUser e : delList) size += CodedOutputByteBufferNano.computeMessageSize(3, e);
        if (ts != 0) size += CodedOutputByteBufferNano.computeUInt64Size(4, ts);
        if (locations != null) size += CodedOutputByteBufferNano.computeMessageSize(5, locations);
        if (!linkMicId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(6, linkMicId);
        return size;
    }

    @Override
    public LinkMicList mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: { LinkMicUser e = new LinkMicUser(); in.readMessage(e); addList = Arrays.copyOf(addList, addList.length + 1); addList[addList.length - 1] = e; break; }
                case 18: { LinkMicUser e = new LinkMicUser(); in.readMessage(e); currentList = Arrays.copyOf(currentList, currentList.length + 1); currentList[currentList.length - 1] = e; break; }
                case 26: { LinkMicUser e = new LinkMicUser(); in.readMessage(e); delList = Arrays.copyOf(delList, delList.length + 1); delList[delList.length - 1] = e; break; }
                case 32: ts = in.readUInt64(); break;
                case 42: if (locations == null) locations = new LinkMicLocationInfo(); in.readMessage(locations); break;
                case 50: linkMicId = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
