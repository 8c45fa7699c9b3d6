/*
 * ObjectBox entity that keeps one cached string value under an h5key and a domain, with an
 * optional integer type. The store assigns the id, and H5CachePOCursor writes it back through
 * setId when the object is put. Value and type may be changed later, while h5key and domain are
 * fixed once constructed. equals, hashCode and toString cover all five fields, so two objects are
 * equal only if their ids match too.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class H5CachePO {

    /**
     * Zero until the first put; afterwards it holds the id the store returned.
     */
    private long id;

    private String h5key;

    private String domain;

    private String value;

    private Integer type;

    /**
     * Throws if h5key is null. Domain, value and type may be null, and the cursor then stores them
     * as absent.
     */
    public H5CachePO(long id, String h5key, String domain, String value, Integer type) {
        Intrinsics.checkNotNullParameter(h5key, "h5key");
        this.id = id;
        this.h5key = h5key;
        this.domain = domain;
        this.value = value;
        this.type = type;
    }

    public final String getDomain() {
        return this.domain;
    }

    public final String getH5key() {
        return this.h5key;
    }

    public final long getId() {
        return this.id;
    }

    public final Integer getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so null fields compare without throwing.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof H5CachePO) {
                H5CachePO h5CachePO = (H5CachePO) obj;
                if (this.id == h5CachePO.id && Intrinsics.areEqual(this.h5key, h5CachePO.h5key) && Intrinsics.areEqual(this.domain, h5CachePO.domain) && Intrinsics.areEqual(this.value, h5CachePO.value) && Intrinsics.areEqual(this.type, h5CachePO.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Example with id 1, h5key "a" and the rest null: 1*31=31, then (31+97)*31=3968,
     * 3968*31=123008 and 123008*31=3813248. The null type adds 0, giving 3813248.
     */
    @Override
    public int hashCode() {
        int hashId = Long.hashCode(this.id) * 31;
        String h5key = this.h5key;
        int hashH5key = (hashId + (h5key != null ? h5key.hashCode() : 0)) * 31;
        String domain = this.domain;
        int hashDomain = (hashH5key + (domain != null ? domain.hashCode() : 0)) * 31;
        String value = this.value;
        int hashValue = (hashDomain + (value != null ? value.hashCode() : 0)) * 31;
        Integer type = this.type;
        return hashValue + (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "H5CachePO(id=" + this.id + ", h5key=" + this.h5key + ", domain=" + this.domain + ", value=" + this.value + ", type=" + this.type + ")";
    }
}
