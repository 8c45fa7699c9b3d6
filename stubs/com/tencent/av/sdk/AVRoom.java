// Stand-in for the live AV engine's room.
package com.tencent.av.sdk;

public class AVRoom {
    private final AVQualityStats stats = new AVQualityStats();
    public AVQualityStats getAVQualityStats() { return stats; }
}
