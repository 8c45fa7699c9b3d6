package com.tencent.ilive.dialog;

// Stand-in for the live SDK's class SafeDialog (not in the first commit).
public class SafeDialog {
}
