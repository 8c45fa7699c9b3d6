package com.tencent.ilive.covercomponent_interface;

// Stand-in for the live SDK's interface OnCoverChangedListener (not in the first commit).
public interface OnCoverChangedListener {
}
