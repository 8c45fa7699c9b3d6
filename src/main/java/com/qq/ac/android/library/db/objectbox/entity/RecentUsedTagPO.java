/*
 * Holds one recently used tag record for ObjectBox: a nullable Long id, a tag id string and a
 * nullable add time. Only id and add_time have setters, so tag_id is fixed at construction.
 * equals, hashCode and toString cover all three fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.annotation.Entity;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class RecentUsedTagPO {
    private Long id;

    private String tag_id;

    private Long add_time;

    public RecentUsedTagPO(Long id, String tag_id, Long add_time) {
        this.id = id;
        this.tag_id = tag_id;
        this.add_time = add_time;
    }

    public final Long getAddTime() {
        return this.add_time;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getTagId() {
        return this.tag_id;
    }

    public final void setAddTime(Long addTime) {
        this.add_time = addTime;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RecentUsedTagPO) {
                RecentUsedTagPO recentUsedTagPO = (RecentUsedTagPO)other;
                // Intrinsics.areEqual accepts nulls on either side, so two records with null ids
                // and equal other fields compare equal.
                if (Intrinsics.areEqual(this.id, recentUsedTagPO.id) && Intrinsics.areEqual(this.tag_id, recentUsedTagPO.tag_id) && Intrinsics.areEqual(this.add_time, recentUsedTagPO.add_time))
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
        // Null fields contribute 0; with id 1L and both other fields null, the result is
        // (1*31+0)*31+0 = 961.
        int j = ((value != null) ? value.hashCode() : 0) * 31;
        String str = this.tag_id;
        j = (j + ((str != null) ? str.hashCode() : 0)) * 31;
        value = this.add_time;
        if (value != null)
            i = value.hashCode();
        return j + i;
    }

    @Override
    public String toString() {
        return "RecentUsedTagPO(id=" + this.id + ", tag_id=" + this.tag_id + ", add_time=" + this.add_time + ")";
    }
}
