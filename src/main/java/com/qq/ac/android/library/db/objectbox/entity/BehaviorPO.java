/*
 * Holds one BehaviorPO row for ObjectBox with six fields, which BehaviorPOCursor reads through the
 * getters and updates through setId. equals, hashCode and toString cover every field, id included.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

/**
 * ClassName：BehaviorPO <br>
 * Description：用户行为
 */
@Entity
final public class BehaviorPO {
    private String extend;

    private long id;

    private Integer type;
    private String uId;
    private String unionId;
    private Long updateTime;

    /**
     * Sets all six fields; type, unionId and updateTime have no setter, so they can only be given
     * here.
     */
    public BehaviorPO(long id, String uId, String unionId, Integer type, String extend, Long updateTime) {
        this.id = id;
        this.uId = uId;
        this.unionId = unionId;
        this.type = type;
        this.extend = extend;
        this.updateTime = updateTime;
    }

    final public String getExtend() {
        return extend;
    }

    final public long getId() {
        return id;
    }

    final public Integer getType() {
        return type;
    }

    final public String getUId() {
        return uId;
    }

    final public String getUnionId() {
        return unionId;
    }

    final public Long getUpdateTime() {
        return updateTime;
    }

    final public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * BehaviorPOCursor.put calls this to write back the id the store returned, which changes
     * equals and hashCode of an instance already placed in a hash set.
     */
    final public void setId(long id) {
        this.id = id;
    }

    final public void setUId(String uId) {
        this.uId = uId;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BehaviorPO) {
            BehaviorPO behaviorPO = (BehaviorPO) obj;
            // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so null
            // fields compare without a NullPointerException.
            if (id == behaviorPO.id
                    && Intrinsics.areEqual(uId, behaviorPO.uId)
                    && Intrinsics.areEqual(unionId, behaviorPO.unionId)
                    && Intrinsics.areEqual(type, behaviorPO.type)
                    && Intrinsics.areEqual(extend, behaviorPO.extend)
                    && Intrinsics.areEqual(updateTime, behaviorPO.updateTime)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0; for example, id 1 with every other field null steps through 1,
        // 31, 961, 29791 and 923521 to 31^5 = 28629151.
        int result = Long.hashCode(id);
        result = result * 31 + (uId != null ? uId.hashCode() : 0);
        result = result * 31 + (unionId != null ? unionId.hashCode() : 0);
        result = result * 31 + (type != null ? type.hashCode() : 0);
        result = result * 31 + (extend != null ? extend.hashCode() : 0);
        result = result * 31 + (updateTime != null ? updateTime.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BehaviorPO(id=" + id + ", uId=" + uId + ", unionId=" + unionId + ", type=" + type + ", extend=" + extend + ", updateTime=" + updateTime + ")";
    }
}
