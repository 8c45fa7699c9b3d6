package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's interface MiniCardCallback (not in the first commit).
public interface MiniCardCallback {
    void onCreate(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater uiUpdater);
    void onClick(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType clickType, com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData data, com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater updater);
}
