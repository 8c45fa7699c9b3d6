/*
 * Gson fills these public fields from the login reply, using the @SerializedName key where one is
 * given. The level field has no annotation, so its JSON key is the field name itself. Keys missing
 * from the reply leave numbers at 0 and strings null. Because the class is Serializable, an
 * account can be passed as a Serializable extra.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录接口返回的账号信息（扁平结构），各登录方式的账号类继承它
 */
public class BaseAccount implements Serializable {
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("qq_head")
    public String qqHead;
    @SerializedName("is_first_recharge")
    public int isFirstRecharge;
    public int level;
    @SerializedName("recharge_desc")
    public String rechargeDesc;
    @SerializedName("user_type")
    public int userType;
    @SerializedName("user_vip_state")
    public int userVipState;
    @SerializedName("v_topic_right_state")
    public int vTopicRightState;
    @SerializedName("vip_expired_time")
    public long vipExpiredTime;
    @SerializedName("coin_amt")
    public int coinAmt;
    @SerializedName("db_amt")
    public int dbAmt;
    @SerializedName("month_ticket")
    public int monthTicket;
    @SerializedName("month_ticket_piece")
    public int monthTicketPiece;
    @SerializedName("read_point_amt")
    public int readPointAmt;
    @SerializedName("read_ticket")
    public int readTicket;
    @SerializedName("yd_count_last_month")
    public int ydCountLastMonth;
}
