/*
 * Models a search reply that splits hits into sections: H5 comics, AVG comics, comics, cartoons
 * and users, plus an optional type match. Each section is a list with its own end_of_list flag.
 * isEmpty tells whether any section has content, and onlyCartoons and onlyComics tell whether a
 * single kind of result came back. A list section counts as filled only when its wrapper, its data
 * list and at least one item all exist. A type match counts only when both its id and name are
 * non-empty. Two view beans, a section title and a more-button type, are also declared here.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Entity;
import com.qq.ac.android.bean.JumpType;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    @SerializedName("h5_comic_list")
    public H5ComicList h5ComicList;

    @SerializedName("cartoon_list")
    public CartoonList cartoonList;

    @SerializedName("comic_list")
    public ComicList comicList;

    @SerializedName("vuser_list")
    public VUserList vuserList;

    @SerializedName("type_info")
    public TypeInfo typeInfo;

    @SerializedName("avg_comic_list")
    public H5ComicList avgComicList;

    /**
     * True only when no section qualifies: there is no type match with both id and name, and every
     * list wrapper is null, has null data or has empty data. For example, a reply with one cartoon
     * and nothing else gives false.
     */
    public boolean isEmpty() {
        return !((typeInfo != null && !StringUtil.isEmptyOrNullString(typeInfo.typeId) && !StringUtil.isEmptyOrNullString(typeInfo.typeName))
                || (h5ComicList != null && h5ComicList.data != null && !h5ComicList.data.isEmpty())
                || (avgComicList != null && avgComicList.data != null && !avgComicList.data.isEmpty())
                || (comicList != null && comicList.data != null && !comicList.data.isEmpty())
                || (cartoonList != null && cartoonList.data != null && !cartoonList.data.isEmpty())
                || (vuserList != null && vuserList.data != null && !vuserList.data.isEmpty()));
    }

    /**
     * Needs no type match, a non-empty cartoon list, no users and no comics. The H5 and AVG lists
     * must be present but empty, so a null h5ComicList or avgComicList gives false. The user and
     * comic checks, by contrast, accept null.
     */
    public boolean onlyCartoons() {
        return !(typeInfo != null && !StringUtil.isEmptyOrNullString(typeInfo.typeId) && !StringUtil.isEmptyOrNullString(typeInfo.typeName))
                && ((cartoonList != null && cartoonList.data != null && !cartoonList.data.isEmpty())
                && !(vuserList != null && vuserList.data != null && !vuserList.data.isEmpty())
                && !(comicList != null && comicList.data != null && !comicList.data.isEmpty())
                && (h5ComicList != null && h5ComicList.data != null && h5ComicList.data.isEmpty())
                && (avgComicList != null && avgComicList.data != null && avgComicList.data.isEmpty()));
    }

    /**
     * Mirrors onlyCartoons with the roles swapped. Comics must be non-empty, and cartoons and
     * users absent or empty. The H5 and AVG wrappers must exist with empty data, so a missing
     * wrapper gives false.
     */
    public boolean onlyComics() {
        return !(typeInfo != null && !StringUtil.isEmptyOrNullString(typeInfo.typeId) && !StringUtil.isEmptyOrNullString(typeInfo.typeName))
                && (!(cartoonList != null && cartoonList.data != null && !cartoonList.data.isEmpty())
                && !(vuserList != null && vuserList.data != null && !vuserList.data.isEmpty())
                && (comicList != null && comicList.data != null && !comicList.data.isEmpty())
                && (h5ComicList != null && h5ComicList.data != null && h5ComicList.data.isEmpty())
                && (avgComicList != null && avgComicList.data != null && avgComicList.data.isEmpty()));
    }

    /**
     * Also used for avg_comic_list. It does not extend PagingData, so endOfList is a raw int with
     * no isNoMore check.
     */
    public static class H5ComicList implements Serializable {
        @SerializedName("end_of_list")
        public int endOfList;

        public ArrayList<H5Comic> data;

        /**
         * An inner, non-static class, so each instance holds a reference to an enclosing
         * H5ComicList.
         */
        public class H5Comic extends JumpType implements Serializable {
            public ViewAction action;

            public String title;

            @SerializedName("show_more")
            public int showMore;

            @SerializedName("cover_url")
            public String coverUrl;

            @SerializedName("artist_name")
            public String artistName;
        }
    }

    /**
     * The three checks above treat this as a match only when both typeId and typeName are
     * non-empty.
     */
    public static class TypeInfo implements Serializable {
        @SerializedName("type_id")
        public String typeId;

        @SerializedName("type_name")
        public String typeName;
    }

    public static class ComicList implements Serializable {
        @SerializedName("end_of_list")
        public int endOfList;

        public ArrayList<SearchComic> data;
    }

    public static class VUserList implements Serializable {
        @SerializedName("end_of_list")
        public int endOfList;

        public ArrayList<UserInfo> data;
    }

    public static class CartoonList implements Serializable {
        @SerializedName("end_of_list")
        public int endOfList;

        public ArrayList<Cartoon> data;
    }

    /**
     * Item of comic_list. Gson fills each field from the snake_case key in its annotation, and int
     * keys that are absent stay 0.
     */
    public static class SearchComic extends JumpType implements Serializable {
        public String type;

        public ViewAction action;

        @SerializedName("comic_title")
        public String comicTitle;

        @SerializedName("cover_url")
        public String coverUrl;

        @SerializedName("artist_name")
        public String artistName;

        @SerializedName("lated_seqno")
        public int latedSeqno;

        @SerializedName("wait_state")
        public int waitState;

        @SerializedName("title_alias")
        public String titleAlias;
    }

    /**
     * Item of cartoon_list. playCount is kept as text, and extraAction is a second ViewAction held
     * apart from action.
     */
    public static class Cartoon extends JumpType implements Serializable {
        public ViewAction action;

        public String title;

        @SerializedName("cover_url")
        public String coverUrl;

        @SerializedName("artist_name")
        public String artistName;

        @SerializedName("play_count")
        public String playCount;

        @SerializedName("extra_action")
        public ViewAction extraAction;

        @SerializedName("forecast_vid")
        public String forecastVid;

        public String forecast;

        @SerializedName("show_more")
        public int showMore;

        @SerializedName("hide_top_space")
        public int hideTopSpace;
    }

    /**
     * Item of vuser_list. Its int type field is its own, and the two profile strings come from
     * separate keys.
     */
    public static class UserInfo extends JumpType implements Serializable {
        public String name;
        public String avatar;

        @SerializedName("avatar_box")
        public String avatarBox;

        @SerializedName("self_profile")
        public String selfProfile;

        @SerializedName("official_profile")
        public String officialProfile;

        public int type;

        public ViewAction action;
    }

    /**
     * No field of this response has this type. It is an inner class, so creating one needs an
     * enclosing SearchResultResponse. neadMarginTop defaults to false.
     */
    public class ContainerTitleBean implements Serializable {
        public String title;

        public boolean neadMarginTop;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Also an inner class needing an enclosing SearchResultResponse. type is set through setType.
     */
    public class MoreButtonBean extends Entity implements Serializable{
        public int type;

        public void setType(int type) {
            this.type = type;
        }
    }
}
