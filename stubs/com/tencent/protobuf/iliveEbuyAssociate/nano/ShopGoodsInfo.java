package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

// Stand-in for the live SDK's protobuf-nano message ShopGoodsInfo (fields numbered in the order written here).
public final class ShopGoodsInfo extends MessageNano {
    public String id = "";
    public String appid = "";
    public int state;
    public String image = "";
    public double price;
    public int commissionShare;
    public int quantity;
    public int isOnsale;
    public long updateTime;
    public int auditState;
    public String url = "";
    public int sales;
    public String name = "";
    public long goodsCreateTime;
    public int commission;
    public double discountPrice;
    public String jumpUrl = "";
    public long shopGoodsId;
    public long createTime;
    public int exist;

    public static ShopGoodsInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ShopGoodsInfo(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (!id.equals("")) out.writeString(1, id);
        if (!appid.equals("")) out.writeString(2, appid);
        if (state != 0) out.writeInt32(3, state);
        if (!image.equals("")) out.writeString(4, image);
        if (price != 0) out.writeDouble(5, price);
        if (commissionShare != 0) out.writeInt32(6, commissionShare);
        if (quantity != 0) out.writeInt32(7, quantity);
        if (isOnsale != 0) out.writeInt32(8, isOnsale);
        if (updateTime != 0) out.writeInt64(9, updateTime);
        if (auditState != 0) out.writeInt32(10, auditState);
        if (!url.equals("")) out.writeString(11, url);
        if (sales != 0) out.writeInt32(12, sales);
        if (!name.equals("")) out.writeString(13, name);
        if (goodsCreateTime != 0) out.writeInt64(14, goodsCreateTime);
        if (commission != 0) out.writeInt32(15, commission);
        if (discountPrice != 0) out.writeDouble(16, discountPrice);
        if (!jumpUrl.equals("")) out.writeString(17, jumpUrl);
        if (shopGoodsId != 0) out.writeInt64(18, shopGoodsId);
        if (createTime != 0) out.writeInt64(19, createTime);
        if (exist != 0) out.writeInt32(20, exist);
        super.writeTo(out);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!id.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, id);
        if (!appid.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, appid);
        if (state != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, state);
        if (!image.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, image);
        if (price != 0) size += CodedOutputByteBufferNano.computeDoubleSize(5, price);
        if (commissionShare != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, commissionShare);
        if (quantity != 0) size += CodedOutputByteBufferNano.computeInt32Size(7, quantity);
        if (isOnsale != 0) size += CodedOutputByteBufferNano.computeInt32Size(8, isOnsale);
        if (updateTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(9, updateTime);
        if (auditState != 0) size += CodedOutputByteBufferNano.computeInt32Size(10, auditState);
        if (!url.equals("")) size += CodedOutputByteBufferNano.computeStringSize(11, url);
        if (sales != 0) size += CodedOutputByteBufferNano.computeInt32Size(12, sales);
        if (!name.equals("")) size += CodedOutputByteBufferNano.computeStringSize(13, name);
        if (goodsCreateTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(14, goodsCreateTime);
        if (commission != 0) size += CodedOutputByteBufferNano.computeInt32Size(15, commission);
        if (discountPrice != 0) size += CodedOutputByteBufferNano.computeDoubleSize(16, discountPrice);
        if (!jumpUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(17, jumpUrl);
        if (shopGoodsId != 0) size += CodedOutputByteBufferNano.computeInt64Size(18, shopGoodsId);
        if (createTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(19, createTime);
        if (exist != 0) size += CodedOutputByteBufferNano.computeInt32Size(20, exist);
        return size;
    }

    @Override
    public ShopGoodsInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: id = in.readString(); break;
                case 18: appid = in.readString(); break;
                case 24: state = in.readInt32(); break;
                case 34: image = in.readString(); break;
                case 41: price = in.readDouble(); break;
                case 48: commissionShare = in.readInt32(); break;
                case 56: quantity = in.readInt32(); break;
                case 64: isOnsale = in.readInt32(); break;
                case 72: updateTime = in.readInt64(); break;
                case 80: auditState = in.readInt32(); break;
                case 90: url = in.readString(); break;
                case 96: sales = in.readInt32(); break;
                case 106: name = in.readString(); break;
                case 112: goodsCreateTime = in.readInt64(); break;
                case 120: commission = in.readInt32(); break;
                case 129: discountPrice = in.readDouble(); break;
                case 138: jumpUrl = in.readString(); break;
                case 144: shopGoodsId = in.readInt64(); break;
                case 152: createTime = in.readInt64(); break;
                case 160: exist = in.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
