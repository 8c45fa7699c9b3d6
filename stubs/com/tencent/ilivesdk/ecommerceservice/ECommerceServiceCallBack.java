package com.tencent.ilivesdk.ecommerceservice;

import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;

// Stand-in for the live SDK's callback of the room shop queries.
public interface ECommerceServiceCallBack {
    void onError(boolean isTimeout, int errCode, String errMsg);
    default void onGetSelectedGoodsNum(int total) {}
    default void onGetCurrentGoodInfo(int total, String jumpUrl, GoodOnsaleBean topGood) {}
}
