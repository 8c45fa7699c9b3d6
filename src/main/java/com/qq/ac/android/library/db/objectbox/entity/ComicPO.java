/*
 * Holds one comic's cached metadata as an ObjectBox entity: the store id, the comic's numeric id,
 * text fields such as title, author, cover and introduction, and a set of state and count values.
 * Most numeric values are boxed, so null stands for a value that was never set, and
 * ComicPOCursor.put leaves such properties unwritten; showDanmu and targetType are primitive ints
 * and are always written. A second constructor takes a bit mask and fills defaults for five
 * parameters, in the shape Kotlin emits for default arguments. After construction only seven
 * fields can change through setters, setId among them, which the cursor calls with the id assigned
 * on put.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class ComicPO {
    /**
     * Store key, distinct from comicId; equals and hashCode include it, so an object's hash
     * changes when put assigns an id, and it should not sit in a hash-based collection across a
     * put.
     */
    private long id;
    /**
     * Always written by ComicPOCursor.put, with no null case, because it is a primitive long.
     */
    private long comicId;
    private String title;
    private String author;
    /**
     * Boxed Integer: null is a real state here, compared and hashed as such, and skipped when
     * stored.
     */
    private Integer grade;
    /**
     * Hashed through Long.hashCode, so a popularity of 0 and a null popularity both add 0 to
     * hashCode even though equals tells them apart.
     */
    private Long popularity;
    private Integer lastSeqo;
    private Integer finishState;
    private Integer vipState;
    private Integer nationState;
    private String updateDate;
    private String bookCover;
    private String introduction;
    private Integer strip;
    private String japan;
    private Integer validState;
    private String extraCoverUrl;
    /**
     * Primitive, so there is no unset state; the mask constructor defaults it to 1.
     */
    private int showDanmu;
    private int targetType;
    private String comicDetailUrl;
    /**
     * The mask constructor defaults vClubState and payType to 0 rather than null.
     */
    private Integer vClubState;
    private Integer payType;
    private String tagId;

    /**
     * Assigns every field as given with no checks, so nulls are accepted for all reference
     * parameters.
     */
    public ComicPO(long id, long comicId, String title, String author, Integer grade, Long popularity, Integer lastSeqo, Integer finishState, Integer vipState, Integer nationState, String updateDate, String bookCover, String introduction, Integer strip, String japan, Integer validState, String extraCoverUrl, int showDanmu, int targetType, String comicDetailUrl, Integer vClubState, Integer payType, String tagId) {
        this.id = id;
        this.comicId = comicId;
        this.title = title;
        this.author = author;
        this.grade = grade;
        this.popularity = popularity;
        this.lastSeqo = lastSeqo;
        this.finishState = finishState;
        this.vipState = vipState;
        this.nationState = nationState;
        this.updateDate = updateDate;
        this.bookCover = bookCover;
        this.introduction = introduction;
        this.strip = strip;
        this.japan = japan;
        this.validState = validState;
        this.extraCoverUrl = extraCoverUrl;
        this.showDanmu = showDanmu;
        this.targetType = targetType;
        this.comicDetailUrl = comicDetailUrl;
        this.vClubState = vClubState;
        this.payType = payType;
        this.tagId = tagId;
    }

    // Applies the default values of the parameters whose bits are set in mask.
    public ComicPO(long id, long comicId, String title, String author, Integer grade, Long popularity, Integer lastSeqo, Integer finishState, Integer vipState, Integer nationState, String updateDate, String bookCover, String introduction, Integer strip, String japan, Integer validState, String extraCoverUrl, int showDanmu, int targetType, String comicDetailUrl, Integer vClubState, Integer payType, String tagId, int mask, DefaultConstructorMarker marker) {
        // Bit i of mask matches parameter i: bit 0 resets id to 0, bit 17 sets showDanmu to 1, bit
        // 18 sets targetType to 1, bit 20 sets vClubState to 0 and bit 21 sets payType to 0; every
        // other bit is ignored and marker is never read. For example mask 131073 (bits 0 and 17)
        // yields id 0 and showDanmu 1 while all other values pass through.
        this((mask & 1) == 0 ? id : 0, comicId, title, author, grade, popularity, lastSeqo, finishState, vipState, nationState, updateDate, bookCover, introduction, strip, japan, validState, extraCoverUrl, (131072 & mask) != 0 ? 1 : showDanmu, (mask & 262144) != 0 ? 1 : targetType, comicDetailUrl, (mask & 1048576) != 0 ? Integer.valueOf(0) : vClubState, (mask & 2097152) != 0 ? Integer.valueOf(0) : payType, tagId);
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getBookCover() {
        return this.bookCover;
    }

    public final String getComicDetailUrl() {
        return this.comicDetailUrl;
    }

    public final long getComicId() {
        return this.comicId;
    }

    public final String getExtraCoverUrl() {
        return this.extraCoverUrl;
    }

    public final Integer getFinishState() {
        return this.finishState;
    }

    public final Integer getGrade() {
        return this.grade;
    }

    /**
     * Read by ComicPOCursor.put as the key, where 0 asks the store for a new id.
     */
    public final long getId() {
        return this.id;
    }

    public final String getIntroduction() {
        return this.introduction;
    }

    public final String getJapan() {
        return this.japan;
    }

    public final Integer getLastSeqo() {
        return this.lastSeqo;
    }

    public final Integer getNationState() {
        return this.nationState;
    }

    public final Integer getPayType() {
        return this.payType;
    }

    public final Long getPopularity() {
        return this.popularity;
    }

    public final int getShowDanmu() {
        return this.showDanmu;
    }

    public final Integer getStrip() {
        return this.strip;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUpdateDate() {
        return this.updateDate;
    }

    public final Integer getVClubState() {
        return this.vClubState;
    }

    public final Integer getValidState() {
        return this.validState;
    }

    public final Integer getVipState() {
        return this.vipState;
    }

    public final void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public final void setFinishState(Integer finishState) {
        this.finishState = finishState;
    }

    /**
     * ComicPOCursor.put calls this with the id returned by the store, overwriting whatever id the
     * object was built with.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setLastSeqo(Integer lastSeqo) {
        this.lastSeqo = lastSeqo;
    }

    /**
     * Changes a field that put always writes, so a later put stores the new value even when it is
     * 0.
     */
    public final void setShowDanmu(int showDanmu) {
        this.showDanmu = showDanmu;
    }

    public final void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public final void setValidState(Integer validState) {
        this.validState = validState;
    }

    /**
     * Compares all 23 fields; boxed and string fields go through the null-safe
     * Intrinsics.areEqual, so two nulls match, while id, comicId, showDanmu and targetType use ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ComicPO) {
                ComicPO other = (ComicPO) o;
                if (this.id == other.id && this.comicId == other.comicId
                        && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.author, other.author)
                        && Intrinsics.areEqual(this.grade, other.grade)
                        && Intrinsics.areEqual(this.popularity, other.popularity)
                        && Intrinsics.areEqual(this.lastSeqo, other.lastSeqo)
                        && Intrinsics.areEqual(this.finishState, other.finishState)
                        && Intrinsics.areEqual(this.vipState, other.vipState)
                        && Intrinsics.areEqual(this.nationState, other.nationState)
                        && Intrinsics.areEqual(this.updateDate, other.updateDate)
                        && Intrinsics.areEqual(this.bookCover, other.bookCover)
                        && Intrinsics.areEqual(this.introduction, other.introduction)
                        && Intrinsics.areEqual(this.strip, other.strip)
                        && Intrinsics.areEqual(this.japan, other.japan)
                        && Intrinsics.areEqual(this.validState, other.validState)
                        && Intrinsics.areEqual(this.extraCoverUrl, other.extraCoverUrl)
                        && this.showDanmu == other.showDanmu && this.targetType == other.targetType
                        && Intrinsics.areEqual(this.comicDetailUrl, other.comicDetailUrl)
                        && Intrinsics.areEqual(this.vClubState, other.vClubState)
                        && Intrinsics.areEqual(this.payType, other.payType)
                        && Intrinsics.areEqual(this.tagId, other.tagId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order, multiplying the running value by 31 before each
     * addition and letting int overflow wrap; a null field adds 0.
     */
    public int hashCode() {
        // Starts from hash(id)*31 + hash(comicId), then multiplies by 31 so that title is added
        // next.
        int result = ((Long.hashCode(this.id) * 31) + Long.hashCode(this.comicId)) * 31;
        String title = this.title;
        int tagIdHash = 0;
        int titleHash = (result + (title != null ? title.hashCode() : 0)) * 31;
        String author = this.author;
        int authorHash = (titleHash + (author != null ? author.hashCode() : 0)) * 31;
        Integer grade = this.grade;
        int gradeHash = (authorHash + (grade != null ? grade.hashCode() : 0)) * 31;
        Long popularity = this.popularity;
        int popularityHash = (gradeHash + (popularity != null ? popularity.hashCode() : 0)) * 31;
        Integer lastSeqo = this.lastSeqo;
        int lastSeqoHash = (popularityHash + (lastSeqo != null ? lastSeqo.hashCode() : 0)) * 31;
        Integer finishState = this.finishState;
        int finishStateHash = (lastSeqoHash + (finishState != null ? finishState.hashCode() : 0)) * 31;
        Integer vipState = this.vipState;
        int vipStateHash = (finishStateHash + (vipState != null ? vipState.hashCode() : 0)) * 31;
        Integer nationState = this.nationState;
        int nationStateHash = (vipStateHash + (nationState != null ? nationState.hashCode() : 0)) * 31;
        String updateDate = this.updateDate;
        int updateDateHash = (nationStateHash + (updateDate != null ? updateDate.hashCode() : 0)) * 31;
        String bookCover = this.bookCover;
        int bookCoverHash = (updateDateHash + (bookCover != null ? bookCover.hashCode() : 0)) * 31;
        String introduction = this.introduction;
        int introductionHash = (bookCoverHash + (introduction != null ? introduction.hashCode() : 0)) * 31;
        Integer strip = this.strip;
        int stripHash = (introductionHash + (strip != null ? strip.hashCode() : 0)) * 31;
        String japan = this.japan;
        int japanHash = (stripHash + (japan != null ? japan.hashCode() : 0)) * 31;
        Integer validState = this.validState;
        int validStateHash = (japanHash + (validState != null ? validState.hashCode() : 0)) * 31;
        String extraCoverUrl = this.extraCoverUrl;
        // extraCoverUrl, showDanmu and targetType fold in one expression; the two ints add their
        // own value as their hash, so showDanmu 1 adds 1 before the next *31.
        int targetTypeHash = (((((validStateHash + (extraCoverUrl != null ? extraCoverUrl.hashCode() : 0)) * 31) + this.showDanmu) * 31) + this.targetType) * 31;
        String comicDetailUrl = this.comicDetailUrl;
        int comicDetailUrlHash = (targetTypeHash + (comicDetailUrl != null ? comicDetailUrl.hashCode() : 0)) * 31;
        Integer vClubState = this.vClubState;
        int vClubStateHash = (comicDetailUrlHash + (vClubState != null ? vClubState.hashCode() : 0)) * 31;
        Integer payType = this.payType;
        int payTypeHash = (vClubStateHash + (payType != null ? payType.hashCode() : 0)) * 31;
        String tagId = this.tagId;
        if (tagId != null) {
            tagIdHash = tagId.hashCode();
        }
        // The last field, tagId, is added without a further *31, so with tagId null the result
        // equals payTypeHash.
        return payTypeHash + tagIdHash;
    }

    /**
     * Prints every field in declaration order, with null fields shown as the text null.
     */
    public String toString() {
        return "ComicPO(id=" + this.id + ", comicId=" + this.comicId + ", title=" + this.title + ", author=" + this.author + ", grade=" + this.grade + ", popularity=" + this.popularity + ", lastSeqo=" + this.lastSeqo + ", finishState=" + this.finishState + ", vipState=" + this.vipState + ", nationState=" + this.nationState + ", updateDate=" + this.updateDate + ", bookCover=" + this.bookCover + ", introduction=" + this.introduction + ", strip=" + this.strip + ", japan=" + this.japan + ", validState=" + this.validState + ", extraCoverUrl=" + this.extraCoverUrl + ", showDanmu=" + this.showDanmu + ", targetType=" + this.targetType + ", comicDetailUrl=" + this.comicDetailUrl + ", vClubState=" + this.vClubState + ", payType=" + this.payType + ", tagId=" + this.tagId + ")";
    }
}
