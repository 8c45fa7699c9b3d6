package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface LinkMicSwitchCallback (not in the first commit).
public interface LinkMicSwitchCallback {
    void onCloseLinkMicSuccess();
    void onCloseLinkMicError(int i, String s);
    void onOpenLinkMicSuccess();
    void onOpenLinkMicError(int i, String s);
}
