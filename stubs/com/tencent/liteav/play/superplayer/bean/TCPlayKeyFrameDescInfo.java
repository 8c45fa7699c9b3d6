// Stand-in for the player kit's key-frame note (time in seconds).
package com.tencent.liteav.play.superplayer.bean;

public class TCPlayKeyFrameDescInfo {
    public String content;
    public float time;
}
