// Stand-in for the video player SDK's open options.
package com.tencent.superplayer.api;

public class SuperPlayerOption {
    public boolean enableCodecReuse, accurateSeekOnOpen, enableVideoFrameOutput;

    public static SuperPlayerOption obtain() { return new SuperPlayerOption(); }
}
