package com.tencent.ilive.screenswitchcomponent_interface;

// Stand-in for the live SDK's interface ScreenSwitchListener (not in the first commit).
public interface ScreenSwitchListener {
    void onSwitchClick();
}
