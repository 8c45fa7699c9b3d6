/*
 * Bundles a comic detail payload: the Comic itself, an optional novel link, an event view and a
 * read-season event. It also carries lists of recommendations, cartoon entries and good topics,
 * all filled by Gson from the keys shown. The lists start empty, so a payload that omits them
 * leaves empty lists rather than null. Nested types model the novel, the season event and each
 * list element.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.io.Serializable;
import java.util.ArrayList;

public class ComicInfoBean implements Serializable {
    public DynamicViewData event;
    /**
     * These initial empty lists last only until parsing or a setter replaces them; setRecommend
     * and setCartoon store whatever they are given, null included.
     */
    public ArrayList<Recommend> recommend = new ArrayList<>();
    public ArrayList<CartoonSimple> cartoon = new ArrayList<>();
    /**
     * Filled from "good_topic_list" and read through getTopicList; there is no setter for it.
     */
    @SerializedName("good_topic_list")
    public ArrayList<Topic> goodTopicList = new ArrayList<>();
    public Comic comic;
    /**
     * Private and reached only through getNovel and setNovel; it stays null when the payload has
     * no "novel" key.
     */
    private ComicNovel novel;
    @SerializedName("read_season_event")
    public ReadSeasonEvent readSeasonEvent;

    public ArrayList<CartoonSimple> getCartoon() {
        return this.cartoon;
    }

    public Comic getComic() {
        return this.comic;
    }

    public ComicNovel getNovel() {
        return this.novel;
    }

    public ArrayList<Recommend> getRecommend() {
        return this.recommend;
    }

    public ArrayList<Topic> getTopicList() {
        return this.goodTopicList;
    }

    public void setCartoon(ArrayList<CartoonSimple> cartoon) {
        this.cartoon = cartoon;
    }

    public void setComic(Comic comic) {
        this.comic = comic;
    }

    public void setNovel(ComicNovel novel) {
        this.novel = novel;
    }

    public void setRecommend(ArrayList<Recommend> recommend) {
        this.recommend = recommend;
    }

    /**
     * A static nested class holding only the novel id from "novel_id".
     */
    public static class ComicNovel implements Serializable {
        @SerializedName(value="novel_id")
        private String novelId;

        public String getNovelId() {
            return this.novelId;
        }

        public void setNovelId(String novelId) {
            this.novelId = novelId;
        }
    }

    /**
     * ReadSeasonEvent and CartoonSimple are inner, non-static classes, so Java code must create
     * them through an enclosing ComicInfoBean instance.
     */
    public class ReadSeasonEvent implements Serializable {
        @SerializedName(value="module_id")
        public String moduleId;
        public ArrayList<DySubViewActionBase> children;
    }

    public class CartoonSimple implements Serializable {
        @SerializedName(value="cartoon_id")
        public String cartoonId;
        public String title;
        /**
         * seqNo is kept as a string here, not a number.
         */
        @SerializedName(value="seq_no")
        public String seqNo;
        public String vid;
        @SerializedName(value="img_url")
        public String imgUrl;

        /**
         * getComic_id and setComic_id read and write cartoonId.
         */
        public String getComic_id() {
            return this.cartoonId;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public String getSeqNo() {
            return this.seqNo;
        }

        public String getTitle() {
            return this.title;
        }

        public String getVid() {
            return this.vid;
        }

        public void setComic_id(String cartoonId) {
            this.cartoonId = cartoonId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }

    /**
     * A lighter comic record for recommendation lists; adpos, isJapan, recommendFlag and traceId
     * are public fields without accessors.
     */
    public static class Recommend implements Serializable {
        @SerializedName(value="comic_id")
        public String comicId;
        public String title;
        @SerializedName(value="cover_url")
        public String coverUrl;
        @SerializedName(value="wait_state")
        public int waitState;
        public String adpos;
        @SerializedName(value="is_strip")
        public int isStrip;
        /**
         * An int here while Comic keeps isJapan as a string, so a value cannot be copied between
         * them without conversion.
         */
        @SerializedName(value="is_japan")
        public int isJapan;
        @SerializedName(value="recommend_flag")
        public int recommendFlag;
        @SerializedName(value="trace_id")
        public String traceId;

        public String getComicId() {
            return this.comicId;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public int getIsStrip() {
            return this.isStrip;
        }

        public String getTitle() {
            return this.title;
        }

        public int getWaitState() {
            return this.waitState;
        }

        public void setComicId(String comicId) {
            this.comicId = comicId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWaitState(int waitState) {
            this.waitState = waitState;
        }
    }
}
