package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

// Stand-in for the live SDK's interface AnchorInfoCallback (not in the first commit).
public interface AnchorInfoCallback {
    void onDataShowAreaClick();
    void onClickUserHead();
    void onFollowClick();
}
