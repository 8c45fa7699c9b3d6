package com.tencent.ilive.uicomponent.combogiftcomponent;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;

// Stand-in for the live SDK's combo gift component: holds its adapter and hands finished combos and luxury
// gifts to the listeners set on it; like the APNG views it draws nothing.
public class ComboGiftComponentImpl extends UIBaseComponent implements com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent {
    private ComboGIftAdapter adapter;
    private OnPresentOverGiftListener presentOverGiftListener;
    private NeedShowLuxuryAnimationListener luxuryAnimationListener;

    public void init(ComboGIftAdapter adapter) { this.adapter = adapter; }
    public ComboGIftAdapter getComboGiftAdapter() { return adapter; }
    public void setOnPresentOverGiftListener(OnPresentOverGiftListener listener) { presentOverGiftListener = listener; }
    public void setNeedShowLuxuryAnimationListener(NeedShowLuxuryAnimationListener listener) { luxuryAnimationListener = listener; }

    public void sendGiftOverMessage(OnPresentGiftOverData data) {
        if (presentOverGiftListener != null) presentOverGiftListener.onPresentOverGiftData(data);
    }

    public void showLuxuryAnimation(ComboGiftData data) {
        if (luxuryAnimationListener != null) luxuryAnimationListener.needShowLuxuryAnimationListener(data);
    }

    public void displayComboGift(Object comboGiftData) {
    }

    public void handleOverGift(Object onPresentGiftOverData) {
    }
}
