package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicConfig (not in the first commit).
public class LinkMicConfig {
    public java.lang.Object/*?*/ play_type;
    public java.lang.Object/*?*/ media_type;
    public java.lang.Object/*?*/ mix_type;
    public java.lang.Object/*?*/ model_type;
}
