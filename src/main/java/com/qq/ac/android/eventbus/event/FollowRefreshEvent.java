/*
 * Event carrying three nullable values, a follow flag, a uin and a click button hash code,
 * compared and hashed field by field in declaration order.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class FollowRefreshEvent {
    public Boolean follow;
    public String uin;
    public Integer clickBtnHashCode;

    /**
     * All three arguments are boxed and unchecked, so any of them may be null.
     */
    public FollowRefreshEvent(Boolean follow, String uin, Integer clickBtnHashCode) {
        this.follow = follow;
        this.uin = uin;
        this.clickBtnHashCode = clickBtnHashCode;
    }

    public final Integer getClickBtnHashCode() {
        return clickBtnHashCode;
    }

    public final Boolean getFollow() {
        return follow;
    }

    public final String getUin() {
        return uin;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FollowRefreshEvent) {
                FollowRefreshEvent event = (FollowRefreshEvent) o;
                // Each field is compared with areEqual, which counts two nulls as equal and
                // otherwise calls equals on the first value.
                if (Intrinsics.areEqual(follow, event.follow) && Intrinsics.areEqual(uin, event.uin)
                        && Intrinsics.areEqual(clickBtnHashCode, event.clickBtnHashCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Boolean follow = this.follow;
        // Example: follow TRUE (hash 1231), uin and clickBtnHashCode null gives (1231*31 + 0)*31 +
        // 0 = 1182991; all three null gives 0.
        int result = (follow != null ? follow.hashCode() : 0) * 31;
        String uin = this.uin;
        result = (result + (uin != null ? uin.hashCode() : 0)) * 31;
        Integer clickBtnHashCode = this.clickBtnHashCode;
        return result + (clickBtnHashCode != null ? clickBtnHashCode.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FollowRefreshEvent(follow=" + follow + ", uin=" + uin + ", clickBtnHashCode=" + clickBtnHashCode + ")";
    }
}
