/*
 * Holds one artist entry parsed from JSON, with Gson mapping the snake_case keys artist_head,
 * artist_name and artist_uin onto the three string fields, which plain getters and setters read
 * and replace.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

public final class ArtistList {
    @SerializedName("artist_head")
    private String artistHead;
    @SerializedName("artist_name")
    private String artistName;
    @SerializedName("artist_uin")
    private String artistUin;

    public final String getArtistHead() {
        return artistHead;
    }

    public final String getArtistName() {
        return artistName;
    }

    public final String getArtistUin() {
        return artistUin;
    }

    public final void setArtistHead(String head) {
        artistHead = head;
    }

    public final void setArtistName(String name) {
        artistName = name;
    }

    public final void setArtistUin(String uin) {
        artistUin = uin;
    }
}
