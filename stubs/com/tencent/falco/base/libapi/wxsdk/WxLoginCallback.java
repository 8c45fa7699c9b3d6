package com.tencent.falco.base.libapi.wxsdk;

// Stand-in for the live SDK's interface WxLoginCallback (not in the first commit).
public interface WxLoginCallback {
    void onSucceed(com.tencent.falco.base.libapi.wxsdk.WxLoginInfo wxLoginInfo);
    void onFail(int i, String s);
}
