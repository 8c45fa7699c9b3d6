package com.tencent.ilivesdk.ecommerceservice_interface.model;

// Stand-in for the live SDK's class GoodOnsaleBean (not in the first commit).
public class GoodOnsaleBean {
    public int type;
    public java.lang.Object/*?*/ sequence;
    public java.lang.Object/*?*/ shopGood;
}
