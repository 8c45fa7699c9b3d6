package com.tencent.ilive.subjectcomponent_interface;

// Stand-in for the live SDK's interface OnClickViewListener (not in the first commit).
public interface OnClickViewListener {
    void onClickView();
}
