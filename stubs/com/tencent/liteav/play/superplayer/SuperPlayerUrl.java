// Stand-in for the player kit's one-definition URL.
package com.tencent.liteav.play.superplayer;

public class SuperPlayerUrl {
    public String levelTitle, levelP, url;
    public long size;

    public SuperPlayerUrl() { }
    public SuperPlayerUrl(String levelTitle, String levelP, long size) { this.levelTitle = levelTitle; this.levelP = levelP; this.size = size; }
}
