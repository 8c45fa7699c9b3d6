package com.tencent.protobuf.mediaLogic4opensdk.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ChangeAnchorStatusReq (fields numbered in the order written here).
public final class ChangeAnchorStatusReq extends MessageNano {
    public int roomid;
    public int clientType;
    public int liveType;
    public String usersig = "";
    public int sdkType;
    public Extinfo extinfo;
    public int avType;
    public String sceneId = "";
    public int roomGameType;

    public static ChangeAnchorStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeAnchorStatusReq(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (roomid != 0) out.writeUInt32(1, roomid);
        if (clientType != 0) out.writeUInt32(2, clientType);
        if (liveType != 0) out.writeUInt32(3, liveType);
        if (!usersig.equals("")) out.writeString(4, usersig);
        if (sdkType != 0) out.writeUInt32(5, sdkType);
        if (extinfo != null) out.writeMessage(6, extinfo);
        if (avType != 0) out.writeUInt32(7, avType);
        if (!sceneId.equals("")) out.writeString(8, sceneId);
        if (roomGameType != 0) out.writeUInt32(9, roomGameType);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomid != 0) size += CodedOutputByteBufferNano.computeUInt32Size(1, roomid);
        if (clientType != 0) size += CodedOutputByteBufferNano.computeUInt32Size(2, clientType);
        if (liveType != 0) size += CodedOutputByteBufferNano.computeUInt32Size(3, liveType);
        if (!usersig.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, usersig);
        if (sdkType != 0) size += CodedOutputByteBufferNano.computeUInt32Size(5, sdkType);
        if (extinfo != null) size += CodedOutputByteBufferNano.computeMessageSize(6, extinfo);
        if (avType != 0) size += CodedOutputByteBufferNano.computeUInt32Size(7, avType);
        if (!sceneId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(8, sceneId);
        if (roomGameType != 0) size += CodedOutputByteBufferNano.computeUInt32Size(9, roomGameType);
        return size;
    }

    @Override
    public ChangeAnchorStatusReq mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: roomid = in.readUInt32(); break;
                case 16: clientType = in.readUInt32(); break;
                case 24: liveType = in.readUInt32(); break;
                case 34: usersig = in.readString(); break;
                case 40: sdkType = in.readUInt32(); break;
                case 50: if (extinfo == null) extinfo = new Extinfo(); in.readMessage(extinfo); break;
                case 56: avType = in.readUInt32(); break;
                case 66: sceneId = in.readString(); break;
                case 72: roomGameType = in.readUInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
