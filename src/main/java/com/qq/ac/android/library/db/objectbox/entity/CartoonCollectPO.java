/*
 * Holds one cartoon-collection row stored by ObjectBox, with the id field marked @Id and written
 * back by CartoonCollectPOCursor through setId. Every field except cartoonId and validState has a
 * setter, so those two are fixed when the object is built. equals, hashCode and toString cover all
 * sixteen fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ClassName：CartoonCollectPO <br>
 * Description：漫画收藏表
 */
@Entity
final public class CartoonCollectPO {

    /**
     * Primitive, so it is never null and CartoonCollectPOCursor always writes it, unlike the
     * wrapper and String fields, whose null value makes the cursor pass property id 0.
     */
    private long cartoonId;
    private Long collectTime;
    private String coverUrl;
    private Integer favoriteState;
    private Integer hasNew;
    /**
     * Holds the row id; CartoonCollectPOCursor.put passes it in its last call and overwrites it
     * with the id returned.
     */
    @Id
    private long id;
    private Long lastPlayTime;
    private Integer lastedSeqNo;
    private Integer opFlag;
    private String playInfo;
    private Long playTime;
    private String playVid;
    private String title;
    private String type;
    private String updateInfo;
    /**
     * Has a getter but no setter, so only the constructor sets it.
     */
    private Integer validState;

    /**
     * Arguments are positional and follow this order, not the field order above. Several
     * neighbours share a type: playTime, lastPlayTime and collectTime are all Long, and five
     * parameters are Integer. Swapping two of them still compiles and stores the values under the
     * wrong properties.
     */
    public CartoonCollectPO(long id, long cartoonId, String type, String title, String coverUrl, Integer lastedSeqNo, String updateInfo, String playInfo, String playVid, Long playTime, Integer hasNew, Integer favoriteState, Integer validState, Long lastPlayTime, Long collectTime, Integer opFlag) {
        this.id = id;
        this.cartoonId = cartoonId;
        this.type = type;
        this.title = title;
        this.coverUrl = coverUrl;
        this.lastedSeqNo = lastedSeqNo;
        this.updateInfo = updateInfo;
        this.playInfo = playInfo;
        this.playVid = playVid;
        this.playTime = playTime;
        this.hasNew = hasNew;
        this.favoriteState = favoriteState;
        this.validState = validState;
        this.lastPlayTime = lastPlayTime;
        this.collectTime = collectTime;
        this.opFlag = opFlag;
    }

    /**
     * The setters only assign, and none checks its value, so passing null to any wrapper or String
     * setter makes the cursor send property id 0 for that field on the next put.
     */
    final public void setPlayVid(String playVid) {
        this.playVid = playVid;
    }

    final public void setTitle(String title) {
        this.title = title;
    }

    final public void setType(String type) {
        this.type = type;
    }

    final public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    final public long getCartoonId() {
        return cartoonId;
    }

    final public Long getCollectTime() {
        return collectTime;
    }

    final public String getCoverUrl() {
        return coverUrl;
    }

    final public Integer getFavoriteState() {
        return favoriteState;
    }

    final public Integer getHasNew() {
        return hasNew;
    }

    final public long getId() {
        return id;
    }

    final public Long getLastPlayTime() {
        return lastPlayTime;
    }

    final public Integer getLastedSeqNo() {
        return lastedSeqNo;
    }

    final public Integer getOpFlag() {
        return opFlag;
    }

    final public String getPlayInfo() {
        return playInfo;
    }

    final public Long getPlayTime() {
        return playTime;
    }

    final public String getPlayVid() {
        return playVid;
    }

    final public String getTitle() {
        return title;
    }

    final public String getType() {
        return type;
    }

    final public String getUpdateInfo() {
        return updateInfo;
    }

    final public Integer getValidState() {
        return validState;
    }

    final public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    final public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    final public void setFavoriteState(Integer favoriteState) {
        this.favoriteState = favoriteState;
    }

