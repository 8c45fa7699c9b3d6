package com.tencent.ilive.screenswitchcomponent_interface;

// Stand-in for the live SDK's interface ScreenSwitchComponentAdapter (not in the first commit).
public interface ScreenSwitchComponentAdapter {
}
