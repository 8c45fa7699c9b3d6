/*
 * Holds one download record for a chapter of a comic, stored by ObjectBox through
 * DownloadPOCursor. The cursor reads every field through the getters and writes the assigned key
 * back with setId. The main constructor sets all twelve fields and rejects a null localPath. The
 * second constructor substitutes defaults chosen by a bit mask and then delegates to the main one.
 * equals, hashCode and toString each cover all twelve fields, id included, so two records with the
 * same content but different ids are not equal.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

/**
 * 下载记录Entity，可以根据需要自己添加更多变量字段，建议使用注解@Nullable修饰对象类型字段
 */
@Entity
public final class DownloadPO {

    /**
     * ObjectBox的默认索引字段id
     */
    private long id;

    private long comicId;
    private long chapterId;
    private int seqNo;//漫画排序
    private int status;
    private int progress;
    private int total;
    private int size;
    private String localPath;
    private long downloadTime;
    private long validTime;
    /**
     * This is the only field that may hold null; DownloadPOCursor writes no value for it in that
     * case.
     */
    private Integer vClubState;

    public DownloadPO(long id, long comicId, long chapterId, int seqNo, int status, int progress,
            int total, int size, String localPath, long downloadTime, long validTime,
            Integer vClubState) {
        // Throws before any field is assigned when localPath is null. This class has no setter for
        // localPath, so it cannot be changed to null through this class afterwards.
        Intrinsics.checkNotNullParameter(localPath, "localPath");
        this.id = id;
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.seqNo = seqNo;
        this.status = status;
        this.progress = progress;
        this.total = total;
        this.size = size;
        this.localPath = localPath;
        this.downloadTime = downloadTime;
        this.validTime = validTime;
        this.vClubState = vClubState;
    }

    public final long getChapterId() {
        return this.chapterId;
    }

    public final long getComicId() {
        return this.comicId;
    }

    public final long getDownloadTime() {
        return this.downloadTime;
    }

    public final long getId() {
        return this.id;
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getSeqNo() {
        return this.seqNo;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getTotal() {
        return this.total;
    }

    public final Integer getVClubState() {
        return this.vClubState;
    }

    public final long getValidTime() {
        return this.validTime;
    }

    /**
     * DownloadPOCursor.put calls this after each write with the id returned by the store.
     */
    public final void setId(long id) {
        this.id = id;
    }

    /**
     * Only id, progress, seqNo, status, total and validTime have setters. The other fields stay as
     * constructed.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /**
     * 默认参数构造：mask第1位为id取0，第12位为vClubState取0
     */
    public DownloadPO(long id, long comicId, long chapterId, int seqNo, int status, int progress,
            int total, int size, String localPath, long downloadTime, long validTime,
            Integer vClubState, int defaultMask, DefaultConstructorMarker marker) {
        // Example: a mask of 0x801 sets both tested bits, giving id 0 and vClubState 0 whatever
        // was passed for them. A mask of 0 passes both through unchanged. Other bits are ignored,
        // and the marker argument is never read.
        this((defaultMask & 1) != 0 ? 0L : id, comicId, chapterId, seqNo, status, progress,
                total, size, localPath, downloadTime, validTime,
                (defaultMask & 0x800) != 0 ? Integer.valueOf(0) : vClubState);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadPO)) {
            return false;
        }
        DownloadPO that = (DownloadPO) other;
        // localPath and vClubState are object types, so they are compared with
        // Intrinsics.areEqual, which treats two nulls as equal. The remaining fields are
        // primitives compared with ==.
        return this.id == that.id
                && this.comicId == that.comicId
                && this.chapterId == that.chapterId
                && this.seqNo == that.seqNo
                && this.status == that.status
                && this.progress == that.progress
                && this.total == that.total
                && this.size == that.size
                && Intrinsics.areEqual(this.localPath, that.localPath)
                && this.downloadTime == that.downloadTime
                && this.validTime == that.validTime
                && Intrinsics.areEqual(this.vClubState, that.vClubState);
    }

    @Override
    public int hashCode() {
        // Folds the same twelve fields as equals, using the multiply-by-31 step, so equal records
        // always hash alike. A null localPath or vClubState adds 0. Overflow simply wraps, as int
        // arithmetic does in Java.
        int result = Long.hashCode(this.id);
        result = result * 31 + Long.hashCode(this.comicId);
        result = result * 31 + Long.hashCode(this.chapterId);
        result = result * 31 + this.seqNo;
        result = result * 31 + this.status;
        result = result * 31 + this.progress;
        result = result * 31 + this.total;
        result = result * 31 + this.size;
        result = result * 31 + (this.localPath != null ? this.localPath.hashCode() : 0);
        result = result * 31 + Long.hashCode(this.downloadTime);
        result = result * 31 + Long.hashCode(this.validTime);
        result = result * 31 + (this.vClubState != null ? this.vClubState.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order; a null localPath or vClubState shows as
        // null.
        return "DownloadPO(id=" + this.id
                + ", comicId=" + this.comicId
                + ", chapterId=" + this.chapterId
                + ", seqNo=" + this.seqNo
                + ", status=" + this.status
                + ", progress=" + this.progress
                + ", total=" + this.total
                + ", size=" + this.size
                + ", localPath=" + this.localPath
                + ", downloadTime=" + this.downloadTime
                + ", validTime=" + this.validTime
                + ", vClubState=" + this.vClubState
                + ")";
    }
}
