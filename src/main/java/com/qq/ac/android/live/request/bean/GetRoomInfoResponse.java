/*
 * Holds the room-status payload that Gson fills from JSON, covering the link-mic application, the
 * PK match, the two linked anchors, a banner and the fan club. The accessors turn nested, possibly
 * absent objects into flat answers: they yield null, false or 0 when a section is missing, so
 * callers never null-check the parts. Most state checks delegate to LinkMicInfo and PKInfo, which
 * compare their raw codes against literal numbers. Those literals match the constants declared
 * here.
 */
package com.qq.ac.android.live.request.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.live.request.bean.GetFanClubSeatResponse.FanClubInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class GetRoomInfoResponse {
    public static final Companion Companion = new Companion(null);
    /**
     * LinkMicInfo.isLinkMicState tests the literal 2, not this constant, so the two must be kept
     * equal by hand.
     */
    public static final int LINK_MIC_STATE_FINISH = 3;
    public static final int LINK_MIC_STATE_LINKING = 2;
    public static final int LINK_MIC_STATE_NOT_START = 1;
    public static final int LINK_MIC_TYPE_NORMAL = 1;
    /**
     * LinkMicInfo.isPKLinkMic tests the literal 2 for a PK link.
     */
    public static final int LINK_MIC_TYPE_PK = 2;
    /**
     * These message codes are compared against the raw value that getMsgType returns, since no
     * method in this class interprets msg_type itself.
     */
    public static final int MSG_TYPE_NORMAL_LINK_MIC_SUCCESS = 3;
    public static final int MSG_TYPE_PK_FINISH = 8;
    public static final int MSG_TYPE_PK_GOING = 7;
    public static final int MSG_TYPE_PK_LINK_MIC_SUCCESS = 6;
    /**
     * PKInfo.isPkFinish counts both 3 and 4 as finished, so an anchor leaving ends the PK just as
     * a normal finish does.
     */
    public static final int PK_STATE_ANCHOR_LEAVE = 4;
    public static final int PK_STATE_FINISH = 3;
    public static final int PK_STATE_LINKING = 2;
    public static final int PK_STATE_NOT_START = 1;
    /**
     * Gson maps each JSON key to its field; a key missing from the payload leaves the field null,
     * which every accessor below tolerates.
     */
    @SerializedName("apply_info")
    private final LinkMicInfo applyInfo;
    @SerializedName("banner_info")
    private final BannerInfo bannerInfo;
    @SerializedName("fans_club_info")
    private final FanClubInfo fanClubInfo;
    @SerializedName("invitee_info")
    private final LinkMicAnchorInfo inviteeInfo;
    @SerializedName("inviter_info")
    private final LinkMicAnchorInfo inviterInfo;
    @SerializedName("msg_type")
    private final Integer msgType;
    @SerializedName("pk_info")
    private final PKInfo pkInfo;

    /**
     * Holds no members; the public constructor taking a DefaultConstructorMarker only chains to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GetRoomInfoResponse(LinkMicInfo applyInfo, PKInfo pkInfo, LinkMicAnchorInfo inviterInfo, LinkMicAnchorInfo inviteeInfo, BannerInfo bannerInfo, Integer msgType, FanClubInfo fanClubInfo) {
        this.applyInfo = applyInfo;
        this.pkInfo = pkInfo;
        this.inviterInfo = inviterInfo;
        this.inviteeInfo = inviteeInfo;
        this.bannerInfo = bannerInfo;
        this.msgType = msgType;
        this.fanClubInfo = fanClubInfo;
    }

    public final JsonObject getAdAction() {
        BannerInfo bannerInfo = this.bannerInfo;
        if (bannerInfo != null) {
            return bannerInfo.getBannerAction();
        }
        return null;
    }

    public final String getAdImgUrl() {
        BannerInfo bannerInfo = this.bannerInfo;
        if (bannerInfo != null) {
            return bannerInfo.getBannerUrl();
        }
        return null;
    }

    /**
     * Orders the two anchors so that the one whose uid equals the argument comes first. For
     * example, with invitee uid 7, passing 7 gives (invitee, inviter), while passing 9 gives
     * (inviter, invitee). Intrinsics.areEqual treats two nulls as equal. So a null uid with no
     * invitee, or with an invitee whose uid is null, also puts the invitee first.
     */
    public final Pair<LinkMicAnchorInfo, LinkMicAnchorInfo> getAnchorInfo(Long uid) {
        if (Intrinsics.areEqual(uid, this.inviteeInfo != null ? this.inviteeInfo.getUid() : null)) {
            return new Pair<>(this.inviteeInfo, this.inviterInfo);
        }
        return new Pair<>(this.inviterInfo, this.inviteeInfo);
    }

    /**
     * Uses the same ordering test as getAnchorInfo, so the scores line up with those anchors. The
     * invitee's score comes from link_pk_value and the inviter's from pk_value. For example, with
     * pk_value 120 and link_pk_value 80, passing the invitee's uid gives (80, 120). Without
     * pk_info both values are 0.
     */
    public final Pair<Long, Long> getAnchorPKValue(Long uid) {
        if (Intrinsics.areEqual(uid, this.inviteeInfo != null ? this.inviteeInfo.getUid() : null)) {
            return new Pair<>(Long.valueOf(this.pkInfo != null ? this.pkInfo.getInviteePKValue() : 0L), Long.valueOf(this.pkInfo != null ? this.pkInfo.getPKValue() : 0L));
        }
        return new Pair<>(Long.valueOf(this.pkInfo != null ? this.pkInfo.getPKValue() : 0L), Long.valueOf(this.pkInfo != null ? this.pkInfo.getInviteePKValue() : 0L));
    }

    public final String getClubColor() {
        FanClubInfo fanClubInfo = this.fanClubInfo;
        if (fanClubInfo != null) {
            return fanClubInfo.getClubColor();
        }
        return null;
    }

    public final String getClubName() {
        FanClubInfo fanClubInfo = this.fanClubInfo;
        if (fanClubInfo != null) {
            return fanClubInfo.getClubName();
        }
        return null;
    }

    public final Integer getMsgType() {
        return this.msgType;
    }

    public final Long getPKLeftTime() {
        PKInfo pkInfo = this.pkInfo;
        if (pkInfo != null) {
            return pkInfo.getPKLeftTime();
        }
        return null;
    }

    public final Long getPKWinnerUid() {
        PKInfo pkInfo = this.pkInfo;
        if (pkInfo != null) {
            return pkInfo.getWinnerUid();
        }
        return null;
    }

    /**
     * Returns false both when fans_club_info is absent and when FanClubInfo itself reports no
     * club.
     */
    public final boolean hasClub() {
        FanClubInfo fanClubInfo = this.fanClubInfo;
        return fanClubInfo != null && fanClubInfo.hasClub();
    }

    public final boolean isLinkMicState() {
        LinkMicInfo linkMicInfo = this.applyInfo;
        return linkMicInfo != null && linkMicInfo.isLinkMicState();
    }

    public final boolean isPKFinishState() {
        PKInfo pkInfo = this.pkInfo;
        return pkInfo != null && pkInfo.isPkFinish();
    }

    /**
     * Requires that the application be in link state 2 and of link type 2, and also that the PK
     * state be 2, 3 or 4. For example, a link with link_type 1 returns false whatever pk_info
     * holds, and a PK that has not started (state 1) also returns false.
     */
    public final boolean isPKLinkMic() {
        return this.applyInfo != null && this.applyInfo.isLinkMicState() && this.applyInfo.isPKLinkMic() && this.pkInfo != null && (this.pkInfo.isPKing() || this.pkInfo.isPkFinish());
    }

    public final boolean isPKingState() {
        PKInfo pkInfo = this.pkInfo;
        return pkInfo != null && pkInfo.isPKing();
    }
}
