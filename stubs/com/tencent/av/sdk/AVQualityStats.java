// Stand-in for the live AV engine's quality numbers (none without an engine).
package com.tencent.av.sdk;

import java.util.ArrayList;

public class AVQualityStats {
    public static class VideoEncodeParam {
        public int encBR, encFPS, encWidth, encHeight;
    }

    public ArrayList<Object> videoEncodeInfo = new ArrayList<>();
    public String interfaceIp = "";
}
