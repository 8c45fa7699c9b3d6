package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's class AvInitCallBack (not in the first commit).
public class AvInitCallBack {
    public Object onAvInitErr() { return null; }
    public void onAvInitCompleted() {}
}
