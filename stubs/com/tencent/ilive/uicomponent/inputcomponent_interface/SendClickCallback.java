package com.tencent.ilive.uicomponent.inputcomponent_interface;

// Stand-in for the live SDK's interface SendClickCallback (not in the first commit).
public interface SendClickCallback {
    void send(String s);
}
