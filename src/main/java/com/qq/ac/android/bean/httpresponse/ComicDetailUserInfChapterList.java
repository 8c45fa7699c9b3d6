/*
 * The per-user state of one chapter: chapter id, boxed icon type and purchase tip text, each null
 * when missing.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 当前用户对一话的状态（付费类型与购买提示），按 chapterId 合并进目录
 */
public class ComicDetailUserInfChapterList implements Serializable {
    @SerializedName("chapter_id")
    public String chapterId;
    @SerializedName("icon_type")
    public Integer iconType;
    @SerializedName("buy_tips")
    public String buyTips;
}
