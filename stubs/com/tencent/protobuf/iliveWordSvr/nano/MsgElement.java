package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message MsgElement (fields numbered in the order written here).
public final class MsgElement extends MessageNano {
    public int textElem;
    public int imageElem;
    public int elemType;
    public java.lang.String hideLogo = "";

    public static MsgElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgElement(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (textElem != 0) out.writeInt32(1, textElem);
        if (imageElem != 0) out.writeInt32(2, imageElem);
        if (elemType != 0) out.writeInt32(3, elemType);
        if (!hideLogo.equals("")) out.writeString(4, hideLogo);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (textElem != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, textElem);
        if (imageElem != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, imageElem);
        if (elemType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, elemType);
        if (!hideLogo.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, hideLogo);
        return size;
    }

    @Override
    public MsgElement mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: textElem = in.readInt32(); break;
                case 16: imageElem = in.readInt32(); break;
                case 24: elemType = in.readInt32(); break;
                case 34: hideLogo = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
