package com.tencent.ilive.uicomponent.combogiftcomponent;

// Stand-in for the live SDK's interface CGAnimaListener (not in the first commit).
public interface CGAnimaListener {
    void onAnimationEnd();
}
