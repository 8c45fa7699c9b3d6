/*
 * Gson-mapped response for a user's profile page, with the payload in data. Most of Data's fields
 * come straight from JSON keys, and a few int codes are read through boolean helpers. In those
 * helpers, 2 is the positive state: shielding on, club active, creator, editable or already
 * edited. Every other value, including the 0 left by a missing key, reads as false. The edit flags
 * live in a nested EditInfo object that Data both reads and rewrites. When edit_info is absent,
 * every edit query answers false and every edit setter does nothing.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

public class VCenterResponse extends BaseResponse {
    public class Data implements Serializable{
        /**
         * 共用的基本参数信息
         */
        //用户基本参数
        @SerializedName("user_type")
        public int userType;//用户类型

        @SerializedName("nick_name")
        public String nickName;//昵称
        @SerializedName("qq_head")
        public String qqHead;//头像
        @SerializedName("qq_head_origin")
        private String qqHeadOrigin;
        /**
         * Starts at 1, which getIsShield reports as off; only 2 turns shielding on.
         */
        @SerializedName("is_shield")
        private int isShield = 1;//是否开启了屏蔽功能，2为开启
        @SerializedName("background_image")
        public String backgroundImage;

        public boolean getIsShield() {
            return isShield == 2;
        }

        /**
         * Replaces the origin URL locally; passing null or an empty string makes
         * getOriginHeaderUrl fall back to qqHead again.
         */
        public void setOriginHeaderUrl(String url) {
            qqHeadOrigin = url;
        }

        // 返回头像原图 url
        public String getOriginHeaderUrl() {
            // When qq_head_origin is null or empty, this logs an error and falls back to qqHead,
            // so callers get the ordinary head URL, or null if that is also absent.
            if (!TextUtils.isEmpty(qqHeadOrigin)) {
                return qqHeadOrigin;
            } else {
                LogUtil.error("qq_head_origin is empty");
                return qqHead;
            }
        }

        //会员基本参数
        public int level;
        @SerializedName("grade_text")
        public String gradeText;
        public int grade;
        @SerializedName("avatar_box")
        public String avatarBox;//用户头像框
        @SerializedName("login_days")
        public int loginDays;//登录天数
        @SerializedName("good_count")
        public int goodCount;//获赞次数
        public String introduce;//个人简介
        @SerializedName("watch_count")
        public int watchCount;//看过的圈子数
        @SerializedName("comic_count")
        public int comicCount;//上传的作品数

        @SerializedName("post_state")
        public int postState;//是否有发布帖子圈子的权限

        @SerializedName("v_club_state")
        public int vClubState;//是否是V视界会员激活状态
        @SerializedName("v_club_year_state")
        public int vClubYearState;//V视界年度会员状态

        /*是否是漫画作者
                    1为普通用户
                    2为作者*/
        @SerializedName("is_creator")
        private int isCreator;
        /**
         * Only the value 2 marks a creator; 1 and the default 0 both return false.
         */
        public boolean isAuthor() {
            return isCreator == 2;
        }

        //隐私状态
        @SerializedName("privacy_state")
        public int privacyState;

        public String authentication;//认证信息
        @SerializedName("topic_count")
        public int topicCount;//发布的贴子数量

        /* 0无操作
                    1不可编辑
                    2可编辑*/
        @SerializedName("edit_state")
        private int editState;
        public boolean isVClub() {
            return vClubState == 2;
        }

        public boolean isYearVClub() {
            // Year membership counts only while the club itself is active, so vClubYearState 2
            // with vClubState 1 returns false.
            return vClubYearState == 2 && vClubState == 2;
        }

        public boolean isProfileEditable() {
            // Only edit_state 2 allows editing; 0 (no action) and 1 (not editable) both return
            // false.
            if (editState == 2) {
                return true;
            }
            return false;
        }

        @SerializedName("edit_info")
        private EditInfo editInfo;
        /**
         * Reads the nested EditInfo, whose private fields are reachable here because both types
         * are nested in VCenterResponse.
         */
        public boolean isNickNameEdited() {
            if (editInfo != null && editInfo.nickNameState == 2) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isHeaderPicEdited() {
            if (editInfo != null && editInfo.qqHeadState == 2) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isBriefEdited() {
            if (editInfo != null && editInfo.introduceState == 2) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Writes the server's own codes, 2 for edited and 1 for not yet edited, so
         * isNickNameEdited reflects the change at once; with no edit_info the call is silently
         * dropped.
         */
        public void setNickNameEdited(boolean isEdited) {
            if (editInfo != null) {
                editInfo.nickNameState = isEdited ? 2 : 1;
            }
        }

        public void setHeaderEdited(boolean isEdited) {
            if (editInfo != null) {
                editInfo.qqHeadState = isEdited ? 2 : 1;
            }
        }

        public void setBriefEdited(boolean isEdited) {
            if (editInfo != null) {
                editInfo.introduceState = isEdited ? 2 : 1;
            }
        }

        @SerializedName("fans_count")
        public int fansCount;//粉丝数
        @SerializedName("is_fans")
        public int isFans;//粉丝关注状态
        public List<Comic> comic;
    }
    public Data data;



    public class Comic implements Serializable{
        @SerializedName("comic_id")
        public String comicId;//comicId
        public String title;//漫画名
        @SerializedName("cover_url")
        public String coverUrl;//封面
    }

    public class EditInfo implements Serializable{
        /**
         * Each state uses 1 for editable and 2 for already edited; Data's edited helpers test for
         * 2 only.
         */
        @SerializedName("nick_name_state")
        private int nickNameState;// 昵称编辑状态 1 为未编辑可编辑 2 为编辑过不能再编辑
        @SerializedName("qq_head_state")
        private int qqHeadState;// 头像编辑状态 1 为未编辑可编辑 2 为编辑过不能再编辑
        @SerializedName("introduce_state")
        private int introduceState;// 个人简介编辑状态 1 为未编辑可编辑 2 为编辑过不能再编辑
    }


}
