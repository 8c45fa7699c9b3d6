package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface HostChargeCallback (not in the first commit).
public interface HostChargeCallback {
    void onChargeOk(long coinAmt);
    void onChargeError(int i, String s);
}
