package com.tencent.ilivesdk.roomswitchservice_interface;

// Stand-in for the live SDK's kind of video of a room in the switch list.
public enum VideoType {
    LIVE, VIDEO
}
