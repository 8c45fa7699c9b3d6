package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface RequestLinkMicSigCallback (not in the first commit).
public interface RequestLinkMicSigCallback {
    void onFail(int i, String s);
    void onSuccess(Object o, long l);
}
