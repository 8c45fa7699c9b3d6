/*
 * Gson-mapped settings for the reader page, all nested under data: a Gachapon entry, a list of
 * danmu roles, reader switches and an author event. Flag fields are private ints read through
 * boolean getters, each true only for 2, so a missing key always reads as false.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阅读页的全局配置：扭蛋、弹幕角色、阅读器开关与作者活动
 */
public class ComicViewConfResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * A public field, not ComicApiResponse's getData, so callers read response.data directly and
     * must null-check it and each section inside.
     */
    public ComicViewConfData data;

    public static class ComicViewConfData implements Serializable {
        @SerializedName("gachapon_conf")
        public Gachapon gachaponConf;
        @SerializedName("danmu_role_conf")
        public DanmuRoleConf danmuRoleConf;
        @SerializedName("reader_conf")
        public ReaderConf readerConf;
        @SerializedName("author_event_conf")
        public AuthorEventConf authorEventConf;
    }

    /**
     * 发弹幕时可选的角色
     */
    public static class DanmuRoleConf implements Serializable {
        /**
         * Each role is a nick with an avatar url. The list is null when role_list is missing.
         */
        @SerializedName("role_list")
        public ArrayList<RoleInfo> roleList;
    }

    public static class RoleInfo implements Serializable {
        public String nick;
        @SerializedName("avatar_url")
        public String avatarUrl;
    }

    public static class ReaderConf implements Serializable {
        /**
         * 2 为打开月票开关
         */
        @SerializedName("mt_switch")
        private int mtSwitch;

        /**
         * Only 2 turns the switch on. A missing key gives 0 and keeps it off, as does any other
         * value.
         */
        public boolean isMtSwitchEnable() {
            return mtSwitch == 2;
        }
    }

    /**
     * 作者在章末发起的活动（抽奖）
     */
    public static class AuthorEventConf implements Serializable {
        @SerializedName("qq_head")
        public String qqHead;
        @SerializedName("nick_name")
        public String nickName;
        public String content;
        @SerializedName("event_content")
        public String eventContent;
        /**
         * action and qqHeadAction are independent ViewAction objects read from different keys, and
         * either can be null.
         */
        public ViewAction action;
        @SerializedName("qq_head_action")
        public ViewAction qqHeadAction;
        /**
         * 2 为作者本人
         */
        @SerializedName("author_flag")
        private int authorFlag;
        /**
         * 2 为活动已结束
         */
        @SerializedName("event_state")
        private int eventState;

        /**
         * True only for 2, so a missing author_flag reads as not the author.
         */
        public boolean isAuthor() {
            return authorFlag == 2;
        }

        /**
         * A missing event_state reads as 0, so the event counts as not ended.
         */
        public boolean isEventEnd() {
            return eventState == 2;
        }
    }
}
