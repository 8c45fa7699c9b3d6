package com.tencent.falco.base.libapi.floatwindow;

// Stand-in for the live SDK's settings of the floating live window: allowed for good, or for this time only.
public interface FloatWindowConfigServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean getFloatWindowEnabledAllTime();
    boolean getFloatWindowEnabledOnce();
    void setFloatWindowEnabledOnce(boolean enabled);

    default boolean isFloatWindowEnabledOnce() {
        return getFloatWindowEnabledOnce();
    }
}
