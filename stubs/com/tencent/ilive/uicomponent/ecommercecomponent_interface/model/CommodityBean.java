package com.tencent.ilive.uicomponent.ecommercecomponent_interface.model;

// Stand-in for the live SDK's class CommodityBean (not in the first commit).
public class CommodityBean {
    public boolean discountPrice;
    public java.lang.Object/*?*/ price;
    public java.lang.Object/*?*/ name;
    public java.lang.Object/*?*/ image;
    public String jumpUrl;
}
