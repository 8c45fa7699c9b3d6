/*
 * Reading-history entry that extends NovelBook with the reader's position in a chapter and the
 * time of reading. NovelBook.toHistory fills these fields through the setters. The new fields are
 * private with final accessors, while the inherited book fields stay public.
 */
package com.qq.ac.android.readengine.bean;

import com.google.gson.annotations.SerializedName;

public class NovelHistory extends NovelBook {
    @SerializedName("chapter_seqno")
    private int chapterSeqno;
    @SerializedName("chapter_title")
    private String chapterTitle;
    @SerializedName("read_words")
    private int readWords;//记录阅读字数
    /**
     * Progress is readWords over chapterWords; for example, 1500 of 3000 gives 50%. A chapterWords
     * of 0 must be handled before any integer division.
     */
    @SerializedName("chapter_words")
    private int chapterWords;//章节字数，用于计算阅读进度
    /**
     * Seconds, because toHistory divides currentTimeMillis by 1000.
     */
    @SerializedName("read_time")
    private long readTime;
    @SerializedName("op_flag")
    private int opFlag;

    /**
     * Has no SerializedName and is not transient, so Gson still reads and writes it under the key
     * isSelect.
     */
    private boolean isSelect;

    public final int getChapterSeqno() {
        return this.chapterSeqno;
    }

    public final String getChapterTitle() {
        return this.chapterTitle;
    }

    public final int getChapterWords() {
        return this.chapterWords;
    }

    public final int getOpFlag() {
        return this.opFlag;
    }

    public final long getReadTime() {
        return this.readTime;
    }

    public final int getReadWords() {
        return this.readWords;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setChapterSeqno(int chapterSeqno) {
        this.chapterSeqno = chapterSeqno;
    }

    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public final void setChapterWords(int chapterWords) {
        this.chapterWords = chapterWords;
    }

    public final void setOpFlag(int opFlag) {
        this.opFlag = opFlag;
    }

    public final void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public final void setReadWords(int readWords) {
        this.readWords = readWords;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
