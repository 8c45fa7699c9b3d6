/*
 * A Gson-mapped record of one comic with auto-buy turned on. It holds the comic id, title, cover
 * url, ticket kind and the time auto-buy was opened.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 开启了自动购买的漫画；ticketType 2 为永久券，其余为借阅券
 */
public class ComicAutoBuy implements Serializable {
    @SerializedName("comic_id")
    public String comicId;
    public String title;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("ticket_type")
    public int ticketType;
    @SerializedName("open_time")
    public long openTime;
}
