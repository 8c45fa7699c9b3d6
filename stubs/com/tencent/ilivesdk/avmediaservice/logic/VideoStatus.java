package com.tencent.ilivesdk.avmediaservice.logic;

// Stand-in for the live SDK's class VideoStatus (not in the first commit).
public class VideoStatus {
    public static final int PLAY = 8;
    public static final com.tencent.ilivesdk.avmediaservice.logic.VideoStatus STOP = null;
}
