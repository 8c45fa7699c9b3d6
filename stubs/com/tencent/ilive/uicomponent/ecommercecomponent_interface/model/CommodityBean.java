package com.tencent.ilive.uicomponent.ecommercecomponent_interface.model;

// Stand-in for the live SDK's class CommodityBean (not in the first commit).
public class CommodityBean {
    public int discountPrice;
    public double price;
    public java.lang.Object/*?*/ name;
    public java.lang.String image;
    public String jumpUrl;
}
