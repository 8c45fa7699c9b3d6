package com.tencent.ilivesdk.user;

// Stand-in for the live SDK's kinds of link mic (video or audio only).
public enum LinkMicAVType {
    VIDEO_LINK_MIC, AUDIO_LINK_MIC
}
