/*
 * Models a reply with one UserComicInfo payload: read_no, coll_state, sub_offset, user_grade,
 * chapter_id and an optional ReceiveReadTicket. getReadNo and isFavorite read straight from that
 * payload.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户本地阅读数据接口
 */
public class UserComicInfoResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public static class UserComicInfo implements Serializable {

        @SerializedName("read_no")
        public int readNo;

        @SerializedName("coll_state")
        public int collState;

        @SerializedName("sub_offset")
        public int subOffset;

        @SerializedName("user_grade")
        public int userGrade;

        @SerializedName("chapter_id")
        public String chapterId;

        @SerializedName("receive_read_ticket")
        public ReceiveReadTicket receiveReadTicket;
    }

    /**
     * Gift details nested in the payload. The int ids and num stay 0 when their keys are absent.
     */
    public static class ReceiveReadTicket implements Serializable {
        @SerializedName("gift_type")
        public int giftType; // 礼物类型

        @SerializedName("special_gift_id")
        public int specialGiftId;

        @SerializedName("friends_gift_give_id")
        public int friendsGiftGiveId;

        @SerializedName("comic_id")
        public String comicId; // 漫画id

        public int num; // 赠送礼物个数
    }

    private UserComicInfo data;

    public UserComicInfo getData() {
        return data;
    }

    /**
     * Requires a payload: when data is null, this throws NullPointerException.
     */
    public int getReadNo() {
        return data.readNo;
    }

    /**
     * Counts as a favorite only when coll_state is exactly 2, and any other value reads as false.
     * It also requires a non-null payload.
     */
    public boolean isFavorite() {
        return data.collState == 2;
    }
}
