/*
 * Holds one video's data as read from JSON: duration, width and height, an HLS playlist URL, an
 * image URL and a list of SuperPlayerUrl play entries. Every field has a plain getter and setter.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.tencent.liteav.play.superplayer.SuperPlayerUrl;

import java.util.ArrayList;

public class TYVideoInfo {
    /**
     * Boxed types let a missing duration, height or width stay null. Unboxing such a getter result
     * into a primitive throws NullPointerException.
     */
    private Long duration;
    private Integer height;
    @SerializedName("hls_playlist")
    private String hlsPlaylist;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * The entries use the player library's SuperPlayerUrl type directly. The list is null when the
     * play_info key is absent.
     */
    @SerializedName("play_info")
    private ArrayList<SuperPlayerUrl> playInfo;
    private Integer width;

    public final Long getDuration() {
        return duration;
    }

    public final void setDuration(Long duration) {
        this.duration = duration;
    }

    public final Integer getHeight() {
        return height;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final String getHlsPlaylist() {
        return hlsPlaylist;
    }

    public final void setHlsPlaylist(String hlsPlaylist) {
        this.hlsPlaylist = hlsPlaylist;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final ArrayList<SuperPlayerUrl> getPlayInfo() {
        return playInfo;
    }

    public final void setPlayInfo(ArrayList<SuperPlayerUrl> playInfo) {
        this.playInfo = playInfo;
    }

    public final Integer getWidth() {
        return width;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }
}
