package com.tencent.ilivesdk.ecommerceservice_interface.model;

// Stand-in for the live SDK's class GoodOnsaleBean (not in the first commit).
public class GoodOnsaleBean {
    public int type;
    public Object sequence;
    public Object shopGood;
}
