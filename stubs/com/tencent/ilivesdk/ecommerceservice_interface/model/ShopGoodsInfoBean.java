package com.tencent.ilivesdk.ecommerceservice_interface.model;

// Stand-in for the live SDK's class ShopGoodsInfoBean (not in the first commit).
public class ShopGoodsInfoBean {
    public java.lang.String id;
    public java.lang.Object/*?*/ appid;
    public org.json.JSONObject state;
    public java.lang.String image;
    public double price;
    public java.lang.Object/*?*/ commissionShare;
    public java.lang.Object/*?*/ quantity;
    public java.lang.Object/*?*/ isOnsale;
    public java.lang.Object/*?*/ updateTime;
    public java.lang.Object/*?*/ auditState;
    public String url;
    public java.lang.Object/*?*/ sales;
    public java.lang.Object/*?*/ name;
    public java.lang.Object/*?*/ goodsCreateTime;
    public java.lang.Object/*?*/ commission;
    public double discountPrice;
    public java.lang.Object/*?*/ jumpUrl;
    public java.lang.Object/*?*/ shopGoodsId;
    public java.lang.Object/*?*/ createTime;
    public java.lang.Object/*?*/ exist;
}
