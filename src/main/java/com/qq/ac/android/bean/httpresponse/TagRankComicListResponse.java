/*
 * Models a paged reply for ranked comics under a tag. The Data payload carries the tag name and a
 * list of ComicCard entries, and inherits the end_of_list flag from PagingData. The outer getters
 * reach into the payload so callers need not unwrap it, and they return null when the payload is
 * missing.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取标签下的排行榜漫画列表
 */
public final class TagRankComicListResponse extends ComicApiPagingResponse<TagRankComicListResponse.Data> {

    /**
     * Gson fills tag_name and comic_list. The setters let code build a payload by hand.
     */
    public static final class Data extends PagingData {

        @SerializedName("tag_name")
        private String tagName;

        @SerializedName("comic_list")
        private List<ComicCard> comicList;

        public final void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public final void setComicList(List<ComicCard> comicList) {
            this.comicList = comicList;
        }

        public final String getTagName() {
            return this.tagName;
        }

        public final List<ComicCard> getComicList() {
            return this.comicList;
        }
    }

    /**
     * One ranked comic, with every field read as a string, including the id.
     */
    public static final class ComicCard {

        @SerializedName("update_desc")
        private String updateDesc;
        private String tags;
        private String uv;
        @SerializedName("cover_url")
        private String coverUrl;
        @SerializedName("comic_title")
        private String comicTitle;
        @SerializedName("comic_id")
        private String comicId;

        public final String getUpdateDesc() {
            return this.updateDesc;
        }

        public final String getTags() {
            return this.tags;
        }

        /**
         * Returns the uv field. The getter's name differs from both the field and its JSON key.
         */
        public final String getUVDesc() {
            return this.uv;
        }

        public final String getCoverUrl() {
            return this.coverUrl;
        }

        public final String getComicTitle() {
            return this.comicTitle;
        }

        public final String getComicId() {
            return this.comicId;
        }
    }

    /**
     * Null when there is no payload, and also when the payload lacks tag_name.
     */
    public final String getTagName() {
        Data data = getData();
        if (data != null) {
            return data.getTagName();
        }
        return null;
    }

    /**
     * Returns the payload's list as it is, so null means either no payload or no comic_list key.
     * No empty list is substituted.
     */
    public final List<ComicCard> getComicList() {
        Data data = getData();
        if (data != null) {
            return data.getComicList();
        }
        return null;
    }
}
