package com.tencent.falco.base.qqsdk;

// Stand-in for the live SDK's class QQSdkImpl (not in the first commit).
public class QQSdkImpl {
    public QQSdkImpl(com.tencent.falco.base.qqsdk.QQSdkAdapter qQSdkAdapter) {}
}
