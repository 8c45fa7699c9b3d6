/*
 * Gson-mapped playback details for a video: an HLS playlist, the frame size, sprite thumbnails and
 * the available quality levels with their sizes.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.BaseResponse;

import java.util.ArrayList;

public class VideoUrlsResponse extends BaseResponse {
    public VideoDetail data;

    public static class VideoDetail{
        @SerializedName("hls_playlist")
        public String hlsPlaylist;
        public int width;
        public int height;
        @SerializedName("image_sprite")
        public ImageSprite imageSprite;
        @SerializedName("play_info")
        public ArrayList<PlayInfo> playInfo;
    }

    /**
     * These fields carry no SerializedName, so their JSON keys must match the camelCase field
     * names such as webVttUrl and totalCount.
     */
    public static class ImageSprite{
        public String webVttUrl;
        public ArrayList<String> imageUrls;
        public int width;
        public int height;
        public int totalCount;
    }

    public static class PlayInfo{
        @SerializedName("level_p")
        public String levelP;
        @SerializedName("level_title")
        public String levelTitle;
        public long size;
    }
}
