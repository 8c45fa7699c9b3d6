package com.tencent.ilive.uicomponent;

// Stand-in for the live SDK's interface UIView (not in the first commit).
public interface UIView {
}
