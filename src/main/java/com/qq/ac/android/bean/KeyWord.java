/*
 * Holds one search keyword entry parsed from JSON. It has a title, a type, a stat_type value,
 * optional comic, cartoon, video and artist references, and a detail string and URL. Only comicId
 * and title have getters; the other fields are read directly.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyWord implements Serializable {
    private static final long SERIAL_VERSION_U_I_D = 1L;
    @SerializedName("artist_name")
    public String artistName;
    @SerializedName("cartoon_id")
    public String cartoonId;
    @SerializedName("cartoon_vid")
    public String cartoonVid;
    @SerializedName("comic_id")
    public String comicId;
    public String detail;
    @SerializedName("stat_type")
    public int statType;
    public String title;
    public int type;
    public String url;

    public String getComicId() {
        return this.comicId;
    }

    public String getTitle() {
        return this.title;
    }
}
