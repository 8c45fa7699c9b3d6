package com.tencent.ilive.landbackcomponent_interface;

// Stand-in for the live SDK's interface OnBackClickListener (not in the first commit).
public interface OnBackClickListener {
    void onBackClick();
}
