/*
 * Holds one stored record of fifteen values: a primitive id, a novelId and thirteen nullable
 * String, Integer and Long fields. Apart from the null check on novelId at construction, nothing
 * is validated. Every field except novelId has a setter, so novelId stays fixed and non-null while
 * the rest may change freely. equals, hashCode and toString all take the fields in constructor
 * order.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class NovelCollectionPO {
    /**
     * Boxed Integer and Long fields let null stand apart from 0. Only id is primitive, so it
     * always has a value.
     */
    private String chapterId;
    private Integer chapterSeqNo;
    private String chapterTitle;
    private Long collectionTime;
    private String coverUrl;
    private Integer favoriteState;
    private Integer finishState;
    private Integer hasNew;
    private long id;
    private Long lastReadTime;
    private Integer lastSeqNo;
    private String novelId;
    private Integer opFlag;
    private String title;
    private Integer validState;

    /**
     * Takes all fifteen values by position. Neighbours often share a type, such as the Integer run
     * from finishState to favoriteState, so swapped arguments compile without error.
     */
    public NovelCollectionPO(long id, String novelId, String title, String coverUrl, Integer lastSeqNo, String chapterId, Integer chapterSeqNo, String chapterTitle, Long collectionTime, Integer finishState, Integer validState, Integer opFlag, Integer hasNew, Integer favoriteState, Long lastReadTime) {
        // Only novelId goes through Intrinsics.checkNotNullParameter; every other argument is assigned as given, null included.
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        this.id = id;
        this.novelId = novelId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.lastSeqNo = lastSeqNo;
        this.chapterId = chapterId;
        this.chapterSeqNo = chapterSeqNo;
        this.chapterTitle = chapterTitle;
        this.collectionTime = collectionTime;
        this.finishState = finishState;
        this.validState = validState;
        this.opFlag = opFlag;
        this.hasNew = hasNew;
        this.favoriteState = favoriteState;
        this.lastReadTime = lastReadTime;
    }

    /**
     * Every setter changes a field that equals and hashCode read, so an instance must not be
     * changed while it is a key in a hash-based set or map.
     */
    public final void setOpFlag(Integer opFlag) {
        this.opFlag = opFlag;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setValidState(Integer validState) {
        this.validState = validState;
    }

    /**
     * Getters return fields as stored with no default, so callers must handle null for every field
     * but id and novelId.
     */
    public final String getChapterId() {
        return this.chapterId;
    }

    public final Integer getChapterSeqNo() {
        return this.chapterSeqNo;
    }

    public final String getChapterTitle() {
        return this.chapterTitle;
    }

    public final Long getCollectionTime() {
        return this.collectionTime;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final Integer getFavoriteState() {
        return this.favoriteState;
    }

    public final Integer getFinishState() {
        return this.finishState;
    }

    public final Integer getHasNew() {
        return this.hasNew;
    }

    public final long getId() {
        return this.id;
    }

    public final Long getLastReadTime() {
        return this.lastReadTime;
    }

    public final Integer getLastSeqNo() {
        return this.lastSeqNo;
    }

    public final String getNovelId() {
        return this.novelId;
    }

    public final Integer getOpFlag() {
        return this.opFlag;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getValidState() {
        return this.validState;
    }

    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public final void setChapterSeqNo(Integer chapterSeqNo) {
        this.chapterSeqNo = chapterSeqNo;
    }

    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public final void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setFavoriteState(Integer favoriteState) {
        this.favoriteState = favoriteState;
    }

    public final void setFinishState(Integer finishState) {
        this.finishState = finishState;
    }

    public final void setHasNew(Integer hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * id is a primitive long, so 0 rather than null stands for no id. Under ObjectBox's
     * convention, 0 marks an object not yet stored.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setLastReadTime(Long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public final void setLastSeqNo(Integer lastSeqNo) {
        this.lastSeqNo = lastSeqNo;
    }

    /**
     * Identity returns true at once. Otherwise the other object must be a NovelCollectionPO with
     * the same id by == and the other fourteen fields equal by Intrinsics.areEqual. areEqual
     * treats two nulls as equal and compares boxed numbers by value, so two separately boxed
     * Integer 1000s still match. The chain stops at the first mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NovelCollectionPO) {
                NovelCollectionPO novelCollectionPO = (NovelCollectionPO) obj;
                if (this.id == novelCollectionPO.id && Intrinsics.areEqual(this.novelId, novelCollectionPO.novelId) && Intrinsics.areEqual(this.title, novelCollectionPO.title) && Intrinsics.areEqual(this.coverUrl, novelCollectionPO.coverUrl) && Intrinsics.areEqual(this.lastSeqNo, novelCollectionPO.lastSeqNo) && Intrinsics.areEqual(this.chapterId, novelCollectionPO.chapterId) && Intrinsics.areEqual(this.chapterSeqNo, novelCollectionPO.chapterSeqNo) && Intrinsics.areEqual(this.chapterTitle, novelCollectionPO.chapterTitle) && Intrinsics.areEqual(this.collectionTime, novelCollectionPO.collectionTime) && Intrinsics.areEqual(this.finishState, novelCollectionPO.finishState) && Intrinsics.areEqual(this.validState, novelCollectionPO.validState) && Intrinsics.areEqual(this.opFlag, novelCollectionPO.opFlag) && Intrinsics.areEqual(this.hasNew, novelCollectionPO.hasNew) && Intrinsics.areEqual(this.favoriteState, novelCollectionPO.favoriteState) && Intrinsics.areEqual(this.lastReadTime, novelCollectionPO.lastReadTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fifteen fields in equals order, multiplying by 31 before each addition and letting
     * int overflow wrap, and a null field adds 0. Long.hashCode(x) is (int)(x ^ (x >>> 32)), so id
     * 5 gives 5, and the first step yields 155.
     */
    @Override
    public int hashCode() {
        int hashCode = Long.hashCode(this.id) * 31;
        String novelId = this.novelId;
        int i2 = 0;
        int hashCode2 = (hashCode + (novelId != null ? novelId.hashCode() : 0)) * 31;
        String title = this.title;
        int hashCode3 = (hashCode2 + (title != null ? title.hashCode() : 0)) * 31;
        String coverUrl = this.coverUrl;
        int hashCode4 = (hashCode3 + (coverUrl != null ? coverUrl.hashCode() : 0)) * 31;
        Integer lastSeqNo = this.lastSeqNo;
        int hashCode5 = (hashCode4 + (lastSeqNo != null ? lastSeqNo.hashCode() : 0)) * 31;
        String chapterId = this.chapterId;
        int hashCode6 = (hashCode5 + (chapterId != null ? chapterId.hashCode() : 0)) * 31;
        Integer chapterSeqNo = this.chapterSeqNo;
        int hashCode7 = (hashCode6 + (chapterSeqNo != null ? chapterSeqNo.hashCode() : 0)) * 31;
        String chapterTitle = this.chapterTitle;
        int hashCode8 = (hashCode7 + (chapterTitle != null ? chapterTitle.hashCode() : 0)) * 31;
        Long collectionTime = this.collectionTime;
        int hashCode9 = (hashCode8 + (collectionTime != null ? collectionTime.hashCode() : 0)) * 31;
        Integer finishState = this.finishState;
        int hashCode10 = (hashCode9 + (finishState != null ? finishState.hashCode() : 0)) * 31;
        Integer validState = this.validState;
        int hashCode11 = (hashCode10 + (validState != null ? validState.hashCode() : 0)) * 31;
        Integer opFlag = this.opFlag;
        int hashCode12 = (hashCode11 + (opFlag != null ? opFlag.hashCode() : 0)) * 31;
        Integer hasNew = this.hasNew;
        int hashCode13 = (hashCode12 + (hasNew != null ? hasNew.hashCode() : 0)) * 31;
        Integer favoriteState = this.favoriteState;
        int hashCode14 = (hashCode13 + (favoriteState != null ? favoriteState.hashCode() : 0)) * 31;
        Long lastReadTime = this.lastReadTime;
        // The last field adds its hash without a trailing * 31, as each earlier field's hash is
        // multiplied only by the steps after it.
        if (lastReadTime != null) {
            i2 = lastReadTime.hashCode();
        }
        return hashCode14 + i2;
    }

    /**
     * Prints all fifteen fields in constructor order; null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "NovelCollectionPO(id=" + this.id + ", novelId=" + this.novelId + ", title=" + this.title + ", coverUrl=" + this.coverUrl + ", lastSeqNo=" + this.lastSeqNo + ", chapterId=" + this.chapterId + ", chapterSeqNo=" + this.chapterSeqNo + ", chapterTitle=" + this.chapterTitle + ", collectionTime=" + this.collectionTime + ", finishState=" + this.finishState + ", validState=" + this.validState + ", opFlag=" + this.opFlag + ", hasNew=" + this.hasNew + ", favoriteState=" + this.favoriteState + ", lastReadTime=" + this.lastReadTime + ")";
    }
}
