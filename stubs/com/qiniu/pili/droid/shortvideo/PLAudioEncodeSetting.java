// Stand-in for the short-video SDK's audio encoder settings.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    private int channels = 1;
    private boolean hw;
    public PLAudioEncodeSetting setChannels(int v) { channels = v; return this; }
    public PLAudioEncodeSetting setHWCodecEnabled(boolean v) { hw = v; return this; }
}
