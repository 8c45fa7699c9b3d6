/*
 * ObjectBox entity for one comic's score dialog record. It is built with every field at once, and
 * every field except comicId can change later through setters.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 漫画评分弹窗的展示记录：展示次数、评分类型与展示状态
 */
@Entity
public final class ComicScoreInfoPO {
    /**
     * Stays 0 until ComicScoreInfoPOCursor.put stores the key the database assigns.
     */
    @Id
    private long id;
    private String comicId;
    private int showCount;
    private int type;
    private int displayState;

    /**
     * Parameters follow the Property order in ComicScoreInfoPO_, from id to displayState.
     */
    public ComicScoreInfoPO(long id, String comicId, int showCount, int type, int displayState) {
        this.id = id;
        this.comicId = comicId;
        this.showCount = showCount;
        this.type = type;
        this.displayState = displayState;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComicId() {
        return comicId;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayState() {
        return displayState;
    }

    public void setDisplayState(int displayState) {
        this.displayState = displayState;
    }
}
