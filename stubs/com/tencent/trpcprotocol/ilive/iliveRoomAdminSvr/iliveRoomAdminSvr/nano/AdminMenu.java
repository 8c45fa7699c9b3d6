package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message AdminMenu (fields numbered in the order written here).
public final class AdminMenu extends MessageNano {
    public int menuId;
    public String menuMsg = "";

    public static AdminMenu parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminMenu(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (menuId != 0) out.writeInt32(1, menuId);
        if (!menuMsg.equals("")) out.writeString(2, menuMsg);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (menuId != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, menuId);
        if (!menuMsg.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, menuMsg);
        return size;
    }

    @Override
    public AdminMenu mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: menuId = in.readInt32(); break;
                case 18: menuMsg = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
