package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message LinkMicInfoGetRsp (fields numbered in the order written here).
public final class LinkMicInfoGetRsp extends MessageNano {
    public int micState;
    public LinkConfig linkConfig;
    public UserPlaceInfo[] placeInfos = new UserPlaceInfo[0];
    public MuteList muteList;
    public long anchorUid;
    public LiveStatusInfo liveStatusIfo;
    public LinkMicLocationInfo locationInfo;
    public String linkMicId = "";

    public static LinkMicInfoGetRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInfoGetRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (micState != 0) out.writeInt32(1, micState);
        if (linkConfig != null) out.writeMessage(2, linkConfig);
        // Here and in computeSerializedSize, a null placeInfos array or a null entry in it throws
        // a NullPointerException in this stub, while protobuf-nano generated code skips a null
        // array and null entries.
        for (UserPlaceInfo e : placeInfos) out.writeMessage(3, e);
        if (muteList != null) out.writeMessage(4, muteList);
        if (anchorUid != 0) out.writeUInt64(5, anchorUid);
        if (liveStatusIfo != null) out.writeMessage(6, liveStatusIfo);
        if (locationInfo != null) out.writeMessage(7, locationInfo);
        if (!linkMicId.equals("")) out.writeString(8, linkMicId);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (micState != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, micState);
        if (linkConfig != null) size += CodedOutputByteBufferNano.computeMessageSize(2, linkConfig);
        for (UserPlaceInfo e : placeInfos) size += CodedOutputByteBufferNano.computeMessageSize(3, e);
        if (muteList != null) size += CodedOutputByteBufferNano.computeMessageSize(4, muteList);
        if (anchorUid != 0) size += CodedOutputByteBufferNano.computeUInt64Size(5, anchorUid);
        if (liveStatusIfo != null) size += CodedOutputByteBufferNano.computeMessageSize(6, liveStatusIfo);
        if (locationInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(7, locationInfo);
        if (!linkMicId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(8, linkMicId);
        return size;
    }

    @Override
    public LinkMicInfoGetRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: micState = in.readInt32(); break;
                case 18: if (linkConfig == null) linkConfig = new LinkConfig(); in.readMessage(linkConfig); break;
                case 26: { UserPlaceInfo e = new UserPlaceInfo(); in.readMessage(e); placeInfos = Arrays.copyOf(placeInfos, placeInfos.length + 1); placeInfos[placeInfos.length - 1] = e; break; }
                case 34: if (muteList == null) muteList = new MuteList(); in.readMessage(muteList); break;
                case 40: anchorUid = in.readUInt64(); break;
                case 50: if (liveStatusIfo == null) liveStatusIfo = new LiveStatusInfo(); in.readMessage(liveStatusIfo); break;
                case 58: if (locationInfo == null) locationInfo = new LinkMicLocationInfo(); in.readMessage(locationInfo); break;
                case 66: linkMicId = in.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
