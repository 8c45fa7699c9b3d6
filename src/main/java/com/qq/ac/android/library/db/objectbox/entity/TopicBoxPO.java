/*
 * Holds one stored topic record: text fields for target, content, image paths and ids, video path
 * and ids, server video id and tag list, plus three nullable Integer codes and a primitive id.
 * TopicBoxPOCursor reads every field through these getters when it writes a record. equals,
 * hashCode and toString cover all twelve fields in the same order.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

/**
 * Stored entity with a primitive id. A new object must carry 0 so the store assigns one, and the
 * cursor writes the assigned id back through setId. Only id, serverVideoId, statue, targetId,
 * topicImgPaths, topicContent, tagList and contentType have setters; all other fields are fixed at
 * construction.
 */
@Entity
public final class TopicBoxPO {
    /**
     * Primitive, so it can never be null; the cursor passes it to the store as it is.
     */
    private long id;
    /**
     * Text fields are kept exactly as given; when one is null, the cursor sends its column as 0.
     */
    private String targetId;
    private String topicContent;
    private String topicImgPaths;
    private String topicImgIds;
    private String topicVideoPath;
    private String topicVideoId;
    private String serverVideoId;
    private String tagList;
    /**
     * The three Integer fields may be null; the cursor then sends their column as 0 instead of
     * unboxing them.
     */
    private Integer extraType;
    private Integer statue;
    private Integer contentType;

    /**
     * Stores every argument unchanged with no checks, so nulls pass through for every reference
     * field.
     */
    public TopicBoxPO(long id, String targetId, String topicContent, String topicImgPaths, String topicImgIds, String topicVideoPath, String topicVideoId, String serverVideoId, String tagList, Integer extraType, Integer statue, Integer contentType) {
        this.id = id;
        this.targetId = targetId;
        this.topicContent = topicContent;
        this.topicImgPaths = topicImgPaths;
        this.topicImgIds = topicImgIds;
        this.topicVideoPath = topicVideoPath;
        this.topicVideoId = topicVideoId;
        this.serverVideoId = serverVideoId;
        this.tagList = tagList;
        this.extraType = extraType;
        this.statue = statue;
        this.contentType = contentType;
    }

    /**
     * Getters return the stored references directly; the cursor calls each one once per put.
     */
    public final Integer getContentType() {
        return this.contentType;
    }

    public final Integer getExtraType() {
        return this.extraType;
    }

    public final long getId() {
        return this.id;
    }

    public final String getServerVideoId() {
        return this.serverVideoId;
    }

    public final Integer getStatue() {
        return this.statue;
    }

    public final String getTagList() {
        return this.tagList;
    }

    public final String getTargetId() {
        return this.targetId;
    }

    public final String getTopicContent() {
        return this.topicContent;
    }

    public final String getTopicImgIds() {
        return this.topicImgIds;
    }

    public final String getTopicImgPaths() {
        return this.topicImgPaths;
    }

    public final String getTopicVideoId() {
        return this.topicVideoId;
    }

    public final String getTopicVideoPath() {
        return this.topicVideoPath;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setServerVideoId(String serverVideoId) {
        this.serverVideoId = serverVideoId;
    }

    public final void setStatue(Integer statue) {
        this.statue = statue;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public final void setTopicImgPaths(String topicImgPaths) {
        this.topicImgPaths = topicImgPaths;
    }

    public final void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public final void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public final void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean equals(Object o) {
        // A reference-equal object short-circuits to true; otherwise the argument must be a
        // TopicBoxPO whose twelve fields all match, with id compared by == and the rest through
        // null-safe Intrinsics.areEqual.
        if(this != o) {
            if(o instanceof TopicBoxPO) {
                TopicBoxPO other = (TopicBoxPO)o;
                if(this.id == other.id && Intrinsics.areEqual(this.targetId, other.targetId) && Intrinsics.areEqual(this.topicContent, other.topicContent) && Intrinsics.areEqual(this.topicImgPaths, other.topicImgPaths) && Intrinsics.areEqual(this.topicImgIds, other.topicImgIds) && Intrinsics.areEqual(this.topicVideoPath, other.topicVideoPath) && Intrinsics.areEqual(this.topicVideoId, other.topicVideoId) && Intrinsics.areEqual(this.serverVideoId, other.serverVideoId) && Intrinsics.areEqual(this.tagList, other.tagList) && Intrinsics.areEqual(this.extraType, other.extraType) && Intrinsics.areEqual(this.statue, other.statue) && Intrinsics.areEqual(this.contentType, other.contentType)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the 64-bit id into an int as (int)(id ^ (id >>> 32)), and the
        // product by 31 starts the running total.
        int idHash = Long.hashCode(this.id) * 31;
        String text = this.targetId;
        // Only the last field's hash has its own variable; the others reuse hash, fieldHash and
        // idHash in turn, so these names do not show which field they hold at a given step.
        int contentTypeHash = 0;
        int hash;
        if(text != null) {
            hash = text.hashCode();
        } else {
            hash = 0;
        }

        // Each step adds the next field's hash, 0 for null, and multiplies by 31, in the same
        // order that equals compares; int overflow simply wraps.
        hash = (idHash + hash) * 31;
        text = this.topicContent;
        int fieldHash;
        if(text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        fieldHash = (hash + fieldHash) * 31;
        text = this.topicImgPaths;
        if(text != null) {
            hash = text.hashCode();
        } else {
            hash = 0;
        }

        hash = (fieldHash + hash) * 31;
        text = this.topicImgIds;
        if(text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        fieldHash = (hash + fieldHash) * 31;
        text = this.topicVideoPath;
        if(text != null) {
            hash = text.hashCode();
        } else {
            hash = 0;
        }

        hash = (fieldHash + hash) * 31;
        text = this.topicVideoId;
        if(text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        fieldHash = (hash + fieldHash) * 31;
        text = this.serverVideoId;
        if(text != null) {
            hash = text.hashCode();
        } else {
            hash = 0;
        }

        hash = (fieldHash + hash) * 31;
        text = this.tagList;
        if(text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        fieldHash = (hash + fieldHash) * 31;
        Integer number = this.extraType;
        if(number != null) {
            idHash = number.hashCode();
        } else {
            idHash = 0;
        }

        idHash = (fieldHash + idHash) * 31;
        number = this.statue;
        if(number != null) {
            fieldHash = number.hashCode();
        } else {
            fieldHash = 0;
        }

        // With id 0, statue 2 and every other field null, each earlier total is 0, so this gives
        // (0 + 2) * 31 = 62 and the method returns 62.
        fieldHash = (idHash + fieldHash) * 31;
        number = this.contentType;
        if(number != null) {
            contentTypeHash = number.hashCode();
        }

        // contentType is added without a final multiply, so id 0 with only contentType 7 set
        // hashes to 7.
        return fieldHash + contentTypeHash;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, because string concatenation converts them that way.
        return "TopicBoxPO(id=" + this.id + ", targetId=" + this.targetId + ", topicContent=" + this.topicContent + ", topicImgPaths=" + this.topicImgPaths + ", topicImgIds=" + this.topicImgIds + ", topicVideoPath=" + this.topicVideoPath + ", topicVideoId=" + this.topicVideoId + ", serverVideoId=" + this.serverVideoId + ", tagList=" + this.tagList + ", extraType=" + this.extraType + ", statue=" + this.statue + ", contentType=" + this.contentType + ")";
    }
}
