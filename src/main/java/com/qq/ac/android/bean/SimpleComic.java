/*
 * A Gson-mapped minimal comic entry with id, title and cover url. Each field stays null when its
 * key is missing.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户主页作品/追看列表里的漫画
 */
public class SimpleComic implements Serializable {
    @SerializedName("comic_id")
    public String comicId;
    public String title;
    @SerializedName("cover_url")
    public String coverUrl;
}
