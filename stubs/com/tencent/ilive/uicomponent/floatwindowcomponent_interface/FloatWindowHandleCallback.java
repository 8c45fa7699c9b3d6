package com.tencent.ilive.uicomponent.floatwindowcomponent_interface;

// Stand-in for the live SDK's interface FloatWindowHandleCallback (not in the first commit).
public interface FloatWindowHandleCallback {
}
