package com.tencent.ilive.giftpanelcomponent;

import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponent;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;
import com.tencent.ilive.uicomponent.UIBaseComponent;

// Stand-in for the live SDK's own gift panel: the app builds its panel (GiftPanelComponentBuilder), so this one
// keeps its settings and shows nothing.
public class GiftPanelComponentImpl extends UIBaseComponent implements GiftPanelComponent {
    private GiftPanelComponentAdapter adapter;
    private PanelEventListener listener;
    private boolean userIsAdult;
    private boolean userAuthPassed;

    @Override public void init(GiftPanelComponentAdapter adapter) { this.adapter = adapter; }
    @Override public void openGiftPanel(OpenPanelReq req, PanelEventListener listener) { this.listener = listener; }
    @Override public void closeGiftPanel() {}
    @Override public void setPEL(PanelEventListener listener) { this.listener = listener; }
    @Override public void setUserIsAdult(boolean userIsAdult) { this.userIsAdult = userIsAdult; }
    @Override public void setUserAuthResult(boolean isPass) { userAuthPassed = isPass; }
}
