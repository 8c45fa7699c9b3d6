// Stand-in for the short-video SDK's video encoder settings.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    public enum VIDEO_ENCODING_SIZE_LEVEL { VIDEO_ENCODING_SIZE_LEVEL_240P_1, VIDEO_ENCODING_SIZE_LEVEL_480P_1, VIDEO_ENCODING_SIZE_LEVEL_544P_1, VIDEO_ENCODING_SIZE_LEVEL_720P_1, VIDEO_ENCODING_SIZE_LEVEL_1088P_1 }

    private VIDEO_ENCODING_SIZE_LEVEL level = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_1;
    private int bitrate;
    private boolean hw;

    public PLVideoEncodeSetting(Context context) { }
    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL v) { level = v; return this; }
    public PLVideoEncodeSetting setEncodingBitrate(int v) { bitrate = v; return this; }
    public PLVideoEncodeSetting setHWCodecEnabled(boolean v) { hw = v; return this; }
}
