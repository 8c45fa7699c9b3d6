/*
 * Describes one episode in a video set: its id, episode title, description and a sequence number
 * kept as a string. It also carries two flags, whether the entry is a recommended-video card and
 * whether it is the one currently playing. Both flags start false until set.
 */
package com.tencent.liteav.play.superplayer.bean;

/**
 * @brief 视频选集
 */
public class TCVideoSetInfo {
    public String getSetTitle() {
        return mSetTitle;
    }

    public String getVideoDesc() {
        return mVideoDesc;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * The sequence number is held in mVideoNo, so this getter and setVideoSeqNo are its only
     * accessors.
     */
    public String getVideoSeqNo() {
        return mVideoNo;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isRpCard() {
        return isRpCard;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRpCard(boolean rpCard) {
        isRpCard = rpCard;
    }

    public void setSetTitle(String setTitle) {
        mSetTitle = setTitle;
    }

    public void setVideoDesc(String videoDesc) {
        mVideoDesc = videoDesc;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public void setVideoSeqNo(String videoNo) {
        mVideoNo = videoNo;
    }

    private String mVideoId;            // 视频id
    private String mSetTitle;              // 视频分P名称
    private String mVideoDesc;         // 视频描述

    /**
     * Both flags default to false, so a freshly built entry is neither a recommendation card nor
     * the playing item.
     */
    private boolean isRpCard = false;//是否被推荐视频卡片
    private boolean isPlaying = false; // 是否为当前播放的视频
    private String mVideoNo;
}
