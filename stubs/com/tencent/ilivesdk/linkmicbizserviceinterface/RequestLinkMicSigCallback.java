package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface RequestLinkMicSigCallback (not in the first commit).
public interface RequestLinkMicSigCallback {
    void onFail(int i, java.lang.String s);
    void onSuccess(java.lang.Object o, long l);
}
