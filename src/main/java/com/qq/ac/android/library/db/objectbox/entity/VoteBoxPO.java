/*
 * Holds one vote draft as an ObjectBox entity: an id plus vote text, items, type and time limit,
 * all but the id nullable. VoteBoxPOCursor reads the getters when storing and writes the assigned
 * id back through setId, while VoteBoxPO_ describes these same fields to the store. Equality and
 * hashing cover all five fields, so two objects with different ids are never equal.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.annotation.Entity;

import kotlin.jvm.internal.Intrinsics;

@Entity
public final class VoteBoxPO {
    /**
     * Store id, which VoteBoxPOCursor.put replaces with the id the store returns, so after a put
     * it identifies the stored row.
     */
    private long id;
    private String voteContent;
    private String voteItems;
    private Integer voteType;
    private Integer voteTimeLimit;

    public VoteBoxPO(long id, String voteContent, String voteItems, Integer voteType, Integer voteTimeLimit) {
        this.id = id;
        this.voteContent = voteContent;
        this.voteItems = voteItems;
        this.voteType = voteType;
        this.voteTimeLimit = voteTimeLimit;
    }

    public final long getId() {
        return this.id;
    }

    public final String getVoteContent() {
        return this.voteContent;
    }

    public final String getVoteItems() {
        return this.voteItems;
    }

    public final Integer getVoteTimeLimit() {
        return this.voteTimeLimit;
    }

    public final Integer getVoteType() {
        return this.voteType;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setVoteContent(String voteContent) {
        this.voteContent = voteContent;
    }

    public final void setVoteItems(String voteItems) {
        this.voteItems = voteItems;
    }

    public final void setVoteTimeLimit(Integer voteTimeLimit) {
        this.voteTimeLimit = voteTimeLimit;
    }

    public final void setVoteType(Integer voteType) {
        this.voteType = voteType;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; otherwise every field must match, and
        // Intrinsics.areEqual treats two nulls as equal.
        if (this != obj) {
            if (obj instanceof VoteBoxPO) {
                VoteBoxPO voteBoxPO = (VoteBoxPO) obj;
                if (this.id == voteBoxPO.id && Intrinsics.areEqual(this.voteContent, voteBoxPO.voteContent) && Intrinsics.areEqual(this.voteItems, voteBoxPO.voteItems) && Intrinsics.areEqual(this.voteType, voteBoxPO.voteType) && Intrinsics.areEqual(this.voteTimeLimit, voteBoxPO.voteTimeLimit)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as (result + hash) * 31, and a null field adds 0. For example,
        // id 1 with every other field null gives 31, then 961, 29791 and 923521, and returns
        // 923521.
        int result = Long.hashCode(this.id) * 31;
        String content = this.voteContent;
        result = (result + (content != null ? content.hashCode() : 0)) * 31;
        String items = this.voteItems;
        result = (result + (items != null ? items.hashCode() : 0)) * 31;
        Integer type = this.voteType;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        Integer timeLimit = this.voteTimeLimit;
        return result + (timeLimit != null ? timeLimit.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "VoteBoxPO(id=" + this.id + ", voteContent=" + this.voteContent + ", voteItems=" + this.voteItems + ", voteType=" + this.voteType + ", voteTimeLimit=" + this.voteTimeLimit + ')';
    }
}
