/*
 * Immutable bus event that carries a changed praise count for one topic or comment, told apart by
 * type. Several getters are aliases: getTopicId and getCommentId both return targetId,
 * getGoodCount and getCount both return praiseCount, and getPraiseState returns praiseStatus, so a
 * receiver may read either name.
 */
package com.qq.ac.android.eventbus.event;

/**
 * 点赞数变化：type 1 为话题，2 为评论；targetId 是对应的话题或评论 id
 */
public class PraiseRefreshEvent {
    private final String targetId;
    private final Integer praiseCount;
    private final Integer type;
    /**
     * 点赞状态，发送方未给出时为 null
     */
    private Integer praiseStatus;

    /**
     * type is not checked here; a receiver decides from it whether targetId is a topic id or a
     * comment id.
     */
    public PraiseRefreshEvent(String targetId, Integer praiseCount, Integer type) {
        this.targetId = targetId;
        this.praiseCount = praiseCount;
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTopicId() {
        return targetId;
    }

    public String getCommentId() {
        return targetId;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public Integer getGoodCount() {
        return praiseCount;
    }

    public Integer getCount() {
        return praiseCount;
    }

    public Integer getPraiseStatus() {
        return praiseStatus;
    }

    public Integer getPraiseState() {
        return praiseStatus;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PraiseRefreshEvent(targetId=" + targetId + ", praiseCount=" + praiseCount + ", type=" + type + ")";
    }
}
