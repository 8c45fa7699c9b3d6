/*
 * Holds one tag history entry for ObjectBox: a nullable Long id, a tag id string, a nullable add
 * time and a boolean action. tagId has no setter and is fixed at construction, while id, addTime
 * and action can be replaced. equals, hashCode and toString cover all four fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.annotation.Entity;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class TagHistoryPO {
    private Long id;

    private String tagId;

    private Long addTime;

    private boolean action;

    public TagHistoryPO(Long id, String tagId, Long addTime, boolean action) {
        this.id = id;
        this.tagId = tagId;
        this.addTime = addTime;
        this.action = action;
    }

    public final boolean getAction() {
        return this.action;
    }

    public final Long getAddTime() {
        return this.addTime;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final void setAction(boolean bool) {
        this.action = bool;
    }

    public final void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TagHistoryPO) {
                TagHistoryPO tagHistoryPO = (TagHistoryPO)other;
                // The nullable fields go through Intrinsics.areEqual, which treats two nulls as
                // equal; action compares with ==.
                if (Intrinsics.areEqual(this.id, tagHistoryPO.id) && Intrinsics.areEqual(this.tagId, tagHistoryPO.tagId) && Intrinsics.areEqual(this.addTime, tagHistoryPO.addTime) && this.action == tagHistoryPO.action)
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Long value = this.id;
        int i = 0;
        int j = ((value != null) ? value.hashCode() : 0) * 31;
        String str = this.tagId;
        j = (j + ((str != null) ? str.hashCode() : 0)) * 31;
        value = this.addTime;
        if (value != null)
            i = value.hashCode();
        i = (j + i) * 31;
        // Nulls hash to 0 and action adds 1 or 0 last, so with every nullable field null and
        // action true the result is ((0*31+0)*31+0)*31+1 = 1.
        return i + (this.action ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TagHistoryPO(id=" + this.id + ", tagId=" + this.tagId + ", addTime=" + this.addTime + ", action=" + this.action + ")";
    }
}
