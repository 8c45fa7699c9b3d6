/*
 * Gson model of one reply in a comment thread: who replied to whom, the text, level, VIP flags and
 * per-tag creator lists. The helpers answer display questions from this data. isAuthorUin uses
 * getAuthorList to find the creator list for a tag, then looks for the given uin in it.
 * getTypeIconList turns that answer into drawable ids for the view.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.R;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyInfo implements Serializable {

    @SerializedName("from_uin")
    public String fromUin;

    @SerializedName("from_nick")
    public String fromNick;

    @SerializedName("to_uin")
    public String toUin; // 被回复人QQ

    @SerializedName("to_nick")
    public String toNick;

    @SerializedName("msg")
    public String msg; // 被回复人回复的信息

    @SerializedName("free_msg")
    public String freeMsg; // 自由沟通消息

    @SerializedName("date")
    public String date;

    @SerializedName("qq_head")
    public String qqHead;

    @SerializedName("content")
    public String content;

    @SerializedName("level")
    public int level; // 等级

    @SerializedName("grade")
    public int grade; //回复类型

    @SerializedName("user_type")
    public int userType; // v成员 2 表示v成员

    /**
     * One entry per tag, each holding its own list of creators, and searched by getAuthorList.
     */
    @SerializedName("creator_info")
    private List<TagAuthorInfo> creatorInfo = null;

    public static class TagAuthorInfo implements Serializable {
        @SerializedName("tag_id")
        private String tagId;

        @SerializedName("good_info")
        private List<AuthorInfo> goodInfo = null;

        /**
         * The private constructor stops other code from creating these, so entries come from Gson
         * deserialization.
         */
        private TagAuthorInfo() {}
    }

    public static class AuthorInfo implements Serializable {
        @SerializedName("creator_uin") // creator_uin [string] 创作者QQ
        private String creatorUin;

        @SerializedName("is_good") //[int] 当指定tag_id，则代表是否是该tag的作者 1-不是作者 2-是作者
        private int isGood;

        /**
         * Stores the flag as the server code: true gives 2 (is author) and false gives 1.
         */
        public AuthorInfo(String creatorUin,boolean isGood){
            this.creatorUin = creatorUin;
            this.isGood = isGood ? 2 : 1;
        }
    }

    @SerializedName("host_qq")
    public String hostQq; // 回复来自的QQ

    @SerializedName("v_club_state")
    public int vClubState; // int，是否vip 1-不是VIP，2-VIP

    @SerializedName("v_club_year_state")
    public int vClubYearState; //int ，是否年费vip 1-不是年费VIP，2-年费VIP

    @SerializedName("avatar_box")
    public String avatarBox; // 头像框

    @SerializedName("nick_name")
    public String nickName; // 昵称

    // 评论相关评论
    @SerializedName("comment_id")
    public String commentId;

    @SerializedName("comic_fans_action")
    public ViewAction comicFansAction; // 是否是漫画粉丝，有view_action即是

    /**
     * Returns the goodInfo of the first entry whose tagId matches without regard to case, so "Abc"
     * finds "abc". Returns null when there is no creatorInfo or no match, and also when tagId is
     * null, because equalsIgnoreCase(null) is false.
     */
    private List<AuthorInfo> getAuthorList(String tagId) {
        if(creatorInfo != null) {
            for (TagAuthorInfo info : creatorInfo) {
                if (info != null && info.tagId != null && info.tagId.equalsIgnoreCase(tagId)) {
                    return info.goodInfo;
                }
            }
        }
        return null;
    }

    /**
     * Gives a list with at most one entry, the author-flag drawable. It is empty unless showFlag
     * is true and isAuthorUin is true.
     */
    public ArrayList<Integer> getTypeIconList(Boolean showFlag,String tagId,String creatorUin) {
        ArrayList<Integer> typeIconList = new ArrayList<>();
        if(showFlag && isAuthorUin(tagId,creatorUin))
            typeIconList.add(R.drawable.icon_community_author_flag);

        return  typeIconList;
    }

    /**
     * Example: creatorInfo holds tag "t1" with creators "10001" and "10002". isAuthorUin("T1",
     * "10002") finds the list and matches, so it returns true. isAuthorUin("t1", "10003") returns
     * false.
     */
    public boolean isAuthorUin(String tagId, String creatorUin) {
        List<AuthorInfo> authors = getAuthorList(tagId);
        // An empty tagId gives false even if a list was found for it.
        if(authors != null && !TextUtils.isEmpty(tagId)) {
            for (AuthorInfo authorInfo:authors) {
                // Creators with an empty uin are skipped. A null creatorUin never matches, because
                // equalsIgnoreCase(null) is false.
                if(authorInfo!=null && !TextUtils.isEmpty(authorInfo.creatorUin) && authorInfo.creatorUin.equalsIgnoreCase(creatorUin))
                    return true;
            }
        }
        return false;
    }

    public boolean isComicFans() {
        return comicFansAction != null;
    }

    public boolean isVClub() {
        return vClubState == 2;
    }

    public boolean isYearVClub() {
        // Year VIP needs both codes at 2, so a year flag without the base VIP flag is false.
        return vClubYearState == 2 && vClubState == 2;
    }

}
