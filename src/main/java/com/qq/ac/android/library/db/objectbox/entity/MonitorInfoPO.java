/*
 * Holds one stored record: a primitive id plus a type, error code, image URL and creation time,
 * each of which may be null. MonitorInfoPOCursor.put reads the record through the getters and
 * writes the assigned id back through setId. Only id can change after construction. equals,
 * hashCode and toString cover all five fields in the same order.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class MonitorInfoPO {
    private Long createTime;
    private Integer errorCode;
    /**
     * Holds whatever the constructor got until setId replaces it, as MonitorInfoPOCursor.put does
     * after each write.
     */
    private long id;
    private String imgUrl;
    private Integer type;

    public MonitorInfoPO(long id, Integer type, Integer errorCode, String imgUrl, Long createTime) {
        this.id = id;
        this.type = type;
        this.errorCode = errorCode;
        this.imgUrl = imgUrl;
        this.createTime = createTime;
    }

    public final Long getCreateTime() {
        return this.createTime;
    }

    public final Integer getErrorCode() {
        return this.errorCode;
    }

    public final long getId() {
        return this.id;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setId(long id) {
        this.id = id;
    }

    /**
     * Identity returns true at once. Otherwise the other object must be a MonitorInfoPO whose id
     * matches by ==, and whose other fields match through Intrinsics.areEqual, which treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MonitorInfoPO) {
                MonitorInfoPO monitorInfoPO = (MonitorInfoPO) obj;
                if (this.id == monitorInfoPO.id && Intrinsics.areEqual(this.type, monitorInfoPO.type) && Intrinsics.areEqual(this.errorCode, monitorInfoPO.errorCode) && Intrinsics.areEqual(this.imgUrl, monitorInfoPO.imgUrl) && Intrinsics.areEqual(this.createTime, monitorInfoPO.createTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in equals order with multiplier 31, and a null adds 0. For example, id 1
     * with every other field null gives 31, then 961, 29791 and finally 923521.
     */
    @Override
    public int hashCode() {
        int hashCode = Long.hashCode(this.id) * 31;
        Integer type = this.type;
        int i2 = 0;
        int hashCode2 = (hashCode + (type != null ? type.hashCode() : 0)) * 31;
        Integer errorCode = this.errorCode;
        int hashCode3 = (hashCode2 + (errorCode != null ? errorCode.hashCode() : 0)) * 31;
        String imgUrl = this.imgUrl;
        int hashCode4 = (hashCode3 + (imgUrl != null ? imgUrl.hashCode() : 0)) * 31;
        Long createTime = this.createTime;
        if (createTime != null) {
            i2 = createTime.hashCode();
        }
        return hashCode4 + i2;
    }

    @Override
    public String toString() {
        return "MonitorInfoPO(id=" + this.id + ", type=" + this.type + ", errorCode=" + this.errorCode + ", imgUrl=" + this.imgUrl + ", createTime=" + this.createTime + ")";
    }
}
