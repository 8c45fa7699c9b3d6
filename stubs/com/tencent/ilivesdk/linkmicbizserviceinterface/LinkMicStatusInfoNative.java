package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicStatusInfoNative (not in the first commit).
public class LinkMicStatusInfoNative {
    public java.util.Map userStatusMap;
}
