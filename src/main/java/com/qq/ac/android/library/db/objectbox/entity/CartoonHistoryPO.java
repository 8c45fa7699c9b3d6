/*
 * Holds one cartoon play-history record as an ObjectBox entity: nineteen fields, a getter for
 * each, setters for every field except cartoonId, an all-fields constructor, and equals, hashCode
 * and toString built from every field including id. CartoonHistoryPOCursor reads each value
 * through the getters when storing the record and afterwards writes the assigned key back with
 * setId. Only id is primitive; every other field is a String or boxed number and may be null,
 * which the cursor treats as an absent column and the equality code treats as a plain value.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

/**
 * <p>漫画历史记录对象</p>
 */
@Entity
public final class CartoonHistoryPO {
    /**
     * Primary key; a value of 0 asks the store to assign a new key on put, and the cursor then
     * writes the key it got back into this field.
     */
    private long id;
    /**
     * 漫画ID
     */
    private String cartoonId;

    /**
     * 历史记录的类型
     */
    private String type;

    private String title;
    private String pic;
    private String updateInfo;
    private String playInfo;
    private String playVid;
    /**
     * 播放位置
     */
    private Float playTime;
    /**
     * 总长度
     */
    private Long length;
    /**
     * 最近一条播放历史的播放时间
     */
    private Long lastPlayTime;
    /**
     * Episode and season numbers are kept as strings, so ordering them compares text, not numbers.
     */
    private String seqNo;
    private String seasonNo;
    private String seasonTitle;
    private String historyId;
    /**
     * 完结状态
     */
    private Integer finishState;
    /**
     * 有效状态
     */
    private Integer validState;
    /**
     * 播放记录状态
     */
    private Integer playState;
    /**
     * 操作状态标志
     */
    private Integer opFlag;

    /**
     * Takes every field in declaration order, which matches the ordinal order in
     * CartoonHistoryPO_. Because cartoonId has no setter, this constructor is the only place it
     * can be set.
     */
    public CartoonHistoryPO(long id, String cartoonId, String type, String title, String pic, String updateInfo, String playInfo, String playVid, Float playTime, Long length, Long lastPlayTime, String seqNo, String seasonNo, String seasonTitle, String historyId, Integer finishState, Integer validState, Integer playState, Integer opFlag) {
        this.id = id;
        this.cartoonId = cartoonId;
        this.type = type;
        this.title = title;
        this.pic = pic;
        this.updateInfo = updateInfo;
        this.playInfo = playInfo;
        this.playVid = playVid;
        this.playTime = playTime;
        this.length = length;
        this.lastPlayTime = lastPlayTime;
        this.seqNo = seqNo;
        this.seasonNo = seasonNo;
        this.seasonTitle = seasonTitle;
        this.historyId = historyId;
        this.finishState = finishState;
        this.validState = validState;
        this.playState = playState;
        this.opFlag = opFlag;
    }

    /**
     * The setters only assign; none of them checks its argument, and each one accepts null.
     */
    public final void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    public final void setPlayState(Integer playState) {
        this.playState = playState;
    }

    public final void setPlayTime(Float playTime) {
        this.playTime = playTime;
    }

    public final void setPlayVid(String playVid) {
        this.playVid = playVid;
    }

    public final void setSeasonNo(String seasonNo) {
        this.seasonNo = seasonNo;
    }

    public final void setSeasonTitle(String seasonTitle) {
        this.seasonTitle = seasonTitle;
    }

    public final void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public final void setValidState(Integer validState) {
        this.validState = validState;
    }

    public final String getCartoonId() {
        return this.cartoonId;
    }

    public final Integer getFinishState() {
        return this.finishState;
    }

    public final String getHistoryId() {
        return this.historyId;
    }

    public final long getId() {
        return this.id;
    }

    public final Long getLastPlayTime() {
        return this.lastPlayTime;
    }

    public final Long getLength() {
        return this.length;
    }

    public final Integer getOpFlag() {
        return this.opFlag;
    }

    public final String getPic() {
        return this.pic;
    }

    public final String getPlayInfo() {
        return this.playInfo;
    }

    public final Integer getPlayState() {
        return this.playState;
    }

    public final Float getPlayTime() {
        return this.playTime;
    }

    public final String getPlayVid() {
        return this.playVid;
    }

    public final String getSeasonNo() {
        return this.seasonNo;
    }

    public final String getSeasonTitle() {
        return this.seasonTitle;
    }

