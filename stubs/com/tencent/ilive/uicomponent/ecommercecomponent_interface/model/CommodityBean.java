package com.tencent.ilive.uicomponent.ecommercecomponent_interface.model;

// Stand-in for the live SDK's class CommodityBean (not in the first commit).
public class CommodityBean {
    public int discountPrice;
    public double price;
    public String name;
    public String image;
    public String jumpUrl;
}
