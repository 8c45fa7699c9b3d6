/*
 * Holds one favorite record for a comic, stored by ObjectBox through FavoritePOCursor. The cursor
 * reads all eight fields through the getters and writes the assigned key back with setId. Every
 * field is a primitive, so nothing here handles null. The second constructor applies a default
 * chosen by a bit mask and then delegates to the main one. equals, hashCode and toString all cover
 * all eight fields, id included.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.objectbox.annotation.Entity;

/**
 * 收藏Entity，可以根据需要自己添加更多变量字段，建议使用注解@Nullable修饰对象类型字段
 */
@Entity
public final class FavoritePO {

    /**
     * ObjectBox的默认索引字段id
     */
    private long id;

    private long comicId;
    private int hasNewChapter;
    private int targetType;
    private int favoriteState;
    private long lastReadTime;
    private long createTime;
    private int opFlag;

    public FavoritePO(long id, long comicId, int hasNewChapter, int targetType, int favoriteState,
            long lastReadTime, long createTime, int opFlag) {
        this.id = id;
        this.comicId = comicId;
        this.hasNewChapter = hasNewChapter;
        this.targetType = targetType;
        this.favoriteState = favoriteState;
        this.lastReadTime = lastReadTime;
        this.createTime = createTime;
        this.opFlag = opFlag;
    }

    public final long getComicId() {
        return this.comicId;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final int getFavoriteState() {
        return this.favoriteState;
    }

    public final int getHasNewChapter() {
        return this.hasNewChapter;
    }

    public final long getId() {
        return this.id;
    }

    public final long getLastReadTime() {
        return this.lastReadTime;
    }

    public final int getOpFlag() {
        return this.opFlag;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    /**
     * Only hasNewChapter, favoriteState, lastReadTime and id have setters. The other fields stay as
     * constructed.
     */
    public final void setHasNewChapter(int hasNewChapter) {
        this.hasNewChapter = hasNewChapter;
    }

    /**
     * FavoritePOCursor.put calls this after each write with the id the store returned.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setFavoriteState(int favoriteState) {
        this.favoriteState = favoriteState;
    }

    public final void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * 默认参数构造：mask第1位为id取0
     */
    public FavoritePO(long id, long comicId, int hasNewChapter, int targetType, int favoriteState,
            long lastReadTime, long createTime, int opFlag, int defaultMask, DefaultConstructorMarker marker) {
        // Example: a mask of 1 yields id 0 whatever id was passed, while a mask of 0 keeps the
        // given id. Any other bit is ignored, and the marker argument is never read.
        this((defaultMask & 1) != 0 ? 0L : id, comicId, hasNewChapter, targetType, favoriteState,
                lastReadTime, createTime, opFlag);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FavoritePO)) {
            return false;
        }
        FavoritePO that = (FavoritePO) other;
        // Every field is compared with ==, including id. Two copies of the same favorite therefore
        // stop being equal once setId gives one of them a different id.
        return this.id == that.id
                && this.comicId == that.comicId
                && this.hasNewChapter == that.hasNewChapter
                && this.targetType == that.targetType
                && this.favoriteState == that.favoriteState
                && this.lastReadTime == that.lastReadTime
                && this.createTime == that.createTime
                && this.opFlag == that.opFlag;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, combining each with the multiply-by-31 step.
        // Long.hashCode folds each long into an int by xoring its high and low halves.
        int result = Long.hashCode(this.id);
        result = result * 31 + Long.hashCode(this.comicId);
        result = result * 31 + this.hasNewChapter;
        result = result * 31 + this.targetType;
        result = result * 31 + this.favoriteState;
        result = result * 31 + Long.hashCode(this.lastReadTime);
        result = result * 31 + Long.hashCode(this.createTime);
        result = result * 31 + this.opFlag;
        return result;
    }

    @Override
    public String toString() {
        return "FavoritePO(id=" + this.id
                + ", comicId=" + this.comicId
                + ", hasNewChapter=" + this.hasNewChapter
                + ", targetType=" + this.targetType
                + ", favoriteState=" + this.favoriteState
                + ", lastReadTime=" + this.lastReadTime
                + ", createTime=" + this.createTime
                + ", opFlag=" + this.opFlag
                + ")";
    }

}
