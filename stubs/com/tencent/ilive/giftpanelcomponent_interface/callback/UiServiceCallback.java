package com.tencent.ilive.giftpanelcomponent_interface.callback;

// Stand-in for the live SDK's interface UiServiceCallback (not in the first commit).
public interface UiServiceCallback {
    void onQueryTBalance(com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo balanceInfo);
    void onQueryAllGifts(com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp queryAllGiftRsp);
}
