/*
 * Holds one comment as filled from JSON by Gson through its @SerializedName keys, along with the
 * reply target, the comic or topic it belongs to, and its praise and reply counters. The counters
 * and the praise flag can be changed locally after parsing, so what the screen shows can move
 * ahead of the server copy. Two-state fields are read through isTalent and isTop, and the content
 * is only exposed after newline restoration.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.utils.StringUtil;

import java.io.Serializable;

public class Comment extends Entity implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("comment_id")
    public String commentId;

    @SerializedName("parent_id")
    public String parentId;

    @SerializedName("reply_id")
    public String replyId;

    @SerializedName("target_uin")
    public long targetUin;

    @SerializedName("target_content")
    public String targetContent;

    @SerializedName("target_nick")
    public String targetNick;

    @SerializedName("comic_id")
    public String comicId;

    @SerializedName("topic_id")
    public String topicId;

    public int commentType;

    public String qqhead;
    public String nickName;

    public String from;
    public String content;
    public String date;
    public String title;

    @SerializedName("target_type")
    public int targetType;

    @SerializedName("good_count")
    public int goodCount = 0;

    @SerializedName("reply_count")
    public int replyCount = 0;

    /**
     * Local praise state kept through setIsPraised. It starts false on each new instance, whatever
     * the counters say.
     */
    public boolean isPraised = false;

    @SerializedName("top_state")
    public int topState = 0;

    @SerializedName("is_talent")
    public int isTalent;

    @SerializedName("is_prpr")
    public String isPrpr;

    /**
     * Only raises the local count by one. No method here lowers it, so taking back a praise has to
     * set goodCount directly.
     */
    public void addGood_count() {
        this.goodCount ++;
    }

    public void addReply_count() {
        this.replyCount ++;
    }

    public String getComicId() {
        return comicId;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    /**
     * The only getter that transforms its field: content is passed through
     * StringUtil.restoreNewlines rather than returned raw.
     */
    public String getContent() {
        return StringUtil.restoreNewlines(content);
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public boolean getIsPraised() {
        return isPraised;
    }


    public String getNickName() {
        return nickName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getQqhead() {
        return qqhead;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUin() {
        return targetUin;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * True only when is_talent is exactly 2. A value of 0, 1 or any other number reads as false.
     */
    public boolean isTalent() {
        return isTalent == 2;
    }

    /**
     * Same two-state rule as isTalent: only top_state 2 counts as pinned, and the default 0 does
     * not.
     */
    public boolean isTop() {
        return topState == 2;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }
}
