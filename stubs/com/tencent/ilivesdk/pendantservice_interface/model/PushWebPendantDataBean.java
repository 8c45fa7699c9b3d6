package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class PushWebPendantDataBean (not in the first commit).
public class PushWebPendantDataBean {
    public java.lang.Object/*?*/ viewId;
    public java.lang.Object/*?*/ webData;
}
