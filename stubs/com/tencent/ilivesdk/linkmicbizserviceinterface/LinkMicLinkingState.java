package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's state of a link mic connection.
public enum LinkMicLinkingState {
    UNLINKING, LINGKING
}
