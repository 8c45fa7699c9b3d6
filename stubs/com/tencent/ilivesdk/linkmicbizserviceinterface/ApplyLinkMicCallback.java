package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface ApplyLinkMicCallback (not in the first commit).
public interface ApplyLinkMicCallback {
    void onApplyLinkMicError(int i, String s);
    void onApplyLinkMicSuccess();
}
