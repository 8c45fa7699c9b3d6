// Stand-in for the player kit's video description.
package com.tencent.liteav.play.superplayer;

import com.tencent.liteav.play.superplayer.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.play.superplayer.bean.TCPlayKeyFrameDescInfo;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerModel {
    public static class MtaInfo {
        public String fromId = "";
    }

    public String videoId, cartoonId, title = "", quality, hlsPlaylist, videoSeqNo;
    public float startPosition, respect;
    public boolean haveNextVideo;
    public int flag, playState;
    public MtaInfo mtaInfo;
    public List<SuperPlayerUrl> multiVideoURLs = new ArrayList<>();
    public TCPlayImageSpriteInfo imageInfo;
    public List<TCPlayKeyFrameDescInfo> keyFrameDescInfos;

    public void resetStartPosition() { startPosition = 0; }

    /** Short description for logs. */
    public String getString() { return "videoId=" + videoId + " cartoonId=" + cartoonId + " title=" + title; }
}
