/*
 * Holds one stored record of eight values: id, novelId, captureTitle, bookMarkText, chapterSeqno,
 * chapterId, addTime and wordsOffset. The five String fields are checked non-null at construction
 * and have no setters, so they stay non-null. Only id can change, through setId, which
 * NovelBookMarkPOCursor.put calls after writing. equals, hashCode and toString take all eight
 * fields in the same order.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class NovelBookMarkPO {
    /**
     * addTime and chapterSeqno are primitives, so unlike the nullable fields of other entities
     * they always carry a value and the cursor always writes them.
     */
    private long addTime;
    private String bookMarkText;
    private String captureTitle;
    private String chapterId;
    private int chapterSeqno;
    private long id;
    private String novelId;
    private String wordsOffset;

    /**
     * Five String arguments each go through Intrinsics.checkNotNullParameter with their own name, before any field is assigned.
     */
    public NovelBookMarkPO(long id, String novelId, String captureTitle, String bookMarkText, int chapterSeqno, String chapterId, long addTime, String wordsOffset) {
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        Intrinsics.checkNotNullParameter(captureTitle, "captureTitle");
        Intrinsics.checkNotNullParameter(bookMarkText, "bookMarkText");
        Intrinsics.checkNotNullParameter(chapterId, "chapterId");
        Intrinsics.checkNotNullParameter(wordsOffset, "wordsOffset");
        this.id = id;
        this.novelId = novelId;
        this.captureTitle = captureTitle;
        this.bookMarkText = bookMarkText;
        this.chapterSeqno = chapterSeqno;
        this.chapterId = chapterId;
        this.addTime = addTime;
        this.wordsOffset = wordsOffset;
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final String getBookMarkText() {
        return this.bookMarkText;
    }

    public final String getCaptureTitle() {
        return this.captureTitle;
    }

    public final String getChapterId() {
        return this.chapterId;
    }

    public final int getChapterSeqno() {
        return this.chapterSeqno;
    }

    public final long getId() {
        return this.id;
    }

    public final String getNovelId() {
        return this.novelId;
    }

    public final String getWordsOffset() {
        return this.wordsOffset;
    }

    /**
     * Only setter; NovelBookMarkPOCursor.put stores the id returned by the write here.
     */
    public final void setId(long id) {
        this.id = id;
    }

    /**
     * Identity returns true at once. The primitives id, chapterSeqno and addTime compare with ==.
     * The Strings compare through Intrinsics.areEqual, which here falls through to String.equals
     * because the constructor leaves none of them null. The chain stops at the first mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NovelBookMarkPO) {
                NovelBookMarkPO novelBookMarkPO = (NovelBookMarkPO) obj;
                if (this.id == novelBookMarkPO.id && Intrinsics.areEqual(this.novelId, novelBookMarkPO.novelId) && Intrinsics.areEqual(this.captureTitle, novelBookMarkPO.captureTitle) && Intrinsics.areEqual(this.bookMarkText, novelBookMarkPO.bookMarkText) && this.chapterSeqno == novelBookMarkPO.chapterSeqno && Intrinsics.areEqual(this.chapterId, novelBookMarkPO.chapterId) && this.addTime == novelBookMarkPO.addTime && Intrinsics.areEqual(this.wordsOffset, novelBookMarkPO.wordsOffset)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in equals order with multiplier 31, and int overflow wraps.
     * Long.hashCode(x) is (int)(x ^ (x >>> 32)), so id 5 gives 5, and the first step yields 155.
     */
    @Override
    public int hashCode() {
        int hashCode = Long.hashCode(this.id) * 31;
        String novelId = this.novelId;
        int i2 = 0;
        int hashCode2 = (hashCode + (novelId != null ? novelId.hashCode() : 0)) * 31;
        String captureTitle = this.captureTitle;
        int hashCode3 = (hashCode2 + (captureTitle != null ? captureTitle.hashCode() : 0)) * 31;
        String bookMarkText = this.bookMarkText;
        // chapterSeqno is added as its own int value; the * 31 at the start of the next line then
        // folds it in before chapterId.
        int hashCode4 = ((hashCode3 + (bookMarkText != null ? bookMarkText.hashCode() : 0)) * 31) + this.chapterSeqno;
        String chapterId = this.chapterId;
        int hashCode5 = ((((hashCode4 * 31) + (chapterId != null ? chapterId.hashCode() : 0)) * 31) + Long.hashCode(this.addTime)) * 31;
        String wordsOffset = this.wordsOffset;
        if (wordsOffset != null) {
            i2 = wordsOffset.hashCode();
        }
        return i2 + hashCode5;
    }

    @Override
    public String toString() {
        return "NovelBookMarkPO(id=" + this.id + ", novelId=" + this.novelId + ", captureTitle=" + this.captureTitle + ", bookMarkText=" + this.bookMarkText + ", chapterSeqno=" + this.chapterSeqno + ", chapterId=" + this.chapterId + ", addTime=" + this.addTime + ", wordsOffset=" + this.wordsOffset + ")";
    }

    // Default-argument constructor: bit 0 of mask defaults id, bit 6 defaults addTime.
    public NovelBookMarkPO(long id, String novelId, String captureTitle, String bookMarkText, int chapterSeqno, String chapterId, long addTime, String wordsOffset, int mask, DefaultConstructorMarker marker) {
        // The other arguments pass through unchanged, so the five String checks still run. Mask
        // 65, bits 0 and 6 together, sets both id and addTime to 0.
        this((mask & 1) != 0 ? 0 : id, novelId, captureTitle, bookMarkText, chapterSeqno, chapterId, (mask & 64) != 0 ? 0L : addTime, wordsOffset);
    }
}
