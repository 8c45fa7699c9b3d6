/*
 * Carries a user's changed nickname, brief, and original and thumbnail avatar URLs as an event
 * value; any field may be null, as when only the avatar changed. Equality, hashing and toString
 * cover all four fields.
 */
package com.qq.ac.android.user;

import kotlin.jvm.internal.Intrinsics;

/**
 * 修改用户头像/昵称等信息事件
 */
public final class UpdateProfileSuccessEvent {

    public String nickName;

    public String brief;

    public String originHeaderUrl;

    public String thumbHeaderUrl;

    public final String getNickName() {
        return nickName;
    }

    public final String getBrief() {
        return brief;
    }

    public final String getOriginHeaderUrl() {
        return originHeaderUrl;
    }

    public final String getThumbHeaderUrl() {
        return thumbHeaderUrl;
    }

    public UpdateProfileSuccessEvent(String nickName, String brief, String originHeaderUrl, String thumbHeaderUrl) {
        this.nickName = nickName;
        this.brief = brief;
        this.originHeaderUrl = originHeaderUrl;
        this.thumbHeaderUrl = thumbHeaderUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof UpdateProfileSuccessEvent) {
            UpdateProfileSuccessEvent event = (UpdateProfileSuccessEvent) other;
            // All four fields must match, with Intrinsics.areEqual treating two nulls as equal.
            if (Intrinsics.areEqual(this.nickName, event.nickName) && Intrinsics.areEqual(this.brief, event.brief) && Intrinsics.areEqual(this.originHeaderUrl, event.originHeaderUrl) && Intrinsics.areEqual(this.thumbHeaderUrl, event.thumbHeaderUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes h(nickName)*31^3 + h(brief)*31^2 + h(originHeaderUrl)*31 + h(thumbHeaderUrl),
        // with null counting as 0. For example, nickName hashing to 1 with the rest null gives
        // 29791, and all nulls give 0.
        int result = this.nickName != null ? this.nickName.hashCode() : 0;
        result = (result * 31 + (this.brief != null ? this.brief.hashCode() : 0)) * 31;
        result = (result + (this.originHeaderUrl != null ? this.originHeaderUrl.hashCode() : 0)) * 31;
        result += this.thumbHeaderUrl != null ? this.thumbHeaderUrl.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "UpdateProfileSuccessEvent(nickName=" + this.nickName + ", brief=" + this.brief + ", originHeaderUrl=" + this.originHeaderUrl + ", thumbHeaderUrl=" + this.thumbHeaderUrl + ")";
    }
}
