/*
 * A Gson-mapped chapter entry for the detail-page list. It has boxed seq, icon-type and new-state
 * values, plus checks that test iconType against fixed codes.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 详情页目录里的一话；iconType 的取值与 Chapter 相同
 */
public class ComicDetailChapterList implements Serializable {
    @SerializedName("chapter_id")
    public String chapterId;
    /**
     * seqNo, iconType and newState are boxed, so a missing key stays null, and unboxing them
     * directly would throw.
     */
    @SerializedName("seq_no")
    public Integer seqNo;
    @SerializedName("chapter_title")
    public String chapterTitle;
    @SerializedName("cover_h_url")
    public String coverHUrl;
    @SerializedName("update_date")
    public String updateDate;
    @SerializedName("icon_type")
    public Integer iconType;
    @SerializedName("buy_tips")
    public String buyTips;
    @SerializedName("good_count")
    public int goodCount;
    /**
     * 2 为新章节
     */
    @SerializedName("new_state")
    public Integer newState;
    /**
     * 本地点赞状态
     */
    public boolean isPraised;

    /**
     * Handles null: a missing iconType gives false for every check instead of throwing.
     */
    private boolean iconTypeIs(int type) {
        return iconType != null && iconType == type;
    }

    /**
     * Each check tests one code, namely 2, 3, 4, 8, 9 or 10. A value such as 1 or 5 matches none
     * of them.
     */
    public boolean isWaitChapter() {
        return iconTypeIs(2);
    }

    public boolean isPayChapter() {
        return iconTypeIs(3);
    }

    public boolean isUnLockChapter() {
        return iconTypeIs(4);
    }

    public boolean isAdChapter() {
        return iconTypeIs(8);
    }

    public boolean isVClubFreeChapter() {
        return iconTypeIs(9);
    }

    public boolean isVClubAdvanceChapter() {
        return iconTypeIs(10);
    }
}
