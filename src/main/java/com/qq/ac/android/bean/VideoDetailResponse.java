/*
 * Gson-mapped response describing one video work, with titles, counters, episode lists and related
 * modules held in data. Episodes arrive two ways: fragmentList is a flat list of Cartoon items,
 * and cartoon is a list of CartoonList groups that each carry their own Cartoon list. The relate,
 * mall and ad slots share the Jumptype shape, a module id plus child DySubViewActionBase entries.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import java.util.ArrayList;

public class VideoDetailResponse extends BaseResponse {


    public VideoDetail data;

    public static class VideoDetail{
        /**
         * Fields without SerializedName, such as title, tag, state and type, bind to JSON keys of
         * exactly the same spelling.
         */
        public String title;
        public String tag;
        @SerializedName("cover_url")
        public String coverUrl;
        /**
         * Play and collection counts are kept as strings exactly as sent, so comparing them
         * numerically needs parsing.
         */
        @SerializedName("play_count")
        public String playCount;
        @SerializedName("coll_count")
        public String collCount;
        public String state;
        @SerializedName("is_flag")
        public int isFlag;
        @SerializedName("coll_flag")
        public int collFlag;
        public String type;
        @SerializedName("cartoon_id")
        public String cartoonId;
        @SerializedName("related_cartoon")
        public RelatedCartoon relatedCartoon;
        @SerializedName("related_comic")
        public String relatedComic;
        @SerializedName("fragment_list")
        public ArrayList<Cartoon> fragmentList;
        public ArrayList<CartoonList> cartoon;
        @SerializedName("lated_seqno")
        public int latedSeqno;
        @SerializedName("season_count")
        public int seasonCount;
        @SerializedName("extra_info")
        public String extraInfo;
        public Comic comic;
        public Jumptype relate;
        public Jumptype mall;
        public Jumptype ad;
        @SerializedName("update_info")
        public String updateInfo;
        @SerializedName("share_title")
        public String shareTitle;
        @SerializedName("share_desc")
        public String shareDesc;
    }

    /**
     * One group of episodes with its own title, update text and finish flag; the episodes
     * themselves are in cartoonList.
     */
    public static class CartoonList {
        public String title;
        @SerializedName("update_info")
        public String updateInfo;
        @SerializedName("finish_flag")
        public int finishFlag;
        @SerializedName("show_desc")
        public int showDesc;
        @SerializedName("cartoon_list")
        public ArrayList<Cartoon> cartoonList;
    }

    /**
     * A single episode, where seqNo and length stay strings as sent and vid, id and fakeComicId
     * are separate identifiers.
     */
    public static class Cartoon {
        public String vid;
        @SerializedName("seq_no")
        public String seqNo;
        @SerializedName("vid_title")
        public String vidTitle;
        @SerializedName("vid_desc")
        public String vidDesc;
        @SerializedName("cover_url")
        public String coverUrl;
        @SerializedName("is_flag")
        public int isFlag;
        @SerializedName("rp_lock")
        public int rpLock;
        public String id;
        @SerializedName("fake_comic_id")
        public String fakeComicId;
        public String length;
    }

    public class RelatedCartoon {
        @SerializedName("cartoon_id")
        public String cartoonId;
        public String title;
        @SerializedName("cover_url")
        public String coverUrl;
        @SerializedName("module_title")
        public String moduleTitle;
    }

    /**
     * Shared shape of the relate, mall and ad modules: children holds the DySubViewActionBase
     * items belonging to module moduleId.
     */
    public class Jumptype{
        @SerializedName("module_id")
        public String moduleId;
        public ArrayList<DySubViewActionBase> children;
    }
}
