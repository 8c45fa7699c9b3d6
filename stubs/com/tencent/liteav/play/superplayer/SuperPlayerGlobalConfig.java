// Stand-in for the player kit's global settings.
package com.tencent.liteav.play.superplayer;

public class SuperPlayerGlobalConfig {
    public static class TXRect {
        public int x, y, width, height;
        public TXRect(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; }
    }

    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow = true;
    public TXRect floatViewRect = new TXRect(0, 0, 810, 540);
    public int maxCacheItem = 5;
    public int renderMode = 1;
    public boolean enableHWAcceleration = true;

    public static SuperPlayerGlobalConfig getInstance() { return INSTANCE; }
}
