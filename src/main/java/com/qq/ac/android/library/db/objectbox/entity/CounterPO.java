/*
 * ObjectBox entity for one user's counts of one item, keyed by primaryId, secondId and type,
 * together with uin and the time they were saved. Callers build a full record with the all-args
 * constructor, then update the counts, type, time and owner through the setters. primaryId and
 * secondId have no setters, so only the constructor sets them.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Stored praise and comment counts of one item (primaryId, secondId, type) for the user uin, with
 * the time they were saved.
 */
@Entity
public final class CounterPO {
    /**
     * ObjectBox treats an id of 0 as a new object and assigns the next id when the object is put,
     * so a fresh record should keep 0 here.
     */
    @Id
    private long id;
    private Long primaryId;
    private Long secondId;
    private Integer goodCount;
    /**
     * Stored beside goodCount, and the only field other than goodCount that holds the item's
     * praise data.
     */
    private Integer googState;
    private Integer type;
    private Integer commentCount;
    private Long timeStamp;
    private String uin;

    public CounterPO() {
    }

    public CounterPO(long id, Long primaryId, Long secondId, Integer goodCount, Integer googState, Integer type,
                     Integer commentCount, Long timeStamp, String uin) {
        this.id = id;
        this.primaryId = primaryId;
        this.secondId = secondId;
        this.goodCount = goodCount;
        this.googState = googState;
        this.type = type;
        this.commentCount = commentCount;
        this.timeStamp = timeStamp;
        this.uin = uin;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public Long getPrimaryId() { return primaryId; }
    public Long getSecondId() { return secondId; }
    public Integer getGoodCount() { return goodCount; }
    public void setGoodCount(Integer goodCount) { this.goodCount = goodCount; }
    public Integer getGoogState() { return googState; }
    public void setGoogState(Integer googState) { this.googState = googState; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Integer getCommentCount() { return commentCount; }
    public void setCommentCount(Integer commentCount) { this.commentCount = commentCount; }
    public Long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(Long timeStamp) { this.timeStamp = timeStamp; }
    public String getUin() { return uin; }
    public void setUin(String uin) { this.uin = uin; }
}
