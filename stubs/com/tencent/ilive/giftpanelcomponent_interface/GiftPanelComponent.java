package com.tencent.ilive.giftpanelcomponent_interface;

import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;

// Stand-in for the live SDK's interface of the room's gift panel component.
public interface GiftPanelComponent {
    void init(GiftPanelComponentAdapter adapter);
    void openGiftPanel(OpenPanelReq req, PanelEventListener listener);
    void closeGiftPanel();
    void setPEL(PanelEventListener listener);
    void setUserIsAdult(boolean userIsAdult);
    void setUserAuthResult(boolean isPass);
}
