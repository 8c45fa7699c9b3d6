package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's class UiUpdater (not in the first commit).
public class UiUpdater {
    public void updateUi(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType miniCardUiType, com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel miniCardUIModel) {}
    public void updateUi(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType type, com.tencent.ilive.uicomponent.UIViewModel uiModel) {}
}
