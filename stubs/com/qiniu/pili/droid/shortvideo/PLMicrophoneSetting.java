// Stand-in for the short-video SDK's microphone settings.
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    private int channelConfig;
    public PLMicrophoneSetting setChannelConfig(int v) { channelConfig = v; return this; }
}
