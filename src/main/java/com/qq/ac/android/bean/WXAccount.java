/*
 * Account record that adds access_token, faked_uin and openid to the fields it inherits from
 * BaseAccount, and converts itself into the three-part BaseAccountNew model.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXAccount extends BaseAccount implements Serializable{
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("faked_uin")
    public String fakedUin;
    public String openid;

    /**
     * Builds fresh UserBasicInfo, UserBusinessInfo and UserAccountInfo objects on every call.
     * Token, ids, nick name and head go to the basic part; level, recharge and user-type fields go
     * to the business part; amounts and tickets go to the account part. userVipState and
     * vipExpiredTime are copied into both the business and account parts, so either one shows the
     * values current at conversion time.
     */
    public BaseAccountNew toBaseAccountNew() {
        UserBasicInfo userBasicInfo = new UserBasicInfo();
        userBasicInfo.setAccessToken(accessToken);
        userBasicInfo.setFakedUin(fakedUin);
        userBasicInfo.setNickName(nickName);
        userBasicInfo.setOpenid(openid);
        userBasicInfo.setQqHead(qqHead);

        BaseAccountNew baseAccountNew = new BaseAccountNew();
        baseAccountNew.setBasicInfo(userBasicInfo);


        UserBusinessInfo businessInfo = new UserBusinessInfo();

        businessInfo.setFirstRecharge(isFirstRecharge);
        businessInfo.setLevel(level);
        businessInfo.setRechargeDesc(rechargeDesc);
        businessInfo.setUserType(userType);
        businessInfo.setUserVipState(userVipState);
        businessInfo.setVTopicRightState(vTopicRightState);
        businessInfo.setVipExpiredTime(vipExpiredTime);
        baseAccountNew.setBusinessInfo(businessInfo);

        UserAccountInfo accountInfo = new UserAccountInfo();
        accountInfo.setCoinAmt(coinAmt);
        accountInfo.setDbAmt(dbAmt);
        accountInfo.setMonthTicket(monthTicket);
        accountInfo.setMonthTicketPiece(monthTicketPiece);
        accountInfo.setReadPointAmt(readPointAmt);
        accountInfo.setReadTicket(readTicket);
        accountInfo.setUserVipState(userVipState);
        accountInfo.setVipExpiredTime(vipExpiredTime);
        accountInfo.setYdCountLastMonth(ydCountLastMonth);
        baseAccountNew.setAccountInfo(accountInfo);
        return baseAccountNew;
    }
}
