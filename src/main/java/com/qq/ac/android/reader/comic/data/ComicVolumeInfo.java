/*
 * Describes one comic volume as a closed range of chapter sequence numbers, plus its sequence, id,
 * cover and title. Gson fills the fields from the JSON keys named in @SerializedName. If
 * chapterSeqStart is greater than chapterSeqEnd, isInVolume returns false for every input.
 */
package com.qq.ac.android.reader.comic.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ComicVolumeInfo implements Serializable {
    /**
     * Compares the argument with chapterSeqStart, so the caller must pass a chapter sequence
     * number.
     */
    public final boolean isStartChapter(int startChapterId) {
        return startChapterId == this.chapterSeqStart;
    }

    /**
     * Compares the argument with chapterSeqEnd, the last sequence number in the range.
     */
    public final boolean isEndChapter(int endChapterId) {
        return endChapterId == this.chapterSeqEnd;
    }

    /**
     * Both ends are inclusive. With start 5 and end 9, sequence numbers 5 and 9 give true, and 4
     * and 10 give false.
     */
    public final boolean isInVolume(int chapterSeq) {
        return this.chapterSeqStart <= chapterSeq && this.chapterSeqEnd >= chapterSeq;
    }

    public final int getChapterSeqStart() {
        return this.chapterSeqStart;
    }

    public final int getChapterSeqEnd() {
        return this.chapterSeqEnd;
    }

    public final int getVolumeSeq() {
        return this.volumeSeq;
    }

    public final String getVolumeCover() {
        return this.volumeCover;
    }

    public final int getVolumeId() {
        return this.volumeId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setChapterSeqStart(int chapterSeqStart) {
        this.chapterSeqStart = chapterSeqStart;
    }

    public final void setChapterSeqEnd(int chapterSeqEnd) {
        this.chapterSeqEnd = chapterSeqEnd;
    }

    public final void setVolumeCover(String volumeCover) {
        Intrinsics.checkNotNullParameter(volumeCover, "<set-?>");
        this.volumeCover = volumeCover;
    }

    public final void setVolumeId(int volumeId) {
        this.volumeId = volumeId;
    }

    public final void setVolumeSeq(int volume_seq) {
        this.volumeSeq = volume_seq;
    }

    public final void setTitle(final String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    @SerializedName("chapter_seq_start")
    private int chapterSeqStart;
    @SerializedName("chapter_seq_end")
    private int chapterSeqEnd;
    @SerializedName("volume_seq")
    private int volumeSeq;
    /**
     * Starts as an empty string and keeps that value when the JSON has no volume_cover key.
     */
    @SerializedName("volume_cover")
    private String volumeCover = "";
    @SerializedName("volume_id")
    private int volumeId;
    private String title = "";
}
