package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's state of a linked user.
public enum LinkMicUserStatus {
    OTHER, PAUSE
}
