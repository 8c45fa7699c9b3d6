package com.tencent.ilivesdk.ecommerceservice_interface.model;

// Stand-in for the live SDK's class ShopGoodsInfoBean (not in the first commit).
public class ShopGoodsInfoBean {
    public String id;
    public Object appid;
    public org.json.JSONObject state;
    public String image;
    public double price;
    public Object commissionShare;
    public Object quantity;
    public Object isOnsale;
    public Object updateTime;
    public Object auditState;
    public String url;
    public Object sales;
    public Object name;
    public Object goodsCreateTime;
    public Object commission;
    public double discountPrice;
    public Object jumpUrl;
    public Object shopGoodsId;
    public Object createTime;
    public Object exist;
}
