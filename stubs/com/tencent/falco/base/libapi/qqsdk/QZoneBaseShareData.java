package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's class QZoneBaseShareData (not in the first commit).
public class QZoneBaseShareData {
    public android.os.Bundle getBundle() { return null; }
}
