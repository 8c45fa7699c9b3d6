package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's interface QQLoginCallback (not in the first commit).
public interface QQLoginCallback {
    void onSucceed(com.tencent.falco.base.libapi.qqsdk.QQLoginInfo qQLoginInfo);
    void onFail(int i, String s);
}
