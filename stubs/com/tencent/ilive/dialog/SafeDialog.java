package com.tencent.ilive.dialog;

// Stand-in for the live SDK's class SafeDialog (not in the first commit).
public class SafeDialog {
    public SafeDialog(androidx.fragment.app.FragmentActivity fragmentActivity, int i) {}
}
