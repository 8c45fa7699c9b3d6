package com.tencent.falco.base.libapi.toast;

// Stand-in for the live SDK's interface ToastInterface (not in the first commit).
public interface ToastInterface {
    void showToast(java.lang.String s, int i);
    java.lang.Object/*?*/ showToast(java.lang.String s);
}
