/*
 * Plain stored object for a tag search history entry, holding an optional id, tag id and add time.
 * The id and add time can change after construction, but the tag id cannot. equals, hashCode and
 * toString cover all three fields and treat null as an ordinary value.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class TagSearchHistoryPO {
    /**
     * Boxed, so it may be null; the cursor sends a null id as 0.
     */
    private Long id;
    private String tag_id;
    private Long add_time;

    public TagSearchHistoryPO(Long id, String tag_id, Long add_time) {
        this.id = id;
        this.tag_id = tag_id;
        this.add_time = add_time;
    }

    public final Long getAddTime() {
        return add_time;
    }

    public final Long getId() {
        return id;
    }

    public final String getTagId() {
        return tag_id;
    }

    public final void setAddTime(Long add_time) {
        this.add_time = add_time;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof TagSearchHistoryPO) {
                TagSearchHistoryPO other = (TagSearchHistoryPO)o;
                // Intrinsics.areEqual compares null-safely, so two null fields count as equal.
                if(Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.tag_id, other.tag_id) && Intrinsics.areEqual(this.add_time, other.add_time)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Long boxed = this.id;
        int addTimeHash = 0;
        int idHash;
        if(boxed != null) {
            idHash = boxed.hashCode();
        } else {
            idHash = 0;
        }

        // Standard 31-multiplier combination in which a null field adds 0; for id null, tag_id
        // null and add_time 5 the result is (0*31 + 0)*31 + 5 = 5.
        idHash *= 31;
        String tagId = this.tag_id;
        int hash;
        if(tagId != null) {
            hash = tagId.hashCode();
        } else {
            hash = 0;
        }

        hash = (idHash + hash) * 31;
        boxed = this.add_time;
        if(boxed != null) {
            addTimeHash = boxed.hashCode();
        }

        return hash + addTimeHash;
    }

    @Override
    public String toString() {
        return "TagSearchHistoryPO(id=" + this.id + ", tag_id=" + this.tag_id + ", add_time=" + this.add_time + ")";
    }
}
