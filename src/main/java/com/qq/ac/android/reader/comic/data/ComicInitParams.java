/*
 * Holds the values a comic reader session starts from: the comic id, the chapter to open by id or
 * sequence number, and trace, source and report strings. Only comicId is checked for null. The
 * chapter, source and report fields stay writable after construction. equals, hashCode and
 * toString cover all seven fields, so assigning one of them after the object is put in a hash set
 * or map changes its hash.
 */
package com.qq.ac.android.reader.comic.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * 漫画阅读器初始化参数集合
 */

public final class ComicInitParams {
    /**
     * 漫画id
     */
    public final String comicId;
    /**
     * 初始化加载的章节id
     */
    public String initChapterId;
    /**
     * 初始化加载的章节序号
     */
    public String initChapterSeqNo;
    /**
     * 本次阅读traceId
     */
    public final String traceId;
    /**
     * 本次阅读来源id
     */
    public String fromId;
    /**
     * Has no getter in this class, so it is read through the public field.
     */
    public String referId;
    /**
     * 漫画wave上报参数
     */
    public String report;

    /**
     * Only comicId is rejected when null; a null in any other argument is stored as is.
     */
    public ComicInitParams(String comicId, String initChapterId, String initChapterSeqNo,
                           String traceId, final String fromId, final String referId, final String report) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        this.comicId = comicId;
        this.initChapterId = initChapterId;
        this.initChapterSeqNo = initChapterSeqNo;
        this.traceId = traceId;
        this.fromId = fromId;
        this.referId = referId;
        this.report = report;
    }

    @Override
    public String toString() {
        return "ComicInitParams(comicId=" + this.comicId + ", initChapterId=" + this.initChapterId + ", initChapterSeqNo=" + this.initChapterSeqNo + ", "
                + "traceId=" + this.traceId + ", fromId=" + this.fromId + ", referId=" + this.referId + ", report=" + this.report + ")";
    }

    @Override
    public int hashCode() {
        String value = this.comicId;
        int hash = 0;
        // Each field adds its hash, or 0 for null, and the running total is then multiplied by 31.
        // If only comicId is non-null with hash h, the result is h times 31 to the sixth power.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.initChapterId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.initChapterSeqNo;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.traceId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.fromId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.referId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.report;
        // The last field is added without a final multiply by 31.
        hash = result + (value != null ? value.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise every field is compared with
        // areEqual, which treats two nulls as equal.
        if (this != other) {
            if (other instanceof ComicInitParams) {
                ComicInitParams params = (ComicInitParams) other;
                if (Intrinsics.areEqual(this.comicId, params.comicId) && Intrinsics.areEqual(this.initChapterId, params.initChapterId)
                        && Intrinsics.areEqual(this.initChapterSeqNo, params.initChapterSeqNo) && Intrinsics.areEqual(this.traceId, params.traceId)
                        && Intrinsics.areEqual(this.fromId, params.fromId) && Intrinsics.areEqual(this.referId, params.referId)
                        && Intrinsics.areEqual(this.report, params.report)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final String getComicId() {
        return this.comicId;
    }

    public final String getFromId() {
        return this.fromId;
    }

    public final String getInitChapterId() {
        return this.initChapterId;
    }

    public final String getInitChapterSeqNo() {
        return this.initChapterSeqNo;
    }

    public final String getReport() {
        return this.report;
    }

    public final String getTraceId() {
        return this.traceId;
    }
}
