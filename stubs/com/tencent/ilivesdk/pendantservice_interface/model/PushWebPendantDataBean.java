package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class PushWebPendantDataBean (not in the first commit).
public class PushWebPendantDataBean {
    public long viewId;
    public String webData;
}
