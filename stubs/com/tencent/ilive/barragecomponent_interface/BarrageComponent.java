package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's interface BarrageComponent (not in the first commit).
public interface BarrageComponent {
    void setSwitchButtonEnable(boolean b);
    void initView(android.view.View root, android.view.ViewStub control, android.view.ViewStub barrageStub);
    void setListener(com.tencent.ilive.barragecomponent_interface.BarrageListener barrageListener);
    void showSwitch(boolean show);
    void showBarrage(boolean b);
    void addBarrageEvent(com.tencent.ilive.barragecomponent_interface.BarrageChatData barrageChatData);
    void addBarrageGiftEvent(com.tencent.ilive.barragecomponent_interface.BarrageGiftData barrageGiftData);
    com.tencent.ilive.uicomponent.UIViewModel getViewModel();
    void init(com.tencent.ilive.barragecomponent_interface.BarrageComponentAdapter adapter);
}
