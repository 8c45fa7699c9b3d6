/*
 * A paged topic response. Its getters reach into data and return null or 0 when data is absent.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Topic;

import java.util.ArrayList;

/**
 * 章节讨论区的话题分页列表
 */
public class ChapterTopicInfoListResponse extends ComicApiPagingResponse<ChapterTopicInfoListResponse.TopicListData> {
    private static final long serialVersionUID = 1L;

    /**
     * Extends PagingData as ComicApiPagingResponse requires, which lets hasMore call isNoMore on
     * it.
     */
    public static class TopicListData extends PagingData {
        public ArrayList<Topic> list;
        @SerializedName("tag_id")
        public String tagId;
        @SerializedName("total_count")
        public int totalCount;
    }

    public ArrayList<Topic> getTopicList() {
        return getData() != null ? getData().list : null;
    }

    public String getTagId() {
        return getData() != null ? getData().tagId : null;
    }

    /**
     * Returns 0 both when data is missing and when total_count is 0 or absent, so callers cannot
     * tell those cases apart.
     */
    public int getTotalCount() {
        return getData() != null ? getData().totalCount : 0;
    }
}
