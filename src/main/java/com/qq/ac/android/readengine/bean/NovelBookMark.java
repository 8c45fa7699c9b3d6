/*
 * Gson-mapped bookmark that records where a mark sits in a novel: the chapter id and seqno, a
 * words offset, the marked text, and two forms of the time it was added. All fields are private
 * and are reached only through final getters and setters, so subclasses cannot override the
 * accessors.
 */
package com.qq.ac.android.readengine.bean;

import com.google.gson.annotations.SerializedName;

public class NovelBookMark{
    @SerializedName("chapter_id")
    private String chapterId;
    @SerializedName("chapter_seqno")
    private int chapterSeqno;
    /**
     * The offset is held as a String, unlike the int wordsOffset on NovelChapter, so it must be
     * parsed before any position arithmetic.
     */
    @SerializedName("words_offset")
    private String wordsOffset;
    @SerializedName("bookmark_txt")
    private String bookmarkTxt;
    @SerializedName("novel_id")
    private String novelId;
    /**
     * addTime is a numeric time and strTime is a separately supplied text form. Nothing here keeps
     * the two in step.
     */
    @SerializedName("add_time")
    private long addTime;
    @SerializedName("chapter_title")
    private String chapterTitle;
    @SerializedName("str_time")
    private String strTime;
    /**
     * When show_title is absent from the JSON, showTitle stays at the Java default of false.
     */
    @SerializedName("show_title")
    private boolean showTitle;

    public final long getAddTime() {
        return this.addTime;
    }

    public final String getBookmarkTxt() {
        return this.bookmarkTxt;
    }

    public final String getChapterId() {
        return this.chapterId;
    }

    public final int getChapterSeqno() {
        return this.chapterSeqno;
    }

    public final String getChapterTitle() {
        return this.chapterTitle;
    }

    public final String getNovelId() {
        return this.novelId;
    }

    public final boolean getShowTitle() {
        return this.showTitle;
    }

    public final String getStrTime() {
        return this.strTime;
    }

    public final String getWordsOffset() {
        return this.wordsOffset;
    }

    public final void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public final void setBookmarkTxt(String bookmarkTxt) {
        this.bookmarkTxt = bookmarkTxt;
    }

    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public final void setChapterSeqno(int chapterSeqno) {
        this.chapterSeqno = chapterSeqno;
    }

    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public final void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public final void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public final void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public final void setWordsOffset(String wordsOffset) {
        this.wordsOffset = wordsOffset;
    }
}
