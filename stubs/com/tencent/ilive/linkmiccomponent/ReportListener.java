package com.tencent.ilive.linkmiccomponent;

// Stand-in for the live SDK's interface ReportListener (not in the first commit).
public interface ReportListener {
    void reportMuteBtnClickFrequently();
}
