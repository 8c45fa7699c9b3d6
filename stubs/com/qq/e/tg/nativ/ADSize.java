// Stand-in for the ad SDK's ad size.
package com.qq.e.tg.nativ;

public class ADSize {
    public final int width, height;
    public ADSize(int width, int height) { this.width = width; this.height = height; }
}
