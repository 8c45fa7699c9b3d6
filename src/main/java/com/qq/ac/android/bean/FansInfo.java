/*
 * A Gson-mapped profile of one user in a fan list. It holds the nickname, avatar, avatar frame,
 * levels, latest topic text and two membership flags.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 粉丝列表里的一个用户
 */
public class FansInfo implements Serializable {
    @SerializedName("host_qq")
    public String hostQq;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("qq_head")
    public String qqHead;
    @SerializedName("avatar_box")
    public String avatarBox;
    @SerializedName("user_type")
    public int userType;
    public int grade;
    public int level;
    @SerializedName("topic_content")
    public String topicContent;
    @SerializedName("v_club_state")
    public int vClubState;
    @SerializedName("v_club_year_state")
    public int vClubYearState;

    /**
     * Only the value 2 counts as a member. A missing key reads as 0, and 0, 1 or any other value
     * gives false.
     */
    public boolean isVClub() {
        return vClubState == 2;
    }

    /**
     * Requires both flags to be 2. A year flag of 2 alongside a membership state of 1 still gives
     * false.
     */
    public boolean isYearVClub() {
        return vClubYearState == 2 && vClubState == 2;
    }
}
