package com.tencent.falco.base.qqsdk;

// Stand-in for the live SDK's class QQLoginActivity (not in the first commit).
public class QQLoginActivity {
}
