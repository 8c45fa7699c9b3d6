/*
 * Gson- and Serializable-ready bean for one post tag, holding its title, count texts, id, type and
 * a deletable flag. Identity is defined by tag id alone, so lists and sets treat tags with the
 * same id as one.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

public final class TagDetail implements Serializable {

    private String title;
    @SerializedName("user_count_text")
    private String userCountText;
    @SerializedName("topic_count_text")
    private String topicCountText;
    @SerializedName("tag_id")
    private String tagId;
    @SerializedName("tag_type")
    private Integer tagType;

    /**
     * Starts as true, and because a no-arg constructor exists, Gson keeps this default when the
     * JSON has no canDel field.
     */
    private Boolean canDel = true;

    public TagDetail() {
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUserCountText() {
        return this.userCountText;
    }

    public final void setUserCountText(String userCountText) {
        this.userCountText = userCountText;
    }

    public final String getTopicCountText() {
        return this.topicCountText;
    }

    public final void setTopicCountText(String topicCountText) {
        this.topicCountText = topicCountText;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final Integer getTagType() {
        return this.tagType;
    }

    public final void setTagType(Integer tagType) {
        this.tagType = tagType;
    }

    public final Boolean getCanDel() {
        return this.canDel;
    }

    public final void setCanDel(Boolean canDel) {
        this.canDel = canDel;
    }

    /**
     * True only when tagType is exactly 1, and a null type counts as not comic.
     */
    public final boolean isComic() {
        Integer tagType = this.tagType;
        return tagType != null && tagType == 1;
    }

    /**
     * Hashes only tagId to match equals, and a null id hashes to 0.
     */
    public int hashCode() {
        return this.tagId != null ? this.tagId.hashCode() : 0;
    }

    /**
     * Two tags are equal when their tagIds match, including when both are null, whatever their
     * titles or counts differ in; Intrinsics.areEqual handles the null case.
     */
    public boolean equals(@Nullable Object other) {
        return other instanceof TagDetail && Intrinsics.areEqual(this.tagId, ((TagDetail)other).tagId);
    }
}