    final public void setHasNew(Integer hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * Called by CartoonCollectPOCursor.put after each write. Since id is part of equals and
     * hashCode, an instance kept in a HashSet or used as a HashMap key is no longer found once its
     * id changes.
     */
    final public void setId(long id) {
        this.id = id;
    }

    final public void setLastPlayTime(Long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    final public void setLastedSeqNo(Integer lastedSeqNo) {
        this.lastedSeqNo = lastedSeqNo;
    }

    final public void setOpFlag(Integer opFlag) {
        this.opFlag = opFlag;
    }

    final public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    final public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CartoonCollectPO) {
            CartoonCollectPO cartoon = (CartoonCollectPO) obj;
            // Compares the two primitives with == and the rest with Intrinsics.areEqual, which
            // counts two nulls as equal, so fields left null never throw.
            if (id == cartoon.id
                    && cartoonId == cartoon.cartoonId
                    && Intrinsics.areEqual(type, cartoon.type)
                    && Intrinsics.areEqual(title, cartoon.title)
                    && Intrinsics.areEqual(coverUrl, cartoon.coverUrl)
                    && Intrinsics.areEqual(lastedSeqNo, cartoon.lastedSeqNo)
                    && Intrinsics.areEqual(updateInfo, cartoon.updateInfo)
                    && Intrinsics.areEqual(playInfo, cartoon.playInfo)
                    && Intrinsics.areEqual(playVid, cartoon.playVid)
                    && Intrinsics.areEqual(playTime, cartoon.playTime)
                    && Intrinsics.areEqual(hasNew, cartoon.hasNew)
                    && Intrinsics.areEqual(favoriteState, cartoon.favoriteState)
                    && Intrinsics.areEqual(validState, cartoon.validState)
                    && Intrinsics.areEqual(lastPlayTime, cartoon.lastPlayTime)
                    && Intrinsics.areEqual(collectTime, cartoon.collectTime)
                    && Intrinsics.areEqual(opFlag, cartoon.opFlag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones, so id 4294967296 and id 1 both
        // start at 1; equals still tells them apart.
        int result = Long.hashCode(id);
        result = result * 31 + Long.hashCode(cartoonId);
        // Each step multiplies by 31 and adds the next field's hash, or 0 for null. With sixteen
        // terms the int product wraps around, which changes only the number, not its agreement
        // with equals.
        result = result * 31 + (type != null ? type.hashCode() : 0);
        result = result * 31 + (title != null ? title.hashCode() : 0);
        result = result * 31 + (coverUrl != null ? coverUrl.hashCode() : 0);
        result = result * 31 + (lastedSeqNo != null ? lastedSeqNo.hashCode() : 0);
        result = result * 31 + (updateInfo != null ? updateInfo.hashCode() : 0);
        result = result * 31 + (playInfo != null ? playInfo.hashCode() : 0);
        result = result * 31 + (playVid != null ? playVid.hashCode() : 0);
        result = result * 31 + (playTime != null ? playTime.hashCode() : 0);
        result = result * 31 + (hasNew != null ? hasNew.hashCode() : 0);
        result = result * 31 + (favoriteState != null ? favoriteState.hashCode() : 0);
        result = result * 31 + (validState != null ? validState.hashCode() : 0);
        result = result * 31 + (lastPlayTime != null ? lastPlayTime.hashCode() : 0);
        result = result * 31 + (collectTime != null ? collectTime.hashCode() : 0);
        result = result * 31 + (opFlag != null ? opFlag.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in constructor order, with null fields shown as the word null.
        return "CartoonCollectPO(id=" + id + ", cartoonId=" + cartoonId + ", type=" + type + ", title=" + title + ", coverUrl=" + coverUrl + ", lastedSeqNo=" + lastedSeqNo + ", updateInfo=" + updateInfo + ", playInfo=" + playInfo + ", playVid=" + playVid + ", playTime=" + playTime + ", hasNew=" + hasNew + ", favoriteState=" + favoriteState + ", validState=" + validState + ", lastPlayTime=" + lastPlayTime + ", collectTime=" + collectTime + ", opFlag=" + opFlag + ")";
    }
}
