package com.tencent.ilive.giftpanelcomponent_interface;

// Stand-in for the live SDK's class GiftPanelComponent (not in the first commit).
public class GiftPanelComponent {
    public void closeGiftPanel() {}
    public void openGiftPanel(com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq openPanelReq, Object o) {}
    public Object setPEL(com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimplePanelEventListener simplePanelEventListener) { return null; }
    public Object init(com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter giftPanelComponentAdapter) { return null; }
    public void setUserAuthResult(Object o) {}
    public void setUserIsAdult(Object o) {}
}
