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

// Stand-in for the live SDK's protobuf-nano message LinkMicSwitchReq (fields numbered in the order written here).
public final class LinkMicSwitchReq extends MessageNano {
    public long uid;
    public int micState;
    public LinkConfig linkConfig;

    public static LinkMicSwitchReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicSwitchReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (uid != 0) out.writeUInt64(1, uid);
        if (micState != 0) out.writeInt32(2, micState);
        if (linkConfig != null) out.writeMessage(3, linkConfig);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        if (micState != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, micState);
        if (linkConfig != null) size += CodedOutputByteBufferNano.computeMessageSize(3, linkConfig);
        return size;
    }

    @Override
    public LinkMicSwitchReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: uid = in.readUInt64(); break;
                case 16: micState = in.readInt32(); break;
                case 26: if (linkConfig == null) linkConfig = new LinkConfig(); in.readMessage(linkConfig); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
