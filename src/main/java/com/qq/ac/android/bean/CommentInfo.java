/*
 * Holds a comment for community views together with praise data split per tag: creatorInfo groups
 * author entries by tag id, and getAuthorList picks the group for one tag. Praise state lives in
 * the private isPraised flag and in the logged-in user's own author entry. setPraise keeps the two
 * in step, and isPraised(counterData, tagId) first refreshes both from the shared counter store.
 * Several flags use the value 2 for "on": god comment, VIP club, yearly VIP club, and an author's
 * isGood.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.counter.ICounterData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo extends Basic implements Serializable {

    /**
     * Per-tag praise data. Each TagAuthorInfo pairs a tag id with the author entries for that tag.
     * It is read and changed only through getAuthorList.
     */
    @SerializedName("creator_info")
    private List<TagAuthorInfo> creatorInfo;

    @SerializedName("comment_id")
    public String commentId;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("qq_head")
    public String qqHead;

    @SerializedName("good_count")
    public int goodCount;

    @SerializedName("user_type")
    public int userType;

    @SerializedName("reply_count")
    public int replyCount;

    @SerializedName("host_qq")
    public String hostQq;

    public String content;

    public String from;

    public int level;

    public int grade;

    public String date;

    @SerializedName("grade_text")
    public String gradeText;

    @SerializedName("god_state")
    public int godState;

    @SerializedName("v_club_state")
    public int vClubState;

    @SerializedName("v_club_year_state")
    public int vClubYearState;

    @SerializedName("reply_list")
    public List<ReplyInfo> replyList;

    public String msg;

    @SerializedName("free_msg")
    public String freeMsg;

    @SerializedName("avatar_box")
    public String avatarBox;

    @SerializedName("comic_fans_action")
    public ViewAction comicFansAction;

    /**
     * Local praise flag. Both setPraise and the counter-aware isPraised overload write it.
     */
    private boolean isPraised;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getHostQq() {
        return hostQq;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQqhead() {
        return qqHead;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<ReplyInfo> getReplyList() {
        return replyList;
    }

    /**
     * Builds a new list on each call. It holds the god-comment icon when godState is 2 and is
     * empty otherwise, so callers can add to it freely.
     */
    public ArrayList<Integer> getTypeIconList() {
        ArrayList<Integer> iconList = new ArrayList<>();
        if (isGodComment()) {
            iconList.add(R.drawable.ic_community_god_comment);
        }
        return iconList;
    }

    /**
     * Returns false when there is no author group for the tag or the tag is empty. Otherwise it
     * matches the uin against each entry's creatorUin, ignoring case. A null uin never matches,
     * because equalsIgnoreCase(null) is false.
     */
    public boolean isAuthorUin(String tagId, String uin) {
        List<AuthorInfo> authorList = getAuthorList(tagId);
        if (authorList == null || TextUtils.isEmpty(tagId)) {
            return false;
        }
        for (AuthorInfo info : authorList) {
            if (info != null && info.creatorUin != null && info.creatorUin.equalsIgnoreCase(uin)) {
                return true;
            }
        }
        return false;
    }

    public boolean isComicFans() {
        if (comicFansAction == null) {
            return false;
        }
        return true;
    }

    public boolean isGodComment() {
        return godState == 2;
    }

    /**
     * Reading has a side effect. If the counter store holds a COMMENT counter for this commentId,
     * its praise state overwrites the local flag and the user's author entry through setPraise. If
     * no counter is found, the cached flag is returned unchanged.
     */
    public boolean isPraised(ICounterData counterData, String tagId) {
        CounterBean counterBean = counterData.getCounter("1", commentId, CounterBean.Type.COMMENT);
        if (counterBean != null) {
            setPraise(counterBean.isPraised(), tagId);
        }
        return isPraised;

    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * True if any author entry under the tag has isGood 2, not just the logged-in user's entry.
     */
    public boolean isPraisedByAuthor(String tagId) {
        List<AuthorInfo> authorList = getAuthorList(tagId);
        if (authorList == null) {
            return false;
        }
        for (AuthorInfo info : authorList) {
            if (info != null && info.isGood == 2) {
                return true;
            }
        }
        return false;
    }

    public boolean isVClub() {
        return vClubState == 2;
    }

    public boolean isYearVClub() {
        // A yearly VIP club member must also be a VIP club member, so both states must equal 2.
        // For example, yearly 2 with club 1 gives false.
        if (vClubYearState != 2 || vClubState != 2) {
            return false;
        }
        return true;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The flag is set before the lookup, so it changes even when the tag has no author group. Only
     * an existing entry whose creatorUin matches the logged-in encoded uin, ignoring case, is
     * updated, to 2 for praised or 1 for not. No entry is added when none matches.
     */
    public void setPraise(boolean praise, String tagId) {
        this.isPraised = praise;
        List<AuthorInfo> authorList = getAuthorList(tagId);
        if (authorList == null) {
            return;
        }
        for (AuthorInfo info : authorList) {
            if (info != null && !TextUtils.isEmpty(info.creatorUin)
                    && info.creatorUin.equalsIgnoreCase(LoginManager.INSTANCE.getEncodedUin())) {
                info.isGood = isPraised ? 2 : 1;
            }
        }
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Returns the goodInfo of the first group whose tagId equals the given one, ignoring case. It
     * returns null when creatorInfo is null or nothing matches, including when tagId is null.
     */
    private List<AuthorInfo> getAuthorList(String tagId) {
        if (creatorInfo != null) {
            for (TagAuthorInfo info : creatorInfo) {
                if (info != null && info.tagId != null && info.tagId.equalsIgnoreCase(tagId)) {
                    return info.goodInfo;
                }
            }
        }
        return null;
    }

    /**
     * Its fields are private, but CommentInfo can read them directly because it is the enclosing
     * class.
     */
    public static class TagAuthorInfo implements Serializable {
        @SerializedName("tag_id")
        private String tagId;
        @SerializedName("good_info")
        private List<AuthorInfo> goodInfo;

        private TagAuthorInfo() {}
    }

    public static class AuthorInfo implements Serializable {
        @SerializedName("creator_uin")
        private String creatorUin;
        @SerializedName("is_good")
        private int isGood;

        /**
         * Uses the same encoding that setPraise writes: 2 means praised and 1 means not.
         */
        public AuthorInfo(String uin, boolean isPraise) {
            creatorUin = uin;
            isGood = isPraise ? 2 : 1;
        }
    }
}
