package com.tencent.ilivesdk.ecommerceservice_interface;

// Stand-in for the live SDK's interface ECommerceServiceInterface (not in the first commit).
public interface ECommerceServiceInterface {
    void addGoodsPushListener(com.tencent.ilivesdk.ecommerceservice.GoodsPushListener listener);
    void clearEventOutput();
    void getCurrentGoodInfo(com.tencent.ilivesdk.ecommerceservice.ECommerceServiceCallBack eCommerceServiceCallBack, boolean isAudience);
    void getSelectedGoodsNum(com.tencent.ilivesdk.ecommerceservice.ECommerceServiceCallBack eCommerceServiceCallBack);
    int getSelectedGoodsNum();
    void init(com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceAdapter eCommerceServiceAdapter);
    void onCreate(android.content.Context context);
    void onDestroy();
    void removeGoodsPushListener(com.tencent.ilivesdk.ecommerceservice.GoodsPushListener listener);
    void setSelectedGoodsNum(int goodsNum);
}
