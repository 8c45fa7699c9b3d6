package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's interface LoginObserver (not in the first commit).
public interface LoginObserver {
    void onLoginSuccess();
    void onLoginFail();
}
