package com.tencent.falco.base.libapi.floatwindow;

// Stand-in for the live SDK's interface FloatWindowConfigServiceInterface (not in the first commit).
public interface FloatWindowConfigServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean getFloatWindowEnabledAllTime();
    boolean getFloatWindowEnabledOnce();
}
