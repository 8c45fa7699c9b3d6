package com.tencent.ilive.giftpanelcomponent_interface.callback;

import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp;

// Stand-in for the live SDK's callback of the gift panel's service calls.
public interface UiServiceCallback {
    void onQueryTBalance(BalanceInfo balanceInfo);
    void onQueryAllGifts(QueryAllGiftRsp queryAllGiftRsp);
    void onPresentGift(PanelSendGiftEvent event);
    void onPresentGiftFail(PanelSendGiftEvent event);
}
