package com.tencent.ilivesdk.ecommerceservice_interface.model;

// Stand-in for the live SDK's class GoodOnsaleBean (not in the first commit).
public class GoodOnsaleBean {
    public java.lang.Object/*?*/ type;
    public java.lang.Object/*?*/ sequence;
    public java.lang.Object/*?*/ shopGood;
}
