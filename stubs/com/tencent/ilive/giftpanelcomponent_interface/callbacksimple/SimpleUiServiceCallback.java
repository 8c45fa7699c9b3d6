package com.tencent.ilive.giftpanelcomponent_interface.callbacksimple;

import com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp;

// Stand-in for the live SDK's empty gift panel service callback, to override in part.
public class SimpleUiServiceCallback implements UiServiceCallback {
    public void onQueryTBalance(BalanceInfo balanceInfo) {}
    public void onQueryAllGifts(QueryAllGiftRsp queryAllGiftRsp) {}
    public void onPresentGift(PanelSendGiftEvent panelSendGiftEvent) {}
    public void onPresentGiftFail(PanelSendGiftEvent panelSendGiftEvent) {}
}
