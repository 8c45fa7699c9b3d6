package com.tencent.ilivesdk.supervisionservice;

// Stand-in for the live SDK's interface OnAdminStatusChangedListener (not in the first commit).
public interface OnAdminStatusChangedListener {
    void onChanged(boolean b, String s);
}
