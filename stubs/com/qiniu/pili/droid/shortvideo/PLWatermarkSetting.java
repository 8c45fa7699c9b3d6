// Stand-in for the short-video SDK's watermark settings.
package com.qiniu.pili.droid.shortvideo;

public class PLWatermarkSetting {
    private int resourceId, alpha = 255;
    private float x, y;

    public PLWatermarkSetting setResourceId(int v) { resourceId = v; return this; }
    public PLWatermarkSetting setAlpha(int v) { alpha = v; return this; }
    public PLWatermarkSetting setPosition(float x, float y) { this.x = x; this.y = y; return this; }
}
