package com.tencent.ilivesdk.user;

// Stand-in for the live SDK's class LinkMicAVType (not in the first commit).
public class LinkMicAVType {
    public static final com.tencent.ilivesdk.user.LinkMicAVType VIDEO_LINK_MIC = null;
    public static final int AUDIO_LINK_MIC = 385;
}
