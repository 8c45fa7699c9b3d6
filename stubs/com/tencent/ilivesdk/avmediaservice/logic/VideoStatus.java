package com.tencent.ilivesdk.avmediaservice.logic;

// Stand-in for the live SDK's play state of the video.
public enum VideoStatus {
    PLAY, STOP
}
