package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicConfig (not in the first commit).
public class LinkMicConfig {
    public Object play_type;
    public Object media_type;
    public Object mix_type;
    public Object model_type;
}
