package com.tencent.ilivesdk.avmediaservice.logic;

// Stand-in for the live SDK's class VideoQuality (not in the first commit).
public class VideoQuality {
    public static final com.tencent.ilivesdk.avmediaservice.logic.VideoQuality CATON = null;
    public static final com.tencent.ilivesdk.avmediaservice.logic.VideoQuality OK = null;
}
