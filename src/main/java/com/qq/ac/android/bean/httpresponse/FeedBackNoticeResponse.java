/*
 * Response telling whether there is unread feedback, through the has_unread value inside a
 * FeedInfo payload.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

public final class FeedBackNoticeResponse extends ApiResponse {
    private FeedInfo data;

    public static final class FeedInfo {
        @SerializedName("has_unread")
        private Integer hasUnread = 0;

        public final Integer getHasUnread() {
            return this.hasUnread;
        }

        public final void setHasUnread(Integer hasUnread) {
            this.hasUnread = hasUnread;
        }
    }

    public final FeedInfo getData() {
        return this.data;
    }

    public final void setData(FeedInfo feedInfo) {
        this.data = feedInfo;
    }
}
