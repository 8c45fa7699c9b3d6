/*
 * Holds one gift as parsed from JSON, with its type, expiry and validity, giving counts, usage
 * state and the related comic and sender details. isLimitGift derives the limited-gift status from
 * the description alone, not from any dedicated flag.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 礼物的bean
 */
public class Gift extends Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("gift_type")
    public int giftType;

    @SerializedName("expire_time")
    public String expireTime;

    @SerializedName("valid_day")
    public String validDay;

    @SerializedName("short_desc")
    public String shortDesc;

    @SerializedName("ticket_give_num")
    public int ticketGiveNum;

    @SerializedName("special_gift_id")
    public int specialGiftId;

    @SerializedName("friends_gift_give_id")
    public int friendsGiftGiveId;

    @SerializedName("wait_state")
    public int waitState;

    @SerializedName("qq_head")
    public String qqHead;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("comic_id")
    public String comicId;

    @SerializedName("cover_url")
    public String coverUrl;

    /*
     * 礼物名称
     */
    public String title;

    public String description;

    /*
     * 状态（是否使用或者已经送出）
     */
    public int state;

    public int num;

    /**
     * True whenever description has any text. A null or empty description means a regular gift,
     * whatever giftType or expireTime hold.
     */
    public boolean isLimitGift() {
        return !TextUtils.isEmpty(description);
    }

}
