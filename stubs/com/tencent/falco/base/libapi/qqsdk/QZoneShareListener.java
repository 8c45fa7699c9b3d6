package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's interface QZoneShareListener (not in the first commit).
public interface QZoneShareListener {
    void onFail(int errCode, String msg);
    void onSucceed();
}
