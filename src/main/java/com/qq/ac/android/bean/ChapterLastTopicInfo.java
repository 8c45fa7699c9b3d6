/*
 * Holds a chapter's topic summary parsed by Gson and sorts it into four states from
 * chapterTopicNum and chapterTopicList. The states are not yet set (-1), truly empty (0), "fake
 * empty" (a positive count but no list entries) and showable (a non-empty list).
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterLastTopicInfo implements Serializable {
    public boolean isLoading;
    public boolean isPraised;
    @SerializedName("chapter_topic_num")
    public int chapterTopicNum = -1;
    @SerializedName("tag_id")
    private String tagId;
    @SerializedName("chapter_good_num")
    public int chapterGoodNum;
    @SerializedName("chapter_topic_list")
    private List<Topic> chapterTopicList;

    public ChapterLastTopicInfo() {
        this.isLoading = false;
    }

    public boolean isNotSet() {
        return this.chapterTopicNum == -1;
    }

    /**
     * Example: a count of 5 with a null or empty list gives true, while a count of 5 with one
     * topic gives false.
     */
    public boolean isFakeEmptey() {
        return !isShowTopic() && this.chapterTopicNum > 0;
    }

    public boolean isTrueEmpty() {
        return this.chapterTopicNum == 0;
    }

    public boolean isShowTopic() {
        List<Topic> list = this.chapterTopicList;
        return (list == null || list.size() == 0) ? false : true;
    }

    public List<Topic> getChapterTopicList() {
        return this.chapterTopicList;
    }

    public String getTagId() {
        return this.tagId;
    }

    public void createTopicList() {
        this.chapterTopicList = new ArrayList<>();
    }

    public void removeTopic() {
    }

    /**
     * Both addTopic overloads do nothing until createTopicList or parsing has supplied a list; the
     * indexed form throws if position is outside 0..size.
     */
    public void addTopic(int position, Topic topic) {
        List<Topic> list = this.chapterTopicList;
        if (list != null) {
            list.add(position, topic);
        }
    }

    public void addTopic(Topic topic) {
        List<Topic> list = this.chapterTopicList;
        if (list != null) {
            list.add(topic);
        }
    }
}
