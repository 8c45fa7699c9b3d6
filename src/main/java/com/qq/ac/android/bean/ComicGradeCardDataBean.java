/*
 * Extends the grade card with grading data: a description, a grade, a target id and type, a total
 * count and a second tag id. Its getters turn missing values into defaults, "" for strings and 0
 * for numbers. getTagId is the only one that can return null.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

public final class ComicGradeCardDataBean
extends ComicGradeCardBean {
    private String description;
    private Integer grade;
    /**
     * A field separate from the parent's "tag_id" one: getTagId reads this one, while the
     * inherited getComicTagId reads the parent's.
     */
    private String tagId;
    private String targetID;
    @SerializedName(value="total_count")
    private Integer totalCount;
    private Integer type;

    public final String getDescription() {
        String value;
        String result = value = this.description;
        if (value == null) {
            result = "";
        }
        return result;
    }

    /**
     * Example: a null grade returns 0 and an Integer 4 returns 4; getTargetType and getTotalCount
     * unbox the same way.
     */
    public final int getGrade() {
        Integer value = this.grade;
        int result = value != null ? value : 0;
        return result;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final String getTargetID() {
        String value;
        String result = value = this.targetID;
        if (value == null) {
            result = "";
        }
        return result;
    }

    /**
     * Exposes the field named type, which setTargetType writes.
     */
    public final int getTargetType() {
        Integer value = this.type;
        int result = value != null ? value : 0;
        return result;
    }

    public final int getTotalCount() {
        Integer value = this.totalCount;
        int result = value != null ? value : 0;
        return result;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setGrade(Integer grade) {
        this.grade = grade;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public final void setTargetType(Integer type) {
        this.type = type;
    }

    public final void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
