package com.tencent.falco.base.qqsdk;

// Stand-in for the live SDK's class QQSdkConfig (not in the first commit).
public class QQSdkConfig {
    public static Object opensdkAppID;
}
