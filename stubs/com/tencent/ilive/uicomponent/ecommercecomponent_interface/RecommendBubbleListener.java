package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

// Stand-in for the live SDK's interface RecommendBubbleListener (not in the first commit).
public interface RecommendBubbleListener {
    void onBubbleShow();
    void onBubbleHide();
}
