/*
 * Represents one community post read by Gson from the JSON keys in its @SerializedName
 * annotations, together with nested types for attachments, video, comic, vote, share and per-tag
 * creator data. The boolean helpers read integer flags, where the value 2 means the flag is set.
 * creatorInfo groups creator entries by tag id, and isAuthorUin, isPraisedByComicAuthor and
 * setPraise all find a tag's list through getAuthorList. setPraiseAndComment merges a counter
 * record into the praise flag and comment count. It then calls setPraise, which mirrors the
 * logged-in user's praise into that user's own creator entry for the tag.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.counter.ICounterData;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Topic extends BaseBean implements BaseTopic, Serializable {
    public static final int TOPIC_STATE_DELETE = 1; // 已删除
    public static final int TOPIC_STATE_PUBLISHED = 2; // 已发布
    public static final int TOPIC_STATE_VERIFYING = 3; // 审核中
    public static final int TOPIC_STATE_EXPIRED = 4; // 已过期

    @SerializedName("topic_id")
    public String topicId;

    @SerializedName("target_id")
    public String targetId;

    @SerializedName("target_type")
    public int targetType;
    public int state;
    public String content;
    public String date;

    @SerializedName("host_qq")
    public String hostQq;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("avatar_box")
    public String avatarBox;

    @SerializedName("qq_head")
    public String qqHead;

    @SerializedName("topic_pv")
    private String topicPv;

    public int level;
    // 美漫用户等级
    public int grade;
    // 漫画达人信息
    @SerializedName("grade_info")
    public GradeInfo gradeInfo;

    @SerializedName("user_type")
    public int userType;
    @SerializedName("grade_text")
    public String gradeText;

    @SerializedName("extra_info")
    public VoteTopic extraInfo;

    @SerializedName("extra_type")
    public int extraType; //帖子类型
    @SerializedName("over_comment_info")
    public CommentInfo overCommentInfo;

    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("good_count")
    public int goodCount;

    @SerializedName("user_interactive_num")
    public long userInteractiveNum;

    @SerializedName("share_info")
    public ShareInfo shareInfo; //分享信息

    /**
     * Only extraType 2 counts as a vote post; every other value, including the default 0, returns
     * false.
     */
    public boolean isVote() {
        return extraType == 2;
    }

    public ArrayList<Attach> attach;
    @SerializedName("top_state")
    public int topState;//2置顶
    @SerializedName("hot_state")
    public int hotState;//2推荐
    @SerializedName("comic_info")
    public ComicInfo comicInfo;

    @SerializedName("video_info")
    public VideoInfo videoInfo;//视频对象

    @SerializedName("tag_info")
    public ArrayList<Tag> tagInfo;

    @SerializedName("vote_info")
    public VoteInfoExtra voteInfo;
    @SerializedName("v_club_state")
    public int vClubState;//V俱乐部标识
    @SerializedName("v_club_year_state")
    public int vClubYearState;//V俱乐部年度标识

    @SerializedName("comic_fans_action")
    public ViewAction comicFansAction;//是否漫画粉丝
    @SerializedName("good_icon_type")
    public int goodIconType = 0;//好评种类

    @SerializedName("content_action")
    private List<ContentAction> contentActions;

    /**
     * Holds another Topic of the same type, so posts can nest one level or more, and it is exposed
     * only through getSourceTopicInfo.
     */
    @SerializedName("source_topic_info")
    private Topic sourceTopicInfo;

    @SerializedName("user_good_count")
    private int userGoodCount;// 作者本人被赞的次数

    private DySubViewActionBase ad;

    @SerializedName("creator_info")
    private List<TagAuthorInfo> creatorInfo;

    /**
     * Has no annotation, so Gson matches it by the field name; setPraise and setPraiseAndComment
     * also overwrite it locally.
     */
    private boolean isPraised;

    public boolean isVClub() {
        return vClubState == 2;
    }

    public boolean isYearVClub() {
        // Both flags must be 2, so a year flag of 2 with vClubState 1 still returns false.
        return vClubYearState == 2 && vClubState == 2;
    }

    public boolean isComicFans() {
        return comicFansAction != null;
    }

    /**
     * Finds the creator list for tagId and matches uin against each entry's creatorUin, ignoring
     * case. It returns false when tagId is empty or no tag entry matches. A null uin never
     * matches, because equalsIgnoreCase(null) returns false.
     */
    public boolean isAuthorUin(String tagId, String uin) {
        List<AuthorInfo> list = getAuthorList(tagId);
        if (list == null || TextUtils.isEmpty(tagId)) {
            return false;
        }
        for (AuthorInfo tempInfo : list) {
            if (tempInfo != null && tempInfo.creatorUin != null && tempInfo.creatorUin.equalsIgnoreCase(uin)) {
                return true;
            }
        }
        return false;
    }

    public DySubViewActionBase getAd() {
        return ad;
    }

    /**
     * Builds creatorInfo only while it is still null and both arguments are non-empty, giving it
     * one tag with one creator entry whose isGood is 1. If creatorInfo is already filled, it logs
     * an error and leaves the existing list untouched.
     */
    @Deprecated
    public void setComicAuthorUin(String tagId, String uin) {
        if (!TextUtils.isEmpty(uin) && !TextUtils.isEmpty(tagId)) {
            if (creatorInfo != null) {
                LogUtil.error("Illegal Call. This Method Cannot be Called Here.");
            } else {
                creatorInfo = new ArrayList<>();
                TagAuthorInfo tempTagAuthorInfo = new TagAuthorInfo();
                tempTagAuthorInfo.tagId = tagId;
                tempTagAuthorInfo.goodInfo = new ArrayList<>();
                tempTagAuthorInfo.goodInfo.add(new AuthorInfo(uin, false));
                creatorInfo.add(tempTagAuthorInfo);
            }
        }
    }

    /**
     * Returns at most one icon, and top wins over hot: a post with topState 2 and hotState 2 gets
     * only the top icon. When neither flag is 2, the list is empty.
     */
    public ArrayList<Integer> getTypeIconList() {
        ArrayList<Integer> result = new ArrayList<>();
        if (isTop()) {
            result.add(R.drawable.icon_community_top_big);
        } else if (isHot()) {
            result.add(R.drawable.icon_community_chapter_topic_hot);
        }
        return result;
    }

    /**
     * Scans creatorInfo in order and returns the goodInfo list of the first tag whose id matches,
     * ignoring case. It returns null when creatorInfo is null or nothing matches, which includes a
     * null tagId. The list returned is the entry's own list, so setPraise changes the stored data
     * in place.
     */
    private List<AuthorInfo> getAuthorList(String tagId) {
        List<AuthorInfo> authorList = null;
        if (creatorInfo != null) {
            Iterator<TagAuthorInfo> iterator = creatorInfo.iterator();
            while (iterator.hasNext()) {
                TagAuthorInfo tempTagInfo = iterator.next();
                // todo need optimize this with hashmap
                if (tempTagInfo != null && tempTagInfo.tagId != null && tempTagInfo.tagId.equalsIgnoreCase(tagId)) {
                    authorList = tempTagInfo.goodInfo;
                    break;
                }
            }
        }
        return authorList;
    }

    public boolean isTop() {
        return topState == 2;
    }

    public boolean isHot() {
        return hotState == 2;
    }

    //是否是视频帖子
    public boolean isFeedVideo() {
        // Requires a video id and no picture attachments.
        return videoInfo != null && videoInfo.vid != null && (attach == null || attach.size() == 0);
    }

    //是否是图片帖子
    public boolean isFeedPic() {
        // Requires videoInfo to be null, so a post whose videoInfo has no vid but which has
        // attachments satisfies neither this nor isFeedVideo.
        return videoInfo == null && attach != null && attach.size() != 0;
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * True if any creator entry under the tag has isGood 2; the value 1 written by the AuthorInfo
     * constructor for false, and any other value, count as not praised.
     */
    public boolean isPraisedByComicAuthor(String tagId) {
        List<AuthorInfo> authorList = getAuthorList(tagId);
        if (authorList == null) {
            return false;
        }
        for (AuthorInfo tempInfo : authorList) {
            if (tempInfo != null && tempInfo.isGood == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the flag first, so it is kept even when the tag has no creator entries. It then sets
     * isGood to 2 or 1 on each entry whose creatorUin equals the logged-in encoded uin, ignoring
     * case. isPraisedByComicAuthor then reflects the current user's praise whenever that user is a
     * creator of the tag.
     */
    public void setPraise(boolean isPraised, String tagId) {
        this.isPraised = isPraised;
        List<AuthorInfo> authorList = getAuthorList(tagId);
        if (authorList == null) {
            return;
        }
        for (AuthorInfo tempInfo : authorList) {
            if (tempInfo != null && !TextUtils.isEmpty(tempInfo.creatorUin)) {
                if (tempInfo.creatorUin.equalsIgnoreCase(LoginManager.INSTANCE.getEncodedUin())) {
                    tempInfo.isGood = this.isPraised ? 2 : 1;
                }
            }
        }
    }

    /**
     * Looks up the counter for this topicId; iCounterData must not be null. When a counter exists,
     * its praise flag replaces the local one and the larger comment count is kept (local 5 against
     * counter 3 keeps 5, local 2 against counter 7 gives 7). The return value is the praise flag
     * after the merge, or the unchanged flag when there is no counter.
     */
    public boolean setPraiseAndComment(ICounterData iCounterData, String tagId) {
        CounterBean counterBean = iCounterData.getCounter("1", topicId, CounterBean.Type.TOPIC);
        if (counterBean != null) {
            this.isPraised = counterBean.isPraised();
            commentCount = commentCount > counterBean.getCommentCount() ? commentCount : counterBean.getCommentCount();
            setPraise(isPraised, tagId);
        }
        return isPraised;
    }

    public Topic getSourceTopicInfo() {
        return sourceTopicInfo;
    }

    public List<ContentAction> getContentActions() {
        return contentActions;
    }

    public int getTopicCreatorPraisedCount() {
        return userGoodCount;
    }

    /**
     * Returns the raw string as parsed and may be null when the key is absent.
     */
    @Nullable
    public String getTopicExposureCount() {
        return topicPv;
    }

    /**
     * The constructor is private, so instances come only from Gson or from setComicAuthorUin; the
     * outer class reads and writes the private fields directly.
     */
    public static class TagAuthorInfo implements Serializable {
        @SerializedName("tag_id")
        private String tagId;

        @SerializedName("good_info")
        private List<AuthorInfo> goodInfo;

        private TagAuthorInfo() {

        }
    }

    public static class AuthorInfo implements Serializable {
        @SerializedName("creator_uin")
        private String creatorUin;

        @SerializedName("is_good")
        private int isGood;

        /**
         * Encodes the boolean as isGood 2 for true and 1 for false, the same encoding setPraise
         * writes.
         */
        public AuthorInfo(String creatorUin, boolean isAuthorPraised) {
            this.creatorUin = creatorUin;
            this.isGood = isAuthorPraised ? 2 : 1;
        }
    }

    public static class SuperTopic implements Serializable {
        @SerializedName("tag_id")
        public String tagId;
        @SerializedName("tag_title")
        public String tagTitle;
    }

    public static class ComicInfo implements Serializable {
        @SerializedName("comic_id")
        public String comicId;

        public String title;
        @SerializedName("cover_url")
        public String coverUrl;

        @SerializedName("cover_v_url")
        public String coverVUrl;

        @SerializedName("seq_no")
        public int seqNo;

        @SerializedName("topic_user_count")
        public int topicUserCount;
    }

    public static class Attach implements Serializable {
        @SerializedName("pic_url")
        public String picUrl;

        public int width;
        public int height;
    }

    public static class VideoInfo implements Serializable {
        public String vid;

        @SerializedName("video_pic")
        public String videoPic;

        public int width;

        public int height;

        public int duration;
    }

    /**
     * 用户等级
     */
    public static class GradeInfo implements Serializable {
        public int grade;

        @SerializedName("grade_title")
        public String gradeTitle;
    }

    public static class VoteInfoExtra implements Serializable {
        @SerializedName("vote_cnt")
        public int voteCnt;

        @SerializedName("finish_state")
        public int finishState;
    }

    /**
     * Like VoteTopic, VoteDetail, CommentInfo and ContentAction, this class is non-static. Each
     * instance therefore holds a reference to an enclosing Topic, and Java serialization of the
     * instance also writes that Topic.
     */
    public class VoteInfo implements Serializable {
        @SerializedName("topic_id")
        public String topicId;
        @SerializedName("vote_id")
        public String voteId;
        @SerializedName("vote_type")
        public String voteType;
        @SerializedName("vote_uin_cnt")
        public int voteUinCnt;//投票总人次
        @SerializedName("remaining_time")
        public int remainingTime;//距离投票结束
    }

    public class VoteTopic implements Serializable {
        @SerializedName("vote_option_id_list")
        public ArrayList<String> voteOptionIdList; // 用户选择的投票选项列表
        @SerializedName("option_info")
        public ArrayList<VoteDetail> optionInfo;// 投票选项的属性列表
        @SerializedName("vote_flag")
        public int voteFlag; //用户本次投票的提交结果
        @SerializedName("vote_info")
        public VoteInfo voteInfo; // 当前提问所属的投票的相关信息

        public ArrayList<String> getVote_option_id_list() {
            return voteOptionIdList;
        }

        public ArrayList<VoteDetail> getOption_info() {
            return optionInfo;
        }
    }

    public class VoteDetail implements Serializable {
        private static final long SERIAL_VERSION_U_I_D = 1L;
        @SerializedName("vote_rate")
        public int voteRate;//本选项的投票占比
        @SerializedName("option_desc")
        public String optionDesc;
        @SerializedName("vote_cnt")
        public int voteCnt;
        @SerializedName("option_id")
        public String optionId;
    }

    public class CommentInfo implements Serializable {
        @SerializedName("host_qq")
        public String hostQq;
        @SerializedName("nick_name")
        public String nickName;
        public String content;
    }

    public static class ShareInfo implements Serializable {
        @SerializedName("share_type")
        public int shareType;//分享专属标识

        @SerializedName("share_title")
        public String shareTitle;
    }

    public class ContentAction implements Serializable {
        public int offset;
        public int length;
        public ViewAction action;
    }

    public TopicReport report;
}
