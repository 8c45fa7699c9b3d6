package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's state of the link mic switch of a room.
public enum LinkMicOpenState {
    UNOPEN, OPENING
}
