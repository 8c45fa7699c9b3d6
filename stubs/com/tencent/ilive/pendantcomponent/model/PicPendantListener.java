package com.tencent.ilive.pendantcomponent.model;

// Stand-in for the live SDK's interface PicPendantListener (not in the first commit).
public interface PicPendantListener {
    void onPicPantHide();
    void onPicPantShow();
}