    public final String getSeqNo() {
        return this.seqNo;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUpdateInfo() {
        return this.updateInfo;
    }

    public final Integer getValidState() {
        return this.validState;
    }

    public final void setFinishState(Integer finishState) {
        this.finishState = finishState;
    }

    public final void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    /**
     * Called by the cursor after every put. Since equals and hashCode both read id, a record held
     * in a hash-based set or map while its key changes will no longer be found under its old hash.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setLastPlayTime(Long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public final void setLength(Long length) {
        this.length = length;
    }

    public final void setOpFlag(Integer opFlag) {
        this.opFlag = opFlag;
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Two records are equal only when all nineteen fields match. Intrinsics.areEqual counts two
     * nulls as equal and otherwise calls equals, so playTime is compared with Float.equals, where
     * NaN equals NaN but 0.0f and -0.0f differ.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once, before any field is read.
        if (this != obj) {
            if (obj instanceof CartoonHistoryPO) {
                CartoonHistoryPO cartoonHistoryPO = (CartoonHistoryPO) obj;
                if (!(this.id == cartoonHistoryPO.id && Intrinsics.areEqual(this.cartoonId, cartoonHistoryPO.cartoonId) && Intrinsics.areEqual(this.type, cartoonHistoryPO.type) && Intrinsics.areEqual(this.title, cartoonHistoryPO.title) && Intrinsics.areEqual(this.pic, cartoonHistoryPO.pic) && Intrinsics.areEqual(this.updateInfo, cartoonHistoryPO.updateInfo) && Intrinsics.areEqual(this.playInfo, cartoonHistoryPO.playInfo) && Intrinsics.areEqual(this.playVid, cartoonHistoryPO.playVid) && Intrinsics.areEqual(this.playTime, cartoonHistoryPO.playTime) && Intrinsics.areEqual(this.length, cartoonHistoryPO.length) && Intrinsics.areEqual(this.lastPlayTime, cartoonHistoryPO.lastPlayTime) && Intrinsics.areEqual(this.seqNo, cartoonHistoryPO.seqNo) && Intrinsics.areEqual(this.seasonNo, cartoonHistoryPO.seasonNo) && Intrinsics.areEqual(this.seasonTitle, cartoonHistoryPO.seasonTitle) && Intrinsics.areEqual(this.historyId, cartoonHistoryPO.historyId) && Intrinsics.areEqual(this.finishState, cartoonHistoryPO.finishState) && Intrinsics.areEqual(this.validState, cartoonHistoryPO.validState) && Intrinsics.areEqual(this.playState, cartoonHistoryPO.playState) && Intrinsics.areEqual(this.opFlag, cartoonHistoryPO.opFlag))) {
                    return false;
                }
                return true;
            }
            // Any object that is not a CartoonHistoryPO, null included, is unequal.
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in the same order as equals: each step adds a field's hash, using 0 for
     * null, to the running value and multiplies by 31, while opFlag is added last with no
     * multiply. With id 0 and every other field null the result is 0; with id 1 and the rest null
     * it is 31 to the eighteenth power, wrapped to int. Records that equals accepts therefore
     * always hash alike.
     */
    @Override
    public int hashCode() {
        int hashWithCartoonId = ((Long.hashCode(this.id) * 31) + (this.cartoonId == null ? 0 : this.cartoonId.hashCode())) * 31;
        String type = this.type;
        // Starts at 0 so that a null opFlag adds nothing to the final sum.
        int opFlagHash = 0;
        int hashWithType = (hashWithCartoonId + (type == null ? 0 : type.hashCode())) * 31;
        String title = this.title;
        int hashWithTitle = (hashWithType + (title == null ? 0 : title.hashCode())) * 31;
        String pic = this.pic;
        int hashWithPic = (hashWithTitle + (pic == null ? 0 : pic.hashCode())) * 31;
        String updateInfo = this.updateInfo;
        int hashWithUpdateInfo = (hashWithPic + (updateInfo == null ? 0 : updateInfo.hashCode())) * 31;
        String playInfo = this.playInfo;
        int hashWithPlayInfo = (hashWithUpdateInfo + (playInfo == null ? 0 : playInfo.hashCode())) * 31;
        String playVid = this.playVid;
        int hashWithPlayVid = (hashWithPlayInfo + (playVid == null ? 0 : playVid.hashCode())) * 31;
        Float playTime = this.playTime;
        int hashWithPlayTime = (hashWithPlayVid + (playTime == null ? 0 : playTime.hashCode())) * 31;
        Long length = this.length;
        int hashWithLength = (hashWithPlayTime + (length == null ? 0 : length.hashCode())) * 31;
        Long lastPlayTime = this.lastPlayTime;
        int hashWithLastPlayTime = (hashWithLength + (lastPlayTime == null ? 0 : lastPlayTime.hashCode())) * 31;
        String seqNo = this.seqNo;
        int hashWithSeqNo = (hashWithLastPlayTime + (seqNo == null ? 0 : seqNo.hashCode())) * 31;
        String seasonNo = this.seasonNo;
        int hashWithSeasonNo = (hashWithSeqNo + (seasonNo == null ? 0 : seasonNo.hashCode())) * 31;
        String seasonTitle = this.seasonTitle;
        int hashWithSeasonTitle = (hashWithSeasonNo + (seasonTitle == null ? 0 : seasonTitle.hashCode())) * 31;
        String historyId = this.historyId;
        int hashWithHistoryId = (hashWithSeasonTitle + (historyId == null ? 0 : historyId.hashCode())) * 31;
        Integer finishState = this.finishState;
        int hashWithFinishState = (hashWithHistoryId + (finishState == null ? 0 : finishState.hashCode())) * 31;
        Integer validState = this.validState;
        int hashWithValidState = (hashWithFinishState + (validState == null ? 0 : validState.hashCode())) * 31;
        Integer playState = this.playState;
        int hashWithPlayState = (hashWithValidState + (playState == null ? 0 : playState.hashCode())) * 31;
        Integer opFlag = this.opFlag;
        // opFlag sits outside the chain because it is the final term and takes no trailing
        // multiply by 31.
        if (opFlag != null) {
            opFlagHash = opFlag.hashCode();
        }
        return hashWithPlayState + opFlagHash;
    }

    @Override
    public String toString() {
        // Lists every field as name=value in declaration order; unset references print as null.
        return "CartoonHistoryPO(id=" + this.id + ", cartoonId=" + this.cartoonId + ", type=" + this.type + ", title=" + this.title + ", pic=" + this.pic + ", updateInfo=" + this.updateInfo + ", playInfo=" + this.playInfo + ", playVid=" + this.playVid + ", playTime=" + this.playTime + ", length=" + this.length + ", lastPlayTime=" + this.lastPlayTime + ", seqNo=" + this.seqNo + ", seasonNo=" + this.seasonNo + ", seasonTitle=" + this.seasonTitle + ", historyId=" + this.historyId + ", finishState=" + this.finishState + ", validState=" + this.validState + ", playState=" + this.playState + ", opFlag=" + this.opFlag + ')';
    }
}
