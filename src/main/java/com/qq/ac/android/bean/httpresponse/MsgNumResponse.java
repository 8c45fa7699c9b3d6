package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

/**
 * Unread notices of the user: a count, or only a dot (red_point 2) for notices without a count.
 */
public class MsgNumResponse extends ApiResponse {
    public MsgNum data;

    public static class MsgNum {
        @SerializedName("unread_count")
        public int unreadCount;
        @SerializedName("red_point")
        public int redPoint;
    }
}
