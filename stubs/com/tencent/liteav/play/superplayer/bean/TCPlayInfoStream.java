// Stand-in for the player kit's stream description.
package com.tencent.liteav.play.superplayer.bean;

public class TCPlayInfoStream {
    public int width, height, size, duration, bitrate, definition;
    public String url, name;

    public String getUrl() { return url; }
}
