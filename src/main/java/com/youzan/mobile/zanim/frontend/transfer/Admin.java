/*
 * Describes one admin as Gson fills it from JSON: each key named in @SerializedName fills the
 * matching field, while selected has no annotation and is read under its own field name. The
 * primary constructor requires a non-null nickName. The mask constructor lets callers omit any
 * subset of arguments by setting a bit for each default wanted, and the no-argument constructor
 * uses it with every bit set. equals, hashCode and toString all cover the same ten fields.
 */
package com.youzan.mobile.zanim.frontend.transfer;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Admin {
    @SerializedName("admin_id")
    public String adminId;

    @SerializedName("web_online")
    public boolean webOnline;

    @SerializedName("role_name")
    public String roleName;

    @SerializedName("transfer_in_num")
    public int transferInNum;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("busy")
    public boolean busy;

    @SerializedName("mobile_online")
    public boolean mobileOnline;

    @SerializedName("nick_name")
    public String nickName;
    /**
     * Has no JSON key annotation; toString prints it under the label isSelected.
     */
    public boolean selected;

    public Admin(String adminId, boolean webOnline, String roleName, int transferInNum, String avatar, String mobile, boolean busy, boolean mobileOnline, String nickName, boolean selected) {
        // Only nickName is checked, so the other strings may be null; a null nickName throws
        // before any field is assigned.
        Intrinsics.checkNotNullParameter(nickName, "nickName");
        this.adminId = adminId;
        this.webOnline = webOnline;
        this.roleName = roleName;
        this.transferInNum = transferInNum;
        this.avatar = avatar;
        this.mobile = mobile;
        this.busy = busy;
        this.mobileOnline = mobileOnline;
        this.nickName = nickName;
        this.selected = selected;
    }

    public Admin(String adminId, boolean webOnline, String roleName, int transferInNum, String avatar, String mobile, boolean busy, boolean mobileOnline, String nickName, boolean selected, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask, counted from 0 in parameter order, replaces argument n with its default.
        // The defaults are null for adminId, roleName, avatar and mobile, false for the booleans,
        // 0 for transferInNum and an empty string for nickName. For example, mask 256 keeps every
        // argument except nickName, which becomes the empty string and so passes the primary
        // constructor's null check. The marker argument is never read.
        this((mask & 1) != 0 ? null : adminId, (mask & 2) != 0 ? false : webOnline, (mask & 4) != 0 ? null : roleName, (mask & 8) != 0 ? 0 : transferInNum, (mask & 16) != 0 ? null : avatar, (mask & 32) != 0 ? null : mobile, (mask & 64) != 0 ? false : busy, (mask & 128) != 0 ? false : mobileOnline, (mask & 256) != 0 ? "" : nickName, (mask & 512) != 0 ? false : selected);
    }

    public Admin() {
        // 1023 sets all ten bits, so every value passed here is discarded, and nickName becomes
        // the empty string rather than the null written in this call.
        this(null, false, null, 0, null, null, false, false, null, false, 1023, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Admin)) {
            return false;
        }
        Admin admin = (Admin) obj;
        // Short-circuits at the first differing field, taken in declaration order.
        return Intrinsics.areEqual(this.adminId, admin.adminId) && this.webOnline == admin.webOnline && Intrinsics.areEqual(this.roleName, admin.roleName) && this.transferInNum == admin.transferInNum && Intrinsics.areEqual(this.avatar, admin.avatar) && Intrinsics.areEqual(this.mobile, admin.mobile) && this.busy == admin.busy && this.mobileOnline == admin.mobileOnline && Intrinsics.areEqual(this.nickName, admin.nickName) && this.selected == admin.selected;
    }

    @Override
    public int hashCode() {
        String adminId = this.adminId;
        // Each step adds one field, counting null or false as 0 and true as 1, then multiplies by
        // 31. For example, a null adminId and a true webOnline give (0*31 + 1)*31 = 31 after the
        // second step.
        int result = (adminId != null ? adminId.hashCode() : 0) * 31;
        result = (result + (this.webOnline ? 1 : 0)) * 31;
        String roleName = this.roleName;
        result = ((result + (roleName != null ? roleName.hashCode() : 0)) * 31 + this.transferInNum) * 31;
        String avatar = this.avatar;
        result = (result + (avatar != null ? avatar.hashCode() : 0)) * 31;
        String mobile = this.mobile;
        result = (result + (mobile != null ? mobile.hashCode() : 0)) * 31;
        result = (result + (this.busy ? 1 : 0)) * 31;
        result = (result + (this.mobileOnline ? 1 : 0)) * 31;
        String nickName = this.nickName;
        result = (result + (nickName != null ? nickName.hashCode() : 0)) * 31;
        return result + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Admin(adminId=" + this.adminId + ", webOnline=" + this.webOnline + ", roleName=" + this.roleName + ", transferInNum=" + this.transferInNum + ", avatar=" + this.avatar + ", mobile=" + this.mobile + ", busy=" + this.busy + ", mobileOnline=" + this.mobileOnline + ", nickName=" + this.nickName + ", isSelected=" + this.selected + ")";
    }
}
