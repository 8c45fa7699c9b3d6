package com.tencent.ilive.uicomponent.inputcomponent.dialog;

// Stand-in for the live SDK's class InputDialog (not in the first commit).
public class InputDialog {
    public void setAdapter(Object inputComponentAdapter) {}
    public void setSendClickCallback(com.tencent.ilive.uicomponent.inputcomponent_interface.SendClickCallback sendClickCallback) {}
    public void show(androidx.fragment.app.FragmentManager fragmentManager, String s) {}
    public static Object unsetLastUnSendText() { return null; }
}
