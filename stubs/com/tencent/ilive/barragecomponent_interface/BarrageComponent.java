package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's interface BarrageComponent (not in the first commit).
public interface BarrageComponent {
    void setSwitchButtonEnable(boolean b);
    default java.lang.Object/*?*/ initView(android.view.View view, android.view.ViewStub viewStub, android.view.ViewStub viewStub2) { return null; }
    void setListener(com.tencent.ilive.barragecomponent_interface.BarrageListener barrageListener);
    default java.lang.Object/*?*/ showSwitch(boolean b) { return null; }
    void showBarrage(boolean b);
    void addBarrageEvent(com.tencent.ilive.barragecomponent_interface.BarrageChatData barrageChatData);
    void addBarrageGiftEvent(com.tencent.ilive.barragecomponent_interface.BarrageGiftData barrageGiftData);
    com.tencent.ilive.uicomponent.UIViewModel getViewModel();
    void init(com.tencent.ilive.barragecomponent_interface.BarrageComponentAdapter adapter);
}
