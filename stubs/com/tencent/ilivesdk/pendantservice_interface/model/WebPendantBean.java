package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class WebPendantBean (not in the first commit).
public class WebPendantBean {
    public java.lang.String pendantWebUrl;
    public java.lang.String pendantWebData;
}
