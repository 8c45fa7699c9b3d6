/*
 * Describes one comic as parsed by Gson from snake_case JSON keys, with plain getters and setters
 * plus derived checks. Several int codes drive the logic: payType selects which is*Comic predicate
 * holds, and targetType separates normal and H5 entries. The getTypeFromComic code comes from
 * limitFreeState, vipState, vipFreeState, vipDiscount, bookStatus and comicPrice together.
 * isMsgComplete decides whether enough fields are filled in, and isShowDanmu combines an explicit
 * flag with isJapan.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Comic extends Entity implements Serializable, WithId<String> {
    public static final int COMIC_INTRO_LINES = 4;
    private static final long SERIAL_VERSION_U_I_D = 1;
    public String adpos;
    @SerializedName("artist_name")
    public String artistName;
    @SerializedName("artist_uin")
    public String artistUin;
    @SerializedName("auto_buy_flag")
    public String autoBuyFlag;
    @SerializedName("book_status")
    public int bookStatus;
    @SerializedName("brief_intrd")
    public String briefIntrd;
    @SerializedName("buy_time")
    public int buyTime;
    @SerializedName("chapter_buy_cnt")
    public int chapterBuyCnt;
    @SerializedName("coll_count")
    public String collCount;
    @SerializedName("comic_detail_url")
    public String comicDetailUrl;
    @SerializedName("comic_discount")
    public int comicDiscount = 0;
    @SerializedName("comic_id")
    public String comicId;
    @SerializedName("comic_price")
    public int comicPrice;
    /**
     * coverHUrl is private and has a getter but no setter here; tmpCoverHUrl is a separate public
     * field.
     */
    @SerializedName("cover_h_url")
    private String coverHUrl;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("desc_main")
    public String descMain;
    @SerializedName("desc_sub")
    public String descSub;
    @SerializedName("desc_unit")
    public String descUnit;
    public ViewJumpAction action;
    @SerializedName("extra_cover_url")
    public String extraCoverUrl;
    @SerializedName("fans_avatar")
    public ArrayList<String> fansAvatar;
    @SerializedName("finish_state")
    public int finishState;
    public int grade;
    @SerializedName("grade_ave")
    public String gradeAve;
    @SerializedName("grade_count")
    public int gradeCount;
    @SerializedName("grade_state")
    public int gradeState;
    @SerializedName("has_new_chapter")
    public int hasNewChapter;
    @SerializedName("hot_icon_state")
    public int hotIconState;
    @SerializedName("icon_type")
    public int iconType;
    /**
     * Kept as a string here; isShowDanmu compares it with "2", and isMsgComplete only requires it
     * to be non-empty.
     */
    @SerializedName("is_japan")
    public String isJapan;
    @SerializedName("is_strip")
    public int isStrip;
    public String lastup;
    @SerializedName("lated_seqno")
    public int latedSeqno;
    @SerializedName("limit_free_state")
    public int limitFreeState;
    @SerializedName("month_ticket")
    public int monthTicket;
    @SerializedName("month_ticket_forbidden")
    public boolean monthTicketForbidden;
    @SerializedName("month_ticket_rank")
    public String monthTicketRank;
    public int mtNum;
    /**
     * Private and changed only through setPayType or parsing; every is*Comic predicate except
     * isH5Comic and isNormalComic reads it.
     */
    @SerializedName("pay_type")
    private int payType;
    @SerializedName("pgv_count")
    public long pgvCount;
    @SerializedName("poster_cover_url")
    public String posterCoverUrl;
    public int rank;
    /**
     * Filled from the JSON key "id", not "comic_id"; the WithId identity returned by getId is
     * comicId, so these are two separate values.
     */
    @SerializedName("id")
    private int rankItemId;
    @SerializedName("ready_percent")
    public int readyPercent;
    @SerializedName("ready_time")
    public String readyTime;
    @SerializedName("recommend_flag")
    public int recommendFlag;
    @SerializedName("rent_flag")
    public int rentFlag;
    @SerializedName("short_desc")
    public String shortDesc;
    /**
     * Read from the JSON key "is_roastable"; isShowDanmu treats 2 as on, 1 as off and any other
     * value as undecided.
     */
    @SerializedName("is_roastable")
    public int showDanmu;
    @SerializedName("special_info")
    public String specialInfo;
    @SerializedName("style_type")
    public int styleType;
    @SerializedName("tag_id")
    private String tagId;
    @SerializedName("target_type")
    public int targetType;
    public String tips;
    public String title;
    @SerializedName("title_alias")
    public String titleAlias;
    @SerializedName("tmp_cover_h_url")
    public String tmpCoverHUrl;
    @SerializedName("topic_count")
    public int topicCount;
    @SerializedName("topic_user_count")
    public long topicUserCount;
    @SerializedName("trace_id")
    public String traceId;
    public int trend;
    public String type;
    @SerializedName("update_conf")
    public String updateConf;
    @SerializedName("update_desc")
    public String updateDesc;
    /**
     * The JSON key is "update_date" although the field is named updateTime; getUpdateDate and
     * setUpdateDate use it.
     */
    @SerializedName("update_date")
    public String updateTime;
    @SerializedName("user_vip_state")
    public int userVipState;
    @SerializedName("v_club_state")
    public int vClubState;
    @SerializedName("v_club_trans_time")
    public long vClubTransTime;
    @SerializedName("valid_state")
    private int validState;
    /**
     * While this holds its initial 0, getTypeFromComic skips the discount branch and can reach 5.
     */
    @SerializedName("vip_discount")
    public int vipDiscount = 0;
    @SerializedName("vip_free_state")
    public int vipFreeState;
    @SerializedName("vip_state")
    public int vipState;
    @SerializedName("wait_state")
    public int waitState;

    /**
     * Checks fields in a fixed order and stops at the first missing one. comicId, title and
     * coverUrl must be non-empty, bookStatus or finishState non-zero, latedSeqno and isStrip
     * non-zero, and isJapan non-empty. Example: every field set but isStrip 0 gives false, even
     * with isJapan "1".
     */
    public boolean isMsgComplete() {
        boolean hasId = !TextUtils.isEmpty(this.comicId);
        boolean complete = hasId;
        if (hasId) {
            boolean hasTitle = !TextUtils.isEmpty(this.title);
            complete = hasTitle;
            if (hasTitle) {
                boolean hasCover = !TextUtils.isEmpty(this.coverUrl);
                complete = hasCover;
                if (hasCover) {
                    // Either status field may carry the state, so bookStatus 0 with finishState 2
                    // still passes.
                    boolean hasState = this.bookStatus != 0 || this.finishState != 0;
                    complete = hasState;
                    if (hasState) {
                        complete = this.latedSeqno != 0;
                    }
                }
            }
        }
        boolean stripComplete = complete;
        if (complete) {
            stripComplete = this.isStrip != 0;
        }
        boolean result = stripComplete;
        if (stripComplete) {
            // The result can only be true at this point, so an empty or null isJapan is the last
            // way to fail.
            result = !TextUtils.isEmpty(this.isJapan) ? stripComplete : false;
        }
        return result;
    }

    public String getArtistUin() {
        return this.artistUin;
    }

    /**
     * getAuthor and setAuthor read and write artistName.
     */
    public String getAuthor() {
        return this.artistName;
    }

    /**
     * Returns comicId, not rankItemId.
     */
    @Override
    public String getId() {
        return this.comicId;
    }

    public int getBookStatus() {
        return this.bookStatus;
    }

    public String getCollCount() {
        return this.collCount;
    }

    public int getComicPrice() {
        return this.comicPrice;
    }

    public String getCoverHUrl() {
        return this.coverHUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    /**
     * A stored 0 is treated as unknown and replaced by the current time in whole seconds. That
     * time is computed on each call and not saved, so two calls can differ.
     */
    public long getCreateTime() {
        if (this.createTime == 0) {
            return System.currentTimeMillis() / 1000;
        }
        return this.createTime;
    }

    public String getDescMain() {
        return this.descMain;
    }

    public String getDescSub() {
        return this.descSub;
    }

    public String getDescUnit() {
        return this.descUnit;
    }

    public String getExtraCoverUrl() {
        return this.extraCoverUrl;
    }

    public ArrayList<String> getFansAvatar() {
        return this.fansAvatar;
    }

    public int getGrade() {
        return this.grade;
    }

    public int getGradeState() {
        return this.gradeState;
    }

    /**
     * Returns briefIntrd (key "brief_intrd"); setIntroduction writes the same field.
     */
    public String getIntroduction() {
        return this.briefIntrd;
    }

    public String getIsJapan() {
        return this.isJapan;
    }

    public int getIsStrip() {
        return this.isStrip;
    }

    /**
     * Returns latedSeqno; a zero here also makes isMsgComplete false.
     */
    public int getLastUpdateCount() {
        return this.latedSeqno;
    }

    public int getLimitFreeState() {
        return this.limitFreeState;
    }

    public int getMonthTicket() {
        return this.monthTicket;
    }

    public String getMonthTicketRank() {
        return this.monthTicketRank;
    }

    public int getPayType() {
        return this.payType;
    }

    /**
     * getPopularity and setPopularity work on pgvCount, a long.
     */
    public long getPopularity() {
        return this.pgvCount;
    }

    public int getRank() {
        return this.rank;
    }

    public int getRankItemId() {
        return this.rankItemId;
    }

    public int getShowDanmu() {
        return this.showDanmu;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTopicCount() {
        return this.topicCount;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Picks a code from the pricing fields, and the first match wins. limitFreeState 2 gives 3;
     * otherwise a vipState other than 2 gives 4. Otherwise vipFreeState 2 gives 1, or 6 when
     * bookStatus is 2 and comicPrice is non-zero. Otherwise a non-zero vipDiscount gives 2, or 7
     * under that same condition; otherwise the result is 5. Example: limitFreeState 0, vipState 2,
     * vipFreeState 0, vipDiscount 80, bookStatus 2 and comicPrice 30 give 7.
     */
    public int getTypeFromComic() {
        if (this.getLimitFreeState() == 2) {
            return 3;
        }
        if (this.vipState != 2) {
            return 4;
        }
        if (this.getVipFreeState() == 2) {
            // Code 6 needs both bookStatus 2 and a non-zero price; failing either one falls back
            // to 1.
            if (this.bookStatus != 2) return 1;
            if (this.comicPrice == 0) return 1;
            return 6;
        }
        if (this.vipDiscount != 0) {
            if (this.bookStatus != 2) return 2;
            if (this.comicPrice == 0) return 2;
            return 7;
        }
        return 5;
    }

    public String getUpdateDate() {
        return this.updateTime;
    }

    public String getUpdateDesc() {
        return this.updateDesc;
    }

    public int getValidState() {
        return this.validState;
    }

    public int getVipFreeState() {
        return this.vipFreeState;
    }

    public int getVipState() {
        return this.vipState;
    }

    /**
     * The payType values tested by the is*Comic methods are all distinct (0 or 1 free, then 2, 3,
     * 4, 5, 6 and 7), so at most one of these predicates is true for a comic.
     */
    public boolean isAdComic() {
        return this.payType == 4;
    }

    /**
     * True when either status field is 2, so a comic counts as finished through finishState even
     * while bookStatus holds another value.
     */
    public boolean isFinish() {
        return this.bookStatus == 2 || this.finishState == 2;
    }

    public boolean isFreeComic() {
        if (this.payType == 1 || this.payType == 0) {
            return true;
        }
        return false;
    }

    /**
     * targetType 4 marks the H5 case; isNormalComic accepts only 0 and 1, so a value such as 2 or
     * 3 satisfies neither.
     */
    public boolean isH5Comic() {
        return this.targetType == 4;
    }

    public boolean isNeedBuyComic() {
        return this.payType == 3;
    }

    public boolean isNormalComic() {
        if (this.targetType == 1 || this.targetType == 0) {
            return true;
        }
        return false;
    }

    /**
     * An explicit showDanmu of 2 or 1 wins. Otherwise a null isJapan gives false, "2" gives false,
     * and any other string, including an empty one, gives true.
     */
    public boolean isShowDanmu() {
        if (this.showDanmu == 2) {
            return true;
        }
        if (this.showDanmu == 1) {
            return false;
        }
        if (this.isJapan == null) {
            return false;
        }
        // XOR with true negates the equals result.
        return this.isJapan.equals("2") ^ true;
    }

    public boolean isVClubAdvanceComic() {
        return this.payType == 7;
    }

    public boolean isVClubFreeComic() {
        return this.payType == 6;
    }

    public boolean isVipComic() {
        return this.payType == 2;
    }

    public boolean isWaitComic() {
        return this.payType == 5;
    }

    public void setAuthor(String artistName) {
        this.artistName = artistName;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public void setCollCount(String collCount) {
        this.collCount = collCount;
    }

    public void setComicDetailUrl(String comicDetailUrl) {
        this.comicDetailUrl = comicDetailUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescMain(String descMain) {
        this.descMain = descMain;
    }

    public void setDescSub(String descSub) {
        this.descSub = descSub;
    }

    public void setDescUnit(String descUnit) {
        this.descUnit = descUnit;
    }

    public void setExtraCoverUrl(String extraCoverUrl) {
        this.extraCoverUrl = extraCoverUrl;
    }

    public void setFansAvatar(ArrayList<String> fansAvatar) {
        this.fansAvatar = fansAvatar;
    }

    @Override
    public void setId(String comicId) {
        this.comicId = comicId;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeState(int gradeState) {
        this.gradeState = gradeState;
    }

    public void setHasNewChapter(int hasNewChapter) {
        this.hasNewChapter = hasNewChapter;
    }

    public void setIntroduction(String briefIntrd) {
        this.briefIntrd = briefIntrd;
    }

    public void setIsJapan(String isJapan) {
        this.isJapan = isJapan;
    }

    public void setIsStrip(int isStrip) {
        this.isStrip = isStrip;
    }

    /**
     * Named setLatedSeqNo; the value also feeds getLastUpdateCount and the isMsgComplete check.
     */
    public void setLatedSeqNo(int latedSeqno) {
        this.latedSeqno = latedSeqno;
    }

    public void setMonthTicket(int monthTicket) {
        this.monthTicket = monthTicket;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPopularity(long pgvCount) {
        this.pgvCount = pgvCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShowDanmu(int showDanmu) {
        this.showDanmu = showDanmu;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setValidState(int validState) {
        this.validState = validState;
    }

    public void setVclubState(int vClubState) {
        this.vClubState = vClubState;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    /**
     * Writes vipFreeState, which getTypeFromComic compares with 2.
     */
    public void setVip_Free_State(int vipFreeState) {
        this.vipFreeState = vipFreeState;
    }
}
