package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message AdminDetail (fields numbered in the order written here).
public final class AdminDetail extends MessageNano {
    public long uid;
    public boolean gender;
    public String nickname = "";
    public String sign = "";
    public String faceUrl = "";
    public String face = "";
    public boolean isAdminInRoom;

    public static AdminDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminDetail(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (uid != 0) out.writeUInt64(1, uid);
        if (gender) out.writeBool(2, gender);
        if (!nickname.equals("")) out.writeString(3, nickname);
        if (!sign.equals("")) out.writeString(4, sign);
        if (!faceUrl.equals("")) out.writeString(5, faceUrl);
        if (!face.equals("")) out.writeString(6, face);
        if (isAdminInRoom) out.writeBool(7, isAdminInRoom);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        if (gender) size += CodedOutputByteBufferNano.computeBoolSize(2, gender);
        if (!nickname.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, nickname);
        if (!sign.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, sign);
        if (!faceUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, faceUrl);
        if (!face.equals("")) size += CodedOutputByteBufferNano.computeStringSize(6, face);
        if (isAdminInRoom) size += CodedOutputByteBufferNano.computeBoolSize(7, isAdminInRoom);
        return size;
    }

    @Override
    public AdminDetail mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: uid = in.readUInt64(); break;
                case 16: gender = in.readBool(); break;
                case 26: nickname = in.readString(); break;
                case 34: sign = in.readString(); break;
                case 42: faceUrl = in.readString(); break;
                case 50: face = in.readString(); break;
                case 56: isAdminInRoom = in.readBool(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
