package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's interface MuteAnchorAudioCallback (not in the first commit).
public interface MuteAnchorAudioCallback {
    void onMuteError(int i, String s);
    void onMuteSuccess();
}
