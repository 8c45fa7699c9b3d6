package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's settings of a link mic: play, media, mix and model type.
public class LinkMicConfig {
    public int play_type;
    public int media_type;
    public int mix_type;
    public int model_type;
}
