package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

// Stand-in for the live SDK's interface ECommerceComponent (not in the first commit).
public interface ECommerceComponent {
    void init(com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceAdapter adapter, boolean isLandscape);
    com.tencent.ilive.uicomponent.UIViewModel getViewModel();
    void setProgramId(String programId);
    void setJumpUrl(String jumpUrl);
    void setIsAudience();
    void recommendCommodity(com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean bean);
    void setOnRecommendBubbleListener(com.tencent.ilive.uicomponent.ecommercecomponent_interface.RecommendBubbleListener listener);
    void setGoodsBubbleView(android.view.ViewStub viewStub);
    void cancelRecommend();
    void setGoodNum(int num);
    void setECommerceEnable(boolean enable);
}
