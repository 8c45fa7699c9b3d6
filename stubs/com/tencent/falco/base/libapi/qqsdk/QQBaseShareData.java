package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's class QQBaseShareData (not in the first commit).
public class QQBaseShareData {
    public android.os.Bundle getBundle() { return null; }
}
