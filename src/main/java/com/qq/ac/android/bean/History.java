/*
 * A reading-history entry that extends Comic with the last chapter read, its title and url, the
 * read number, the image index, the read time, the picture count and the last reported seq number.
 * A local selection flag is added for list editing. Most setters take boxed values and turn null
 * into 0, so callers can pass values that may be null without an unboxing error.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 阅读历史：漫画信息加上读到的章节、话数与图片位置
 */
public class History extends Comic {
    private static final long serialVersionUID = 1L;

    @SerializedName("chapter_id")
    public String chapterId;

    @SerializedName("chapter_title")
    public String chapterTitle;

    @SerializedName("chapter_url")
    public String chapterUrl;

    /**
     * 读到的话数
     */
    @SerializedName("read_no")
    public int readNo;

    @SerializedName("read_image_index")
    public int readImageIndex;

    @SerializedName("read_time")
    public long readTime;

    @SerializedName("picture_count")
    public Integer pictureCount;

    /**
     * Has a setter but no getter in this class, so it is read directly from the public field.
     */
    public int lastReportSeqno;

    /**
     * 编辑历史列表时的选中状态，仅本地使用
     */
    public boolean isSelect;

    public String getChapterId() {
        return chapterId;
    }

    /**
     * Parses chapterId as an int. Null or empty text gives 0, and so do non-numeric text such as
     * "abc" or a number past the int range such as "3000000000".
     */
    public int getLastReadChapter() {
        if (TextUtils.isEmpty(chapterId)) {
            return 0;
        }
        try {
            return Integer.parseInt(chapterId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores the number as text, so setLastReadChapter(15) makes chapterId "15", and
     * getLastReadChapter then returns 15.
     */
    public void setLastReadChapter(int chapterId) {
        this.chapterId = String.valueOf(chapterId);
    }

    public int getReadNo() {
        return readNo;
    }

    /**
     * Reads the same readNo as getReadNo, so the seq number and the read number are one value.
     */
    public int getLastReadSeqno() {
        return readNo;
    }

    /**
     * Null becomes 0, so a missing seq number reads back as 0 instead of throwing on unboxing.
     */
    public void setLastReadSeqno(Integer seqNo) {
        this.readNo = seqNo == null ? 0 : seqNo;
    }

    public int getRead_image_index() {
        return readImageIndex;
    }

    public void setRead_image_index(Integer index) {
        this.readImageIndex = index == null ? 0 : index;
    }

    public long getLastReadTime() {
        return readTime;
    }

    public void setLastReadTime(Long time) {
        this.readTime = time == null ? 0 : time;
    }

    public void setLastReportSeqno(Integer seqNo) {
        this.lastReportSeqno = seqNo == null ? 0 : seqNo;
    }

    /**
     * Unlike the other boxed setters, this one keeps null, because pictureCount is itself an
     * Integer.
     */
    public void setPictureCount(Integer pictureCount) {
        this.pictureCount = pictureCount;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }
}
