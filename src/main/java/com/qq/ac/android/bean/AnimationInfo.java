/*
 * Gson-mapped animation detail: share text, play count, title, update info, cover, a Comic, a list
 * of Cartoon groups and a list of Flower clips read from fragment_list. Each Cartoon carries its
 * own title, update info and a list of CartoonList episodes keyed by seq_no, id and vid.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The cartoon and fragmentList lists have no initializer, so they stay null whenever Gson finds no
 * matching key, and readers must guard before iterating.
 */
public class AnimationInfo {

    /**
     * 动漫标签
     */
    public String tag;

    /**
     * 分享描述
     */
    @SerializedName("share_desc")
    public String shareDesc;

    /**
     * 分享标题
     */
    @SerializedName("share_title")
    public String shareTitle;

    /**
     * 播放量
     */
    @SerializedName("play_count")
    public String playCount;

    /**
     * 标题
     */
    public String title;
    /**
     * 信息
     */
    @SerializedName("update_info")
    public String updateInfo;

    /**
     * 图
     */
    @SerializedName("cover_url")
    public String coverUrl;

    /**
     * 详情信息
     */
    public Comic comic;

    /**
     * cartoon list
     */
    public ArrayList<Cartoon> cartoon;

    /**
     * 正片花絮
     */
    @SerializedName("fragment_list")
    public ArrayList<Flower> fragmentList;

    /**
     * cartoon info
     *
     */
    public static class Cartoon {
        /**
         * title
         */
        public String title;

        /**
         * 显示内容描述
         */
        @SerializedName("show_desc")
        public int showDesc;

        /**
         * 信息
         */
        @SerializedName("update_info")
        public String updateInfo;

        /**
         * cartoon list
         */
        @SerializedName("cartoon_list")
        public ArrayList<CartoonList> cartoonList;
    }

    /**
     * cartoon list
     *
     */
    public class CartoonList {

        /**
         * 序号
         */
        @SerializedName("seq_no")
        public String seqNo;

        /**
         * id
         */
        public String id;

        /**
         * vid
         */
        public String vid;

        /**
         * 标题
         */
        @SerializedName("vid_title")
        public String vidTitle;

        /**
         * vid描述
         */
        @SerializedName("vid_desc")
        public String vidDesc;
    }
    /**
     * Declared without static, like CartoonList, so code outside AnimationInfo can only build one
     * with an enclosing instance, as in info.new Flower(); the static Cartoon needs none.
     */
    public class Flower {

        /**
         * vid
         */
        public String vid;

        /**
         * 标题
         */
        @SerializedName("vid_title")
        public String vidTitle;

        /**
         * 封面
         */
        @SerializedName("cover_url")
        public String coverUrl;

        /**
         * flag
         */
        @SerializedName("is_flag")
        public int isFlag;
    }

}
