package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 福利各页签是否有新福利，2 为有
 */
public class GiftNoticeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public GiftNotice data;

    public static class GiftNotice implements Serializable {
        @SerializedName("daily_notice")
        public int dailyNotice;
        @SerializedName("special_notice")
        public int specialNotice;
        @SerializedName("friends_notice")
        public int friendsNotice;
    }
}
