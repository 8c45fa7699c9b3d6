package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's state of a room's video stream.
public enum LiveVideoStatus {
    Unknown, Play, Pause, Stop
}
