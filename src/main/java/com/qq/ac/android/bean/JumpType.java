/*
 * Describes a navigation target parsed from JSON and opens the matching screen. jump_type picks
 * the destination. startToJump switches on that value and passes the id fields the destination
 * needs (comic, chapter, topic, animation, novel, tab and others) to UIHelper or to ComicBookUtil.
 * The BANNER_ and channel constants name the numeric codes. Codes with no case in the switch,
 * among them 0, 7, 9, 10, 18, 19, 21 and 22, fall to default and do nothing.
 */
package com.qq.ac.android.bean;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.utils.ComicBookUtil;

import java.io.Serializable;

public class JumpType implements Serializable {
    public static final int BANNER_DO_NOTHING = 0;
    public static final int BANNER_TO_ACCOUNT = 18;
    public static final int BANNER_TO_ANIMATION_DETAIL = 4;
    public static final int BANNER_TO_CARTOON_LIST = 25;
    public static final int BANNER_TO_CLASSIFY = 24;
    public static final int BANNER_TO_COMIC_DETAIL = 1;
    public static final int BANNER_TO_COMMENT = 16;
    public static final int BANNER_TO_DAREN_CENTER = 8;
    public static final int BANNER_TO_DQ = 15;
    public static final int BANNER_TO_EGGMACHINE = 21;
    public static final int BANNER_TO_EGGMACHINE_LIST = 22;
    public static final int BANNER_TO_FEEDBACK = 17;
    public static final int BANNER_TO_GIFT = 14;
    public static final int BANNER_TO_GROUND_FOLLOW = 6;
    public static final int BANNER_TO_GROUND_GOD = 5;
    public static final int BANNER_TO_HONOR_LEAGUE = 19;
    public static final int BANNER_TO_LEAGUE_DETAIL = 9;
    public static final int BANNER_TO_LIVE_ROOM = 10;
    public static final int BANNER_TO_NOVEL = 26;
    public static final int BANNER_TO_NOVEL_DETAILD = 27;
    public static final int BANNER_TO_PRPR_DETIAL = 7;
    public static final int BANNER_TO_RANK = 23;
    public static final int BANNER_TO_TOPIC_DETAIL = 3;
    public static final int BANNER_TO_VCLOUD_ANIMATION_DETAIL = 28;
    public static final int BANNER_TO_WEB = 2;
    public static final int BANNER_TO_YOUZAN = 20;
    public static final int CHANNEL_TO_READING = 12;
    public static final int GIRL_CHANNEL_TO_READING = 11;
    public static final int HOSPITAL_MORE = 13;
    @SerializedName("animation_id")
    public String animationId;
    @SerializedName("banner_title")
    public String bannerTitle;
    public String button;
    @SerializedName("category_key")
    public String categoryKey;
    @SerializedName("chapter_id")
    public int chapterId;
    @SerializedName("comic_desc")
    public String comicDesc;
    @SerializedName("comic_id")
    public String comicId;
    @SerializedName("comment_id")
    public int commentId;
    public String desc;
    @SerializedName("feedback_id")
    public String feedbackId;
    @SerializedName("gachapon_machine_id")
    public String gachaponMachineId;
    @SerializedName("gift_type")
    public int giftType;
    @SerializedName("host_qq")
    public String hostQq;
    /**
     * Chooses the branch in startToJump; compare it against the constants above.
     */
    @SerializedName("jump_type")
    public int jumpType;
    @SerializedName("league_id")
    public String leagueId;
    @SerializedName("novel_id")
    public String novelId;
    @SerializedName("play_vid")
    public String playVid;
    @SerializedName("prpr_id")
    public String prprId;
    @SerializedName("room_id")
    public long roomId;
    /**
     * URL used by codes 2 and 20, where it is passed together with bannerTitle.
     */
    @SerializedName("special_event_url")
    public String specialEventUrl;
    @SerializedName("tab_id")
    public String tabId;
    @SerializedName("topic_id")
    public String topicId;
    @SerializedName("trace_id")
    public String traceId;

    /**
     * Shortcut that calls the two-argument form with pageType 0.
     */
    public void startToJump(Activity activity) {
        startToJump(activity, 0);
    }

    public void startToJump(Activity activity, int pageType) {
        // Each handled code makes exactly one navigation call and returns. An unknown code reaches
        // default and has no effect.
        switch (this.jumpType) {
            case 1:
                // chapterId is an int turned into text by concatenation, so an unset chapter is
                // passed as "0".
                UIHelper.openComicDetailFull(activity, this.comicId, this.chapterId + "", this.traceId, "");
                return;
            case 2:
                UIHelper.openWebPage(activity, this.specialEventUrl, this.bannerTitle);
                return;
            case 3:
                UIHelper.openTopicDetailNoComment(activity, this.topicId, false);
                return;
            case 4:
                // Opens the video detail only when animationId is non-null and non-empty.
                // Otherwise the jump does nothing and shows no message.
                if (this.animationId != null && !this.animationId.equals("")) {
                    UIHelper.openTvkVideoDetail(activity, this.animationId, this.playVid, activity.getResources().getString(R.string.PdElsePage), "");
                    return;
                }
                return;
            case 5:
                // Opens the main tab with a fixed key instead of a value from the data.
                UIHelper.openMainTab(activity, "GO_GROUND_GOD");
                return;
            case 6:
                UIHelper.goToMainFollow(activity);
                return;
            case 8:
                UIHelper.openUserCardDefault(activity, false, this.hostQq);
                return;
            // Codes 11 and 12 share this branch, and both open the reader directly at chapterId,
            // converted to text with String.valueOf.
            case 11:
            case 12:
                ComicBookUtil.startComicReader(activity, this.comicId, null, String.valueOf(this.chapterId), this.traceId, "");
                return;
            case 13:
                UIHelper.openComicMoreList(activity, this.categoryKey, this.bannerTitle);
                return;
            case 14:
                UIHelper.openGift(activity, this.giftType);
                return;
            case 15:
                UIHelper.openDqPayWithChapter(activity, true, false, null, null, 10);
                return;
            case 16:
                // commentId is converted to text, so an unset comment id arrives as "0".
                UIHelper.openTopicDetailDefault(activity, this.topicId, String.valueOf(this.commentId), false);
                return;
            case 17:
                UIHelper.openFeedback(activity);
                return;
            case 20:
                UIHelper.openYouzanPage(activity, this.specialEventUrl, this.bannerTitle);
                return;
            case 23:
                UIHelper.openRankList(activity, 0);
                return;
            case 24:
                UIHelper.openClassify(activity);
                return;
            case 25:
                // Uses a fixed tab key, unlike code 26, which takes tabId from the data.
                UIHelper.openMainTab(activity, "682001");
                return;
            case 26:
                UIHelper.openMainTab(activity, this.tabId);
                return;
            case 27:
                UIHelper.openNovelDetail(activity, this.novelId);
                return;
            case 28:
                // Same empty-id guard as code 4, but this opens the TTS comic detail instead of
                // the video detail.
                if (this.animationId != null && !this.animationId.equals("")) {
                    UIHelper.openTTSComicDetail(activity, this.animationId, this.playVid, activity.getResources().getString(R.string.PdElsePage), "");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
