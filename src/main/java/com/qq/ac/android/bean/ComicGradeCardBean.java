/*
 * Holds a comic grade card's title, tag id, avatar, cover and QR code addresses, read through
 * final getters whose names differ from the fields.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComicGradeCardBean implements Serializable {
    @SerializedName(value="tag_id")
    private String tagId;
    private String title;
    @SerializedName(value="qq_head")
    private String qqHead;
    @SerializedName(value="cover_url")
    private String coverUrl;
    @SerializedName(value="qrcode_url")
    private String qrcodeUrl;

    /**
     * Returns the "tag_id" field, which has no setter here; the subclass ComicGradeCardDataBean
     * keeps its own separate tagId.
     */
    public final String getComicTagId() {
        return this.tagId;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    /**
     * getQQHeader and getRQCodeUrl expose qqHead and qrcodeUrl, and the setters of the same names
     * write them.
     */
    public final String getQQHeader() {
        return this.qqHead;
    }

    public final String getRQCodeUrl() {
        return this.qrcodeUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setQQHeader(String qqHead) {
        this.qqHead = qqHead;
    }

    public final void setRQCodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
