package com.tencent.ilivesdk.pendantservice_interface.model;

// Stand-in for the live SDK's class WebPendantBean (not in the first commit).
public class WebPendantBean {
    public String pendantWebUrl;
    public String pendantWebData;
}
