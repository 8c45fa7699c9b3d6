// Stand-in for the video player SDK's video description.
package com.tencent.superplayer.api;

public class SuperPlayerVideoInfo {
    private final String vid, playUrl;
    private final int format;
    private String requestDefinition;

    SuperPlayerVideoInfo(String vid, String playUrl, int format) { this.vid = vid; this.playUrl = playUrl; this.format = format; }

    public String getVid() { return vid; }
    public String getPlayUrl() { return playUrl; }
    public int getFormat() { return format; }
    public String getRequestDefinition() { return requestDefinition; }
    public void setRequestDefinition(String d) { requestDefinition = d; }
}
