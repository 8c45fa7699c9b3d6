/*
 * Holds business data about a user, read from JSON by Gson through the @SerializedName keys: VIP
 * state and expiry, experience and level, grade, club membership, recharge text, nickname and
 * avatar. Every field is a boxed type, so null means the key was absent rather than zero. One full
 * constructor assigns all fields. The masked constructor substitutes defaults for chosen
 * arguments, and the no-argument constructor uses it to start every field at its default, leaving
 * grade at -1 and all others null until deserialization fills them.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 业务相关的用户信息
 */
public final class UserBusinessInfo {
    @SerializedName("avatar_box")
    private String avatarBox; //头像框id
    @SerializedName("user_vip_state")
    private Integer userVipState; //报月、报季、包年
    @SerializedName("vip_expired_time")
    private Long vipExpiredTime; //到期时间
    private Long exp; //经验值
    @SerializedName("pre_exp")
    private Long preExp; //当前等级的经验值
    @SerializedName("next_exp")
    private Long nextExp; //下一等级的经验值
    private Integer level; //等级
    @SerializedName("user_type")
    private Integer userType; //是否被禁言
    @SerializedName("v_topic_right_state")
    private Integer vTopicRightState; //能否发布v话题
    @SerializedName("is_first_recharge")
    private Integer isFirstRecharge; //是否首次充值
    @SerializedName("recharge_desc")
    private String rechargeDesc; //充值文案
    /**
     * Stays -1, not null, when the object is built through the no-argument constructor and the key
     * is missing.
     */
    private Integer grade; //段位
    @SerializedName("grade_text")
    private String gradeText; //段位文案
    @SerializedName("v_club_state")
    private Integer vClubState; //是否为v俱乐部成员
    @SerializedName("v_club_year_state")
    private Integer vClubYearState; //是否为v俱乐部年费成员
    @SerializedName("nick_name")
    private String nickName; //昵称
    @SerializedName("qq_head")
    private String qqHead; //头像

    public final String getAvatarBox() {
        return avatarBox;
    }

    public final Long getExp() {
        return exp;
    }

    public final Integer getGrade() {
        return grade;
    }

    public final String getGradeText() {
        return gradeText;
    }

    public final Integer getLevel() {
        return level;
    }

    public final Long getNextExp() {
        return nextExp;
    }

    public final String getNickName() {
        return nickName;
    }

    public final Long getPreExp() {
        return preExp;
    }

    public final String getQqHead() {
        return qqHead;
    }

    public final String getRechargeDesc() {
        return rechargeDesc;
    }

    public final Integer getUserType() {
        return userType;
    }

    public final Integer getUserVipState() {
        return userVipState;
    }

    public final Integer getVClubState() {
        return vClubState;
    }

    public final Integer getVClubYearState() {
        return vClubYearState;
    }

    public final Integer getVTopicRightState() {
        return vTopicRightState;
    }

    public final Long getVipExpiredTime() {
        return vipExpiredTime;
    }

    /**
     * Despite its name, returns the Integer itself, not a boolean; null when the key was absent.
     */
    public final Integer isFirstRecharge() {
        return isFirstRecharge;
    }

    public final void setAvatarBox(String avatarBox) {
        this.avatarBox = avatarBox;
    }

    public final void setExp(Long exp) {
        this.exp = exp;
    }

    /**
     * Writes the isFirstRecharge field, even though the setter name drops the "is".
     */
    public final void setFirstRecharge(Integer isFirstRecharge) {
        this.isFirstRecharge = isFirstRecharge;
    }

    public final void setGrade(Integer grade) {
        this.grade = grade;
    }

    public final void setGradeText(String gradeText) {
        this.gradeText = gradeText;
    }

    public final void setLevel(Integer level) {
        this.level = level;
    }

    public final void setNextExp(Long nextExp) {
        this.nextExp = nextExp;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setPreExp(Long preExp) {
        this.preExp = preExp;
    }

    public final void setQqHead(String qqHead) {
        this.qqHead = qqHead;
    }

    public final void setRechargeDesc(String rechargeDesc) {
        this.rechargeDesc = rechargeDesc;
    }

    public final void setUserType(Integer userType) {
        this.userType = userType;
    }

    public final void setUserVipState(Integer userVipState) {
        this.userVipState = userVipState;
    }

    public final void setVClubState(Integer vClubState) {
        this.vClubState = vClubState;
    }

    public final void setVClubYearState(Integer vClubYearState) {
        this.vClubYearState = vClubYearState;
    }

    public final void setVTopicRightState(Integer vTopicRightState) {
        this.vTopicRightState = vTopicRightState;
    }

    public final void setVipExpiredTime(Long vipExpiredTime) {
        this.vipExpiredTime = vipExpiredTime;
    }

    /**
     * Assigns every argument as given, nulls included, with no checks.
     */
    public UserBusinessInfo(String avatarBox, Integer userVipState, Long vipExpiredTime, Long exp, Long preExp, Long nextExp, Integer level, Integer userType, Integer vTopicRightState, Integer isFirstRecharge, String rechargeDesc, Integer grade, String gradeText, Integer vClubState, Integer vClubYearState, String nickName, String qqHead) {
        this.avatarBox = avatarBox;
        this.userVipState = userVipState;
        this.vipExpiredTime = vipExpiredTime;
        this.exp = exp;
        this.preExp = preExp;
        this.nextExp = nextExp;
        this.level = level;
        this.userType = userType;
        this.vTopicRightState = vTopicRightState;
        this.isFirstRecharge = isFirstRecharge;
        this.rechargeDesc = rechargeDesc;
        this.grade = grade;
        this.gradeText = gradeText;
        this.vClubState = vClubState;
        this.vClubYearState = vClubYearState;
        this.nickName = nickName;
        this.qqHead = qqHead;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public UserBusinessInfo(String avatarBox, Integer userVipState, Long vipExpiredTime, Long exp, Long preExp, Long nextExp, Integer level, Integer userType, Integer vTopicRightState, Integer isFirstRecharge, String rechargeDesc, Integer grade, String gradeText, Integer vClubState, Integer vClubYearState, String nickName, String qqHead, int mask, DefaultConstructorMarker marker) {
        // Bit k (value 2^k) controls the (k+1)th parameter in declaration order, from 1 for
        // avatarBox up to 65536 for qqHead. Every default is null except grade, bit 2048, which
        // becomes -1. Example: a mask of 2049 nulls avatarBox and sets grade to -1, keeping the
        // other arguments. The marker argument is never read.
        this((mask & 1) != 0 ? null : avatarBox, (mask & 2) != 0 ? null : userVipState, (mask & 4) != 0 ? null : vipExpiredTime, (mask & 8) != 0 ? null : exp, (mask & 16) != 0 ? null : preExp, (mask & 32) != 0 ? null : nextExp, (mask & 64) != 0 ? null : level, (mask & 128) != 0 ? null : userType, (mask & 256) != 0 ? null : vTopicRightState, (mask & 512) != 0 ? null : isFirstRecharge, (mask & 1024) != 0 ? null : rechargeDesc, (mask & 2048) != 0 ? Integer.valueOf(-1) : grade, (mask & 4096) != 0 ? null : gradeText, (mask & 8192) != 0 ? null : vClubState, (mask & 16384) != 0 ? null : vClubYearState, (mask & 32768) != 0 ? null : nickName, (mask & 65536) != 0 ? null : qqHead);
    }

    public UserBusinessInfo() {
        // 131071 is 2^17 - 1, which sets all 17 bits, so every argument is replaced by its
        // default: grade becomes -1 and the rest stay null.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 131071, null);
    }
}
