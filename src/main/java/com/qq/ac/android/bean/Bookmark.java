/*
 * A Serializable bean whose private fields are written only through setters. comicId and
 * createTime have setters but no getters in this class, so they can be set here but not read back.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

/**
 * 漫画书签：章节与图片位置
 */
public class Bookmark implements Serializable {
    private String comicId;
    private String chapterId;
    private String chapterTitle;
    /**
     * Held as a String, like the ids, so it keeps exactly the text the setter was given.
     */
    private String pictureIndex;
    private long createTime;

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getPictureIndex() {
        return pictureIndex;
    }

    public void setPictureIndex(String pictureIndex) {
        this.pictureIndex = pictureIndex;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
