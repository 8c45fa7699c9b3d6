package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface;

// Stand-in for the live SDK's class LuxuryGiftComponent (not in the first commit).
public class LuxuryGiftComponent {
    public void init(com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftAdapter luxuryGiftAdapter) {}
    public void setOnPresentLuxuryOverListener(com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener onPresentLuxuryGiftOverListener) {}
    public void cancelAnimation() {}
    public Object hideLuxuryAnimationView() { return null; }
    public void displayLuxuryGift(com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData luxuryGiftData) {}
}
