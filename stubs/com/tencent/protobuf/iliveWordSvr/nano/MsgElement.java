package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message MsgElement (fields numbered in the order written here).
public final class MsgElement extends MessageNano {
    public int elemType;
    public TextElement textElem;
    public ImageElement imageElem;
    public int hideLogo;

    public static MsgElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgElement(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (elemType != 0) out.writeInt32(1, elemType);
        if (textElem != null) out.writeMessage(2, textElem);
        if (imageElem != null) out.writeMessage(3, imageElem);
        if (hideLogo != 0) out.writeInt32(4, hideLogo);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (elemType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, elemType);
        if (textElem != null) size += CodedOutputByteBufferNano.computeMessageSize(2, textElem);
        if (imageElem != null) size += CodedOutputByteBufferNano.computeMessageSize(3, imageElem);
        if (hideLogo != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, hideLogo);
        return size;
    }

    @Override
    public MsgElement mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: elemType = in.readInt32(); break;
                case 18: if (textElem == null) textElem = new TextElement(); in.readMessage(textElem); break;
                case 26: if (imageElem == null) imageElem = new ImageElement(); in.readMessage(imageElem); break;
                case 32: hideLogo = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
