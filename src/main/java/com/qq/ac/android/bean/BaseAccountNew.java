/*
 * Holds a user's basic, account and business info parts behind getters and setters, with a
 * completeness check and a reset.
 */
package com.qq.ac.android.bean;

public final class BaseAccountNew {
    private UserBasicInfo basicInfo;
    private UserAccountInfo accountInfo;
    private UserBusinessInfo businessInfo;

    public final UserAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public final UserBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public final UserBusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public final void setAccountInfo(UserAccountInfo userAccountInfo) {
        this.accountInfo = userAccountInfo;
    }

    public final void setBasicInfo(UserBasicInfo userBasicInfo) {
        this.basicInfo = userBasicInfo;
    }

    public final void setBusinessInfo(UserBusinessInfo userBusinessInfo) {
        this.businessInfo = userBusinessInfo;
    }


    /**
     * Passes when basic and business info are both set; accountInfo is not checked, so a null
     * account part still yields true.
     */
    public final boolean check() {
        return (this.basicInfo != null && this.businessInfo != null);
    }

    /**
     * Nulls all three parts, after which check returns false until basic and business info are set
     * again.
     */
    public final void clear() {
        this.basicInfo = null;
        this.accountInfo = null;
        this.businessInfo = null;
    }
}
