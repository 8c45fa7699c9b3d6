package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

// Stand-in for the live SDK's protobuf-nano message LinkMicInfoGetRsp (fields numbered in the order written here).
public final class LinkMicInfoGetRsp extends MessageNano {
    public int micState;
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig linkConfig;
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo[] placeInfos = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo[0];
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList muteList;
    public long anchorUid;
    public java.lang.String linkMicId = "";
    public int liveStatusIfo;
    public com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicLocationInfo locationInfo;

    public static LinkMicInfoGetRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInfoGetRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (micState != 0) out.writeInt32(1, micState);
        if (linkConfig != null) out.writeMessage(2, linkConfig);
        for (com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo e : placeInfos) out.writeMessage(3, e);
        if (muteList != null) out.writeMessage(4, muteList);
        if (anchorUid != 0) out.writeInt64(5, anchorUid);
        if (!linkMicId.equals("")) out.writeString(6, linkMicId);
        if (liveStatusIfo != 0) out.writeInt32(7, liveStatusIfo);
        if (locationInfo != null) out.writeMessage(8, locationInfo);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (micState != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, micState);
        if (linkConfig != null) size += CodedOutputByteBufferNano.computeMessageSize(2, linkConfig);
        for (com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo e : placeInfos) size += CodedOutputByteBufferNano.computeMessageSize(3, e);
        if (muteList != null) size += CodedOutputByteBufferNano.computeMessageSize(4, muteList);
        if (anchorUid != 0) size += CodedOutputByteBufferNano.computeInt64Size(5, anchorUid);
        if (!linkMicId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(6, linkMicId);
        if (liveStatusIfo != 0) size += CodedOutputByteBufferNano.computeInt32Size(7, liveStatusIfo);
        if (locationInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(8, locationInfo);
        return size;
    }

    @Override
    public LinkMicInfoGetRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: micState = in.readInt32(); break;
                case 18: if (linkConfig == null) linkConfig = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig(); in.readMessage(linkConfig); break;
                case 26: placeInfos = java.util.Arrays.copyOf(placeInfos, placeInfos.length + 1); in.readMessage(placeInfos[placeInfos.length - 1] = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo()); break;
                case 34: if (muteList == null) muteList = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList(); in.readMessage(muteList); break;
                case 40: anchorUid = in.readInt64(); break;
                case 50: linkMicId = in.readString(); break;
                case 56: liveStatusIfo = in.readInt32(); break;
                case 66: if (locationInfo == null) locationInfo = new com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicLocationInfo(); in.readMessage(locationInfo); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
