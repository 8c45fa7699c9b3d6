/*
 * A Gson-mapped recommended comic entry with id, title, cover, trace id, ad position and two tag
 * texts.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 详情页“猜你喜欢”里的一部漫画
 */
public class ComicDetailRecommand implements Serializable {
    @SerializedName("comic_id")
    public String comicId;
    public String title;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("trace_id")
    public String traceId;
    public String adpos;
    /**
     * 角标文案，为空时不显示
     */
    public String tag;
    /**
     * Separate from tag, with its own getter. This class never combines the two.
     */
    @SerializedName("conf_tag")
    public String confTag;

    public String getTag() {
        return tag;
    }

    public String getConfTag() {
        return confTag;
    }
}
