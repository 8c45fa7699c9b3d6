// Stand-in for the player kit's seek-thumbnail sprite description.
package com.tencent.liteav.play.superplayer.bean;

import java.util.List;

public class TCPlayImageSpriteInfo {
    public List<String> imageUrls;
    public String webVttUrl;
    public int width, height, totalCount;
}
