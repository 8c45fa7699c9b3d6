package com.tencent.falco.base.libapi.toast;

// Stand-in for the live SDK's toast service: shows a text or a string resource, with a kind (or a long flag).
public interface ToastInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void showToast(String s, int type);
    void showToast(String s);
    void showToast(int resId, int type);
    void showToast(int resId);
    void showToast(String s, boolean isLong);
    void showToast(int resId, boolean isLong);
    void makeToast(String text, int duration);
}
