package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class AdminReason (not in the first commit).
public class AdminReason {
    public AdminReason(int i, String s) {}
}
