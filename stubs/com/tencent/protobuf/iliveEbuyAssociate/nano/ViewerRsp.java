/*
 * Holds a code, nested Icon and GoodOnsale messages, and a string; null nested fields are skipped,
 * and mergeFrom reuses an existing nested object and merges into it.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ViewerRsp (fields numbered in the order written here).
public final class ViewerRsp extends MessageNano {
    public int code;
    public Icon icon;
    public GoodOnsale top;
    public String msg = "";

    public static ViewerRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ViewerRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (code != 0) out.writeInt32(1, code);
        if (icon != null) out.writeMessage(2, icon);
        if (top != null) out.writeMessage(3, top);
        if (!msg.equals("")) out.writeString(4, msg);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        if (icon != null) size += CodedOutputByteBufferNano.computeMessageSize(2, icon);
        if (top != null) size += CodedOutputByteBufferNano.computeMessageSize(3, top);
        if (!msg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, msg);
        return size;
    }

    @Override
    public ViewerRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: code = in.readInt32(); break;
                case 18: if (icon == null) icon = new Icon(); in.readMessage(icon); break;
                case 26: if (top == null) top = new GoodOnsale(); in.readMessage(top); break;
                case 34: msg = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
