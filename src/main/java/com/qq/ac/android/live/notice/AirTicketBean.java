/*
 * Holds one notice record as parsed by Gson, with each field's JSON key given by its
 * SerializedName annotation. The outer bean groups the user, the notice content and the anchor,
 * plus a raw user_action string that has no getter. Every class here implements value equality
 * over all of its fields, with hash codes built by multiply-by-31 chaining and toString output
 * listing every field.
 */
package com.qq.ac.android.live.notice;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class AirTicketBean {

    @SerializedName("user_info")
    public UserInfo userInfo;

    @SerializedName("notice_info")
    public NoticeInfo noticeInfo;

    @SerializedName("anchor_info")
    public AnchorInfo anchorInfo;

    /**
     * Kept as a plain string with no getter; it takes part only in equality, hashing and toString.
     */
    @SerializedName("user_action")
    public String userAction;

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public final AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AirTicketBean)) return false;
        AirTicketBean that = (AirTicketBean) o;
        // Objects.equals treats two null fields as equal, so beans missing the same sections still
        // compare equal.
        return Objects.equals(userInfo, that.userInfo) &&
                Objects.equals(noticeInfo, that.noticeInfo) &&
                Objects.equals(anchorInfo, that.anchorInfo) &&
                Objects.equals(userAction, that.userAction);
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0; each step multiplies the running value by 31 before adding the
        // next field's hash, so field order matters.
        int result = userInfo != null ? userInfo.hashCode() : 0;
        result = 31 * result + (noticeInfo != null ? noticeInfo.hashCode() : 0);
        result = 31 * result + (anchorInfo != null ? anchorInfo.hashCode() : 0);
        result = 31 * result + (userAction != null ? userAction.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AirTicketBean(userInfo=" + userInfo + ", noticeInfo=" + noticeInfo + ", anchorInfo=" + anchorInfo + ", userAction=" + userAction + ")";
    }

    /**
     * Content of the notice; notice_id is the key that AirTicketServiceImpl.tryAddNotice uses to
     * reject duplicates.
     */
    public static final class NoticeInfo {
        @SerializedName("image_url")
        public String imageUrl;

        /**
         * Kept as an unparsed JSON object, so its structure is left to whoever handles the jump;
         * equality compares the JSON content.
         */
        @SerializedName("jump_action")
        public JsonObject action;

        @SerializedName("button_text")
        public String buttonText;

        @SerializedName("notice_text")
        public String noticeContent;

        @SerializedName("notice_id")
        public String noticeId;

        /**
         * Boxed so a missing room_id stays null instead of becoming 0.
         */
        @SerializedName("room_id")
        public Long roomId;

        public final String getImageUrl() {
            return imageUrl;
        }

        public final JsonObject getAction() {
            return action;
        }

        public final String getButtonText() {
            return buttonText;
        }

        public final String getNoticeContent() {
            return noticeContent;
        }

        public final String getNoticeId() {
            return noticeId;
        }

        public final Long getRoomId() {
            return roomId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NoticeInfo)) return false;
            NoticeInfo that = (NoticeInfo) o;
            return Objects.equals(imageUrl, that.imageUrl) &&
                    Objects.equals(action, that.action) &&
                    Objects.equals(buttonText, that.buttonText) &&
                    Objects.equals(noticeContent, that.noticeContent) &&
                    Objects.equals(noticeId, that.noticeId) &&
                    Objects.equals(roomId, that.roomId);
        }

        @Override
        public int hashCode() {
            int result = imageUrl != null ? imageUrl.hashCode() : 0;
            result = 31 * result + (action != null ? action.hashCode() : 0);
            result = 31 * result + (buttonText != null ? buttonText.hashCode() : 0);
            result = 31 * result + (noticeContent != null ? noticeContent.hashCode() : 0);
            result = 31 * result + (noticeId != null ? noticeId.hashCode() : 0);
            result = 31 * result + (roomId != null ? roomId.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "NoticeInfo(imageUrl=" + imageUrl + ", action=" + action + ", buttonText=" + buttonText + ", noticeContent=" + noticeContent + ", noticeId=" + noticeId + ", roomId=" + roomId + ")";
        }
    }

    /**
     * Only the anchor's nickname is mapped from the JSON.
     */
    public static final class AnchorInfo {
        @SerializedName("nick_name")
        public String nickName;

        public final String getNickName() {
            return nickName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AnchorInfo)) return false;
            AnchorInfo that = (AnchorInfo) o;
            return Objects.equals(nickName, that.nickName);
        }

        @Override
        public int hashCode() {
            return nickName != null ? nickName.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "AnchorInfo(nickName=" + nickName + ")";
        }
    }

    public static final class UserInfo {

        /**
         * Has no SerializedName, so under Gson's default naming it maps to a key named uin; as a
         * primitive it stays 0 when the key is absent.
         */
        public long uin;

        @SerializedName("gift_name")
        public String giftName;

        public final String getGiftName() {
            return giftName;
        }

        /**
         * AirTicketServiceImpl.takeByUin boxes this value to match notices against a gift sender.
         */
        public final long getUin() {
            return uin;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UserInfo)) return false;
            UserInfo userInfo = (UserInfo) o;
            // Compares uin as a primitive, so two records with absent uin (both 0) and equal gift
            // names are equal.
            return uin == userInfo.uin &&
                    Objects.equals(giftName, userInfo.giftName);
        }

        @Override
        public int hashCode() {
            // Folds the long into an int by XORing its upper and lower 32 bits, as Long.hashCode
            // does; e.g. uin 0x100000001 gives 1 ^ 1 = 0 in the low word.
            int result = (int) (uin ^ (uin >>> 32));
            result = 31 * result + (giftName != null ? giftName.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "UserInfo(uin=" + uin + ", giftName=" + giftName + ")";
        }
    }
}
