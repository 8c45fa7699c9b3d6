/*
 * Holds one page of a daily-update module as parsed from JSON: a module id, an end-of-list flag
 * and a list of UpdateItemData children. Each child carries click and button actions, a report map
 * and an ItemView with display text, a short comment and optional video data. Most string getters
 * turn null into "" so views can bind them directly. Lists, actions and the report map are
 * returned as stored and may be null.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.TYVideoInfo;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DailyDetailInfo implements Serializable {

    @SerializedName("module_id")
    private String moduleId;

    /**
     * The value 2 marks the last page, as read by isEndOfList. Any other value means more pages
     * may follow.
     */
    @SerializedName("end_of_list")
    private int endOfList;

    private List<UpdateItemData> children;

    public List<UpdateItemData> getChildren() {
        return children;
    }

    public String getModuleId() {
        return moduleId == null ? "" : moduleId;
    }

    public boolean isEndOfList() {
        return endOfList == 2;
    }

    public class UpdateItemData implements Serializable {

        @SerializedName("item_id")
        private String itemId;

        private ViewAction action;
        private ViewAction button;
        private ItemView view;

        /**
         * Raw untyped map, returned as stored without copying.
         */
        private HashMap report;

        public ViewAction getAction() {
            return action;
        }

        public ViewAction getButton() {
            return button;
        }

        public String getItemId() {
            return itemId;
        }

        public HashMap getReport() {
            return report;
        }

        public ItemView getView() {
            return view;
        }

        /**
         * Matches in two steps. First it compares item ids, but only when this item's id is
         * non-empty. Then it compares the comic ids in both actions' params. For example, two
         * items with no item_id but the same comic id in their actions count as the same. A null
         * argument gives false.
         */
        public boolean isSame(UpdateItemData data) {
            if (data == null) {
                return false;
            }
            if (!TextUtils.isEmpty(this.itemId) && this.itemId.equals(data.itemId)) {
                return true;
            }
            if (this.action != null && this.action.getParams() != null
                    && !TextUtils.isEmpty(this.action.getParams().getComicId())
                    && data.action != null && data.action.getParams() != null
                    && this.action.getParams().getComicId().equals(data.action.getParams().getComicId())) {
                return true;
            }
            return false;
        }
    }

    public class ItemView implements Serializable {

        private String title;
        private String description;
        private String pic;
        @SerializedName("chapter_id")
        private String chapterId;
        @SerializedName("is_ad")
        private boolean isAd;
        @SerializedName("pic_tag")
        private String picTag;
        private String button;
        private String tag;
        private List<String> tags;
        private List<String> descriptions;

        /**
         * Refers to the nested DailyDetailInfo.Comment below, which shadows the package's own
         * Comment bean inside this file.
         */
        private Comment comment;

        private DailyTYVideoInf video;

        public String getButton() {
            return button == null ? "" : button;
        }

        public String getChapterId() {
            return chapterId == null ? "" : chapterId;
        }

        /**
         * Returns null when there is no comment object, unlike the "" defaults of the other
         * getters. When a comment exists but its content is null, the nested getter gives "".
         */
        public String getCommonContent() {
            if (comment != null) {
                return comment.getContent();
            }
            return null;
        }

        /**
         * Follows the same null rule as getCommonContent: null when no comment is present, and ""
         * for a missing nick name.
         */
        public String getCommonNicKName() {
            if (comment != null) {
                return comment.getNickName();
            }
            return null;
        }


        public String getDescription() {
            return description == null ? "" : description;
        }

        public List<String> getDescriptions() {
            return descriptions;
        }

        public String getPic() {
            return pic == null ? "" : pic;
        }

        public String getPicTag() {
            return picTag == null ? "" : picTag;
        }

        public String getTag() {
            return tag == null ? "" : tag;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public DailyTYVideoInf getVideo() {
            return video;
        }

        public boolean isAd() {
            return isAd;
        }
    }

    /**
     * Holds only the text and nick name needed for an item. Both getters return "" instead of
     * null.
     */
    public class Comment implements Serializable {

        private String content;
        @SerializedName("nick_name")
        private String nickName;

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }
    }

    /**
     * Adds the level_p value and the vid to the TYVideoInfo fields, for an item's embedded video.
     */
    public class DailyTYVideoInf extends TYVideoInfo {

        @SerializedName("level_p")
        private String levelP;

        private String vid;

        public String getLevelP() {
            return levelP;
        }

        public String getVid() {
            return vid;
        }

        public void setLevelP(String levelP) {
            this.levelP = levelP;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
