package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface CancelLinkMicCallback (not in the first commit).
public interface CancelLinkMicCallback {
    void onCancelLinkMicError(int i, String s);
    void onCancelLinkMicSuccess();
}
