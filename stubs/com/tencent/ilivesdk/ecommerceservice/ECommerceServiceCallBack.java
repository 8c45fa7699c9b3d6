package com.tencent.ilivesdk.ecommerceservice;

// Stand-in for the live SDK's class ECommerceServiceCallBack (not in the first commit).
public class ECommerceServiceCallBack {
    public void onError(boolean b, int i, String s) {}
    public void onGetSelectedGoodsNum(Object o) {}
}
