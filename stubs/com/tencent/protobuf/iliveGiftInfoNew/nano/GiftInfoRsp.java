/*
 * Holds the gift's scalar, byte and string fields plus two repeated nested lists; writeTo and
 * computeSerializedSize walk the fields in the same field-number order and skip zero, empty or ""
 * values. mergeFrom appends each clickEffectList or multiTransMsg entry it reads by copying the
 * array one slot longer, so entries keep their wire order and merging onto a filled object adds to
 * the lists.
 */
package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message GiftInfoRsp (fields numbered in the order written here).
public final class GiftInfoRsp extends MessageNano {
    public long giftId;
    public byte[] giftName = WireFormatNano.EMPTY_BYTES;
    public int price;
    public int defaultNum;
    public int priority;
    public long timestamp;
    public byte[] smallIcon = WireFormatNano.EMPTY_BYTES;
    public byte[] middleIcon = WireFormatNano.EMPTY_BYTES;
    public byte[] bigIcon = WireFormatNano.EMPTY_BYTES;
    public int giftType;
    public byte[] apngUrl = WireFormatNano.EMPTY_BYTES;
    public byte[] effectId = WireFormatNano.EMPTY_BYTES;
    public byte[] comment = WireFormatNano.EMPTY_BYTES;
    public int nobelType;
    public int effectType;
    public int giftScene;
    public byte[] activeIcon = WireFormatNano.EMPTY_BYTES;
    public int giftComment;
    public int isLocked;
    public String tagUrl = "";
    public GiftNewEffect[] clickEffectList = new GiftNewEffect[0];
    public TransMsg[] multiTransMsg = new TransMsg[0];

    public static GiftInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiftInfoRsp(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (giftId != 0) out.writeUInt64(1, giftId);
        if (giftName.length > 0) out.writeBytes(2, giftName);
        if (price != 0) out.writeUInt32(3, price);
        if (defaultNum != 0) out.writeInt32(4, defaultNum);
        if (priority != 0) out.writeInt32(5, priority);
        if (timestamp != 0) out.writeUInt64(6, timestamp);
        if (smallIcon.length > 0) out.writeBytes(7, smallIcon);
        if (middleIcon.length > 0) out.writeBytes(8, middleIcon);
        if (bigIcon.length > 0) out.writeBytes(9, bigIcon);
        if (giftType != 0) out.writeInt32(10, giftType);
        if (apngUrl.length > 0) out.writeBytes(11, apngUrl);
        if (effectId.length > 0) out.writeBytes(12, effectId);
        if (comment.length > 0) out.writeBytes(13, comment);
        if (nobelType != 0) out.writeInt32(14, nobelType);
        if (effectType != 0) out.writeInt32(15, effectType);
        if (giftScene != 0) out.writeInt32(16, giftScene);
        if (activeIcon.length > 0) out.writeBytes(17, activeIcon);
        if (giftComment != 0) out.writeInt32(18, giftComment);
        if (isLocked != 0) out.writeInt32(19, isLocked);
        if (!tagUrl.equals("")) out.writeString(20, tagUrl);
        for (GiftNewEffect e : clickEffectList) out.writeMessage(21, e);
        for (TransMsg e : multiTransMsg) out.writeMessage(22, e);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (giftId != 0) size += CodedOutputByteBufferNano.computeUInt64Size(1, giftId);
        if (giftName.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(2, giftName);
        if (price != 0) size += CodedOutputByteBufferNano.computeUInt32Size(3, price);
        if (defaultNum != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, defaultNum);
        if (priority != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, priority);
        if (timestamp != 0) size += CodedOutputByteBufferNano.computeUInt64Size(6, timestamp);
        if (smallIcon.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(7, smallIcon);
        if (middleIcon.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(8, middleIcon);
        if (bigIcon.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(9, bigIcon);
        if (giftType != 0) size += CodedOutputByteBufferNano.computeInt32Size(10, giftType);
        if (apngUrl.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(11, apngUrl);
        if (effectId.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(12, effectId);
        if (comment.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(13, comment);
        if (nobelType != 0) size += CodedOutputByteBufferNano.computeInt32Size(14, nobelType);
        if (effectType != 0) size += CodedOutputByteBufferNano.computeInt32Size(15, effectType);
        if (giftScene != 0) size += CodedOutputByteBufferNano.computeInt32Size(16, giftScene);
        if (activeIcon.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(17, activeIcon);
        if (giftComment != 0) size += CodedOutputByteBufferNano.computeInt32Size(18, giftComment);
        if (isLocked != 0) size += CodedOutputByteBufferNano.computeInt32Size(19, isLocked);
        if (!tagUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(20, tagUrl);
        for (GiftNewEffect e : clickEffectList) size += CodedOutputByteBufferNano.computeMessageSize(21, e);
        for (TransMsg e : multiTransMsg) size += CodedOutputByteBufferNano.computeMessageSize(22, e);
        return size;
    }

    @Override
    public GiftInfoRsp mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 8: giftId = in.readUInt64(); break;
                case 18: giftName = in.readBytes(); break;
                case 24: price = in.readUInt32(); break;
                case 32: defaultNum = in.readInt32(); break;
                case 40: priority = in.readInt32(); break;
                case 48: timestamp = in.readUInt64(); break;
                case 58: smallIcon = in.readBytes(); break;
                case 66: middleIcon = in.readBytes(); break;
                case 74: bigIcon = in.readBytes(); break;
                case 80: giftType = in.readInt32(); break;
                case 90: apngUrl = in.readBytes(); break;
                case 98: effectId = in.readBytes(); break;
                case 106: comment = in.readBytes(); break;
                case 112: nobelType = in.readInt32(); break;
                case 120: effectType = in.readInt32(); break;
                case 128: giftScene = in.readInt32(); break;
                case 138: activeIcon = in.readBytes(); break;
                case 144: giftComment = in.readInt32(); break;
                case 152: isLocked = in.readInt32(); break;
                case 162: tagUrl = in.readString(); break;
                case 170: { GiftNewEffect e = new GiftNewEffect(); in.readMessage(e); clickEffectList = Arrays.copyOf(clickEffectList, clickEffectList.length + 1); clickEffectList[clickEffectList.length - 1] = e; break; }
                case 178: { TransMsg e = new TransMsg(); in.readMessage(e); multiTransMsg = Arrays.copyOf(multiTransMsg, multiTransMsg.length + 1); multiTransMsg[multiTransMsg.length - 1] = e; break; }
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
