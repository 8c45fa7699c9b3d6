package com.tencent.ilive.screenswitchcomponent_interface;

// Stand-in for the live SDK's interface ScreenSwitchComponent (not in the first commit).
public interface ScreenSwitchComponent {
    void setSwitchListener(com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchListener screenSwitchListener);
    void showSwitchButton(com.tencent.ilive.screenswitchcomponent_interface.SwitchButtonStyle switchButtonStyle);
    void setSwitchButtonEnable(boolean b);
    void setSwitchButtonShow(boolean b);
    void init(com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponentAdapter adapter);
    com.tencent.ilive.uicomponent.UIViewModel getViewModel();
}
