package com.tencent.ilivesdk.changevideorateservice_interface.model;

// Stand-in for the live SDK's class VideoRatePushData (not in the first commit).
public class VideoRatePushData {
    public int rawLevel;
}
