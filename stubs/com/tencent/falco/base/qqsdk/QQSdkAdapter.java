package com.tencent.falco.base.qqsdk;

// Stand-in for the live SDK's interface QQSdkAdapter (not in the first commit).
public interface QQSdkAdapter {
    String getQQAppId();
}
