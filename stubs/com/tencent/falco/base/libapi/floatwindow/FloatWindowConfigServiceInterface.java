package com.tencent.falco.base.libapi.floatwindow;

// Stand-in for the live SDK's interface FloatWindowConfigServiceInterface (not in the first commit).
public interface FloatWindowConfigServiceInterface {
    boolean getFloatWindowEnabledAllTime();
    boolean getFloatWindowEnabledOnce();
}
