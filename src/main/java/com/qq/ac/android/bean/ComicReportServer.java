/*
 * Holds one comic reading report: comic and chapter ids plus du, a start time and an end time,
 * each mapped from JSON by Gson. ComicReportItem extends it with a raw id. All accessors are
 * final, so subclasses share them unchanged.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

public class ComicReportServer {
    @SerializedName(value="chapter_id")
    private String chapterId;
    @SerializedName(value="comic_id")
    private String comicId;
    /**
     * The Long fields start at 0L, but the setters take a boxed Long and may store null, so
     * callers that unbox the getters must allow for that.
     */
    private Long du = 0L;
    @SerializedName(value="end_time")
    private Long endTime = 0L;
    @SerializedName(value="start_time")
    private Long startTime = 0L;

    public final String getChapterId() {
        return this.chapterId;
    }

    public final String getComicId() {
        return this.comicId;
    }

    public final Long getDu() {
        return this.du;
    }

    public final Long getEndTime() {
        return this.endTime;
    }

    public final Long getStartTime() {
        return this.startTime;
    }

    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public final void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public final void setDu(Long du) {
        this.du = du;
    }

    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
