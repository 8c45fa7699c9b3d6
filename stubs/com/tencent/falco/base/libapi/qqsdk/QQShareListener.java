package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's interface QQShareListener (not in the first commit).
public interface QQShareListener {
    void onFail(int errCode, String msg);
    void onSucceed();
}
