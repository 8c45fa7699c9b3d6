package com.tencent.ilivesdk.avmediaservice.logic;

// Stand-in for the live SDK's class VideoQuality (not in the first commit).
public class VideoQuality {
    public static final boolean CATON = false;
    public static final boolean OK = false;
}
