package com.tencent.falco.base.libapi.toast;

// Stand-in for the live SDK's interface ToastInterface (not in the first commit).
public interface ToastInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void showToast(String s, int i);
    void showToast(String s);
    void showToast(int resId, int type);
}
