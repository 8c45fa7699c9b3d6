package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

// Stand-in for the live SDK's callback of taps on the anchor info bar.
public interface AnchorInfoCallback {
    void onDataShowAreaClick();
    void onClickUserHead();
    void onFollowClick();

    default void onFanClubClick() {
    }

    // The fan club's state text leads to the fan club too.
    default void onClubStateTextClick() {
        onFanClubClick();
    }
}
