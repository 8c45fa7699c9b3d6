/*
 * ObjectBox entity holding one reading-history record for a comic. It stores the chapter read with
 * its sequence number, image index, time, title and url, plus an operation flag, the last reported
 * sequence number and a picture count. Only id and comicId are primitives; every other field is
 * boxed or a String and may be null, which the cursor stores as absent. The store assigns id on
 * put, and the cursor writes it back through setId. equals, hashCode and toString cover all eleven
 * fields, id included.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class HistoryPO {

    /**
     * Zero until a put; HistoryPOCursor then sets it to the stored id.
     */
    private long id;

    /**
     * Primitive, so the cursor always writes it, even when it is 0.
     */
    private long comicId;

    /**
     * Null here, and in each boxed or String field below, means the value is not stored at all
     * rather than stored as zero.
     */
    private Long readChapterId;

    private Integer readSeqNo;

    private Integer readImageIndex;

    private Long readTime;

    private Integer opFlag;

    private Integer lastReportSeqNo;

    private Integer pictureCount;

    private String chapterTitle;

    private String chapterUrl;

    /**
     * Takes every field as given with no null checks; any boxed or String argument may be null.
     */
    public HistoryPO(long id, long comicId, Long readChapterId, Integer readSeqNo, Integer readImageIndex, Long readTime, Integer opFlag, Integer lastReportSeqNo, Integer pictureCount, String chapterTitle, String chapterUrl) {
        this.id = id;
        this.comicId = comicId;
        this.readChapterId = readChapterId;
        this.readSeqNo = readSeqNo;
        this.readImageIndex = readImageIndex;
        this.readTime = readTime;
        this.opFlag = opFlag;
        this.lastReportSeqNo = lastReportSeqNo;
        this.pictureCount = pictureCount;
        this.chapterTitle = chapterTitle;
        this.chapterUrl = chapterUrl;
    }

    public final String getChapterTitle() {
        return this.chapterTitle;
    }

    public final String getChapterUrl() {
        return this.chapterUrl;
    }

    public final long getComicId() {
        return this.comicId;
    }

    public final long getId() {
        return this.id;
    }

    public final Integer getLastReportSeqNo() {
        return this.lastReportSeqNo;
    }

    public final Integer getOpFlag() {
        return this.opFlag;
    }

    public final Integer getPictureCount() {
        return this.pictureCount;
    }

    public final Long getReadChapterId() {
        return this.readChapterId;
    }

    public final Integer getReadImageIndex() {
        return this.readImageIndex;
    }

    public final Integer getReadSeqNo() {
        return this.readSeqNo;
    }

    public final Long getReadTime() {
        return this.readTime;
    }

    /**
     * Only chapterUrl, id, lastReportSeqNo and opFlag have setters; the other fields keep their
     * constructor values.
     */
    public final void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    /**
     * Called by HistoryPOCursor.put with the id the store returns.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setLastReportSeqNo(Integer lastReportSeqNo) {
        this.lastReportSeqNo = lastReportSeqNo;
    }

    public final void setOpFlag(Integer opFlag) {
        this.opFlag = opFlag;
    }

    // Default-argument constructor: bit 0 of the mask replaces id with 0.
    public HistoryPO(long id, long comicId, Long readChapterId, Integer readSeqNo, Integer readImageIndex, Long readTime, Integer opFlag, Integer lastReportSeqNo, Integer pictureCount, String chapterTitle, String chapterUrl, int mask, DefaultConstructorMarker marker) {
        // With mask 1, a passed id of 5 becomes 0; with mask 0, the passed id stays. The other
        // parameters pass through unchanged whatever the mask holds.
        this((mask & 1) != 0 ? 0 : id, comicId, readChapterId, readSeqNo, readImageIndex, readTime, opFlag, lastReportSeqNo, pictureCount, chapterTitle, chapterUrl);
    }

    /**
     * Two records with identical content but different ids are not equal, because id is compared
     * first. Intrinsics.areEqual lets a null field match only another null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HistoryPO) {
                HistoryPO historyPO = (HistoryPO) obj;
                if (this.id == historyPO.id && this.comicId == historyPO.comicId && Intrinsics.areEqual(this.readChapterId, historyPO.readChapterId) && Intrinsics.areEqual(this.readSeqNo, historyPO.readSeqNo) && Intrinsics.areEqual(this.readImageIndex, historyPO.readImageIndex) && Intrinsics.areEqual(this.readTime, historyPO.readTime) && Intrinsics.areEqual(this.opFlag, historyPO.opFlag) && Intrinsics.areEqual(this.lastReportSeqNo, historyPO.lastReportSeqNo) && Intrinsics.areEqual(this.pictureCount, historyPO.pictureCount) && Intrinsics.areEqual(this.chapterTitle, historyPO.chapterTitle) && Intrinsics.areEqual(this.chapterUrl, historyPO.chapterUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Each field is added and the sum multiplied by 31, with null fields adding 0. For example, id
     * 2 and comicId 5 give (2*31+5)*31=2077, and eight more multiplications by 31 follow. Int
     * overflow wraps silently, so results may be negative.
     */
    @Override
    public int hashCode() {
        int hashIds = ((Long.hashCode(this.id) * 31) + Long.hashCode(this.comicId)) * 31;
        Long readChapterId = this.readChapterId;
        int hashReadChapterId = (hashIds + (readChapterId != null ? readChapterId.hashCode() : 0)) * 31;
        Integer readSeqNo = this.readSeqNo;
        int hashReadSeqNo = (hashReadChapterId + (readSeqNo != null ? readSeqNo.hashCode() : 0)) * 31;
        Integer readImageIndex = this.readImageIndex;
        int hashReadImageIndex = (hashReadSeqNo + (readImageIndex != null ? readImageIndex.hashCode() : 0)) * 31;
        Long readTime = this.readTime;
        int hashReadTime = (hashReadImageIndex + (readTime != null ? readTime.hashCode() : 0)) * 31;
        Integer opFlag = this.opFlag;
        int hashOpFlag = (hashReadTime + (opFlag != null ? opFlag.hashCode() : 0)) * 31;
        Integer lastReportSeqNo = this.lastReportSeqNo;
        int hashLastReportSeqNo = (hashOpFlag + (lastReportSeqNo != null ? lastReportSeqNo.hashCode() : 0)) * 31;
        Integer pictureCount = this.pictureCount;
        int hashPictureCount = (hashLastReportSeqNo + (pictureCount != null ? pictureCount.hashCode() : 0)) * 31;
        String chapterTitle = this.chapterTitle;
        int hashChapterTitle = (hashPictureCount + (chapterTitle != null ? chapterTitle.hashCode() : 0)) * 31;
        String chapterUrl = this.chapterUrl;
        return hashChapterTitle + (chapterUrl != null ? chapterUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HistoryPO(id=" + this.id + ", comicId=" + this.comicId + ", readChapterId=" + this.readChapterId + ", readSeqNo=" + this.readSeqNo + ", readImageIndex=" + this.readImageIndex + ", readTime=" + this.readTime + ", opFlag=" + this.opFlag + ", lastReportSeqNo=" + this.lastReportSeqNo + ", pictureCount=" + this.pictureCount + ", chapterTitle=" + this.chapterTitle + ", chapterUrl=" + this.chapterUrl + ")";
    }
}
