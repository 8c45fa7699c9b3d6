/*
 * Holds the locally tracked state of one countable item, such as a topic, comic, chapter or
 * comment. The item is identified by primaryId, secondId and a Type, and the record carries its
 * praise and comment counts, whether the user praised it, and when that changed. getStringType
 * turns the Type into the numeric code string used for that item kind.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CounterBean implements Serializable{

    //唯一键值
    public String uid;

    //评论或赞点击部分对应的ID
    @SerializedName("primary_id")
    public long primaryId;

    //评论或赞点击部分的辅助ID，楼层回帖类型
    @SerializedName("second_id")
    public int secondId;

    //点击部分的对应类型
    public Type type;

    //状态修改时间戳
    public long timeStamp;

    //赞数量
    @SerializedName("good_count")
    public int goodCount = 0;

    //回帖数量
    @SerializedName("comment_count")
    public int commentCount = 0;

    public boolean isPraise = false;

    public int getCommentCount() {
        return commentCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public int getSecondId() {
        return secondId;
    }

    /**
     * Maps each Type to a fixed code: TOPIC "1", PRPR "2", COMIC "3", CHAPTER "4", COMMENT "6".
     * All five constants are handled above, so the fallback "5" is returned only when type is
     * null.
     */
    public String getStringType() {
        if (type == Type.TOPIC) {
            return "1";
        }
        if (type == Type.PRPR) {
            return "2";
        }
        if (type == Type.COMIC) {
            return "3";
        }
        if (type == Type.CHAPTER) {
            return "4";
        }
        if (type == Type.COMMENT) {
            return "6";
        }
        return "5";
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUid() {
        return uid;
    }

    public boolean isPraised() {
        return isPraise;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    public void setSecondId(int secondId) {
        this.secondId = secondId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Codes come from explicit checks in getStringType, not from ordinal(), so reordering these
     * constants does not change the codes. A new constant would fall through to "5" unless it is
     * added there.
     */
    public enum Type {
        TOPIC,
        PRPR,
        COMIC,
        CHAPTER,
        COMMENT
    }


}
