/*
 * Serializable record of where a comic's animation was left off: comic id, title, playback
 * position as a float, season number and label, episode sequence number and vid, with Gson mapping
 * the snake_case keys.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnimationHistory implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * 漫画根id
     */
    @SerializedName("comic_id")
    public String comicId;

    /**
     * title
     */
    public String title;

    /**
     * 播放位置
     */
    public float position;

    /**
     * 当前季
     */
    public int season;
    /**
     * 季标签
     */
    @SerializedName("season_title")
    public String seasonTitle;
    /**
     * 序号
     */
    @SerializedName("seq_no")
    public String seqNo;
    /**
     * vid
     */
    public String vid;

}
