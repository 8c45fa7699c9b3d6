package com.tencent.ilivesdk.ecommerceservice_interface.model;

// Stand-in for the live SDK's class ShopGoodsInfoBean (not in the first commit).
public class ShopGoodsInfoBean {
    public String id;
    public String appid;
    public int state;
    public String image;
    public double price;
    public int commissionShare;
    public int quantity;
    public int isOnsale;
    public long updateTime;
    public int auditState;
    public String url;
    public int sales;
    public String name;
    public long goodsCreateTime;
    public int commission;
    public double discountPrice;
    public String jumpUrl;
    public long shopGoodsId;
    public long createTime;
    public int exist;
}
