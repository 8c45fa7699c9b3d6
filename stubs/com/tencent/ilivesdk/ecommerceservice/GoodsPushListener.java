package com.tencent.ilivesdk.ecommerceservice;

// Stand-in for the live SDK's interface GoodsPushListener (not in the first commit).
public interface GoodsPushListener {
    void onPushGoodsRecommend(com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean goodOnsaleBean);
    void onPushGoodsNumber(Object o);
}
