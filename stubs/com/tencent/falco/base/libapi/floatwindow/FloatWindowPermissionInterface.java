package com.tencent.falco.base.libapi.floatwindow;

// Stand-in for the live SDK's interface FloatWindowPermissionInterface (not in the first commit).
public interface FloatWindowPermissionInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    boolean hasFWPermission();
    void requestPermissionAndDoJump(android.app.Activity activity, Runnable action);
    void requestPermissionAndDoJump(Runnable action);
}
