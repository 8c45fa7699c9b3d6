/*
 * Describes one danmu, a comment laid over a comic image. iconType selects normal, hot, author or
 * official, and colorType selects a display color. isLead, leadType and setLeadDanmu turn an
 * instance into a summary entry that announces how many danmu are coming. Ownership is decided by
 * comparing hostQq with the logged-in user's encoded uin.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.library.manager.login.LoginManager;

public class DanmuInfo {

    /**
     * These values are used for iconType. TYPE_NORMAL and TYPE_HOT are also reused as leadType
     * levels by setLeadDanmu.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_AUTHOR = 3;
    public static final int TYPE_OFFICIAL = 4;


    //白色
    public static final int COLOR_WHITE = 0;

    public static final int COLOR_BLUE = 1;

    public static final int COLOR_YELLOW = 2;

    //橙色
    public static final int COLOR_ORANGE = 3;

    public static final int COLOR_GREEN = 4;

    //品红
    public static final int COLOR_PINK = 5;

    /**
     * 黄-橙
     */
    public static final int COLOR_YELLOW_TO_GOLDEN = 6;

    /**
     * 绿-蓝
     */
    public static final int COLOR_GREEN_TO_BLUE = 7;

    /**
     * 品红-紫
     */
    public static final int COLOR_PINK_TO_PURPLE = 8;


    /**
     * 弹幕号
     */
    @SerializedName("danmu_id")
    public String danmuId;

    @SerializedName("color_type")
    public int colorType;

    /**
     * 1:普通
     * 2:热门
     * 3:作者
     */
    @SerializedName("icon_type")
    public int iconType;

    @SerializedName("role_nick")
    public String roleNick; //弹幕作者名

    @SerializedName("role_avatar_url")
    public String roleAvatarUrl; //弹幕作者头像

    @SerializedName("host_qq")
    public String hostQq;

    public String content; //内容

    @SerializedName("good_count")
    public long goodCount;

    @SerializedName("comic_id")
    public String comicId;

    @SerializedName("img_id")
    public String imgId;

    @SerializedName("chapter_id")
    public String chapterId;

    public boolean isLead = false;

    /**
     * The values follow the trailing comment: 0 is ordinary, 1 (TYPE_NORMAL) is 10 or more, and 2
     * (TYPE_HOT) is 1000 or more.
     */
    public int leadType = 0; //0是普通，1是上10，2是上1000

    public boolean isPraise = false;

    public boolean isLead() {
        return isLead;
    }

    /**
     * Hot, author and official danmu always draw white, and only other kinds keep their colorType.
     * For example, iconType 3 with colorType 5 gives 0.
     */
    public int getDanmuColor() {
        int color = colorType;
        if (iconType == TYPE_HOT || iconType == TYPE_AUTHOR || iconType == TYPE_OFFICIAL) {
            color = COLOR_WHITE;
        }
        return color;
    }

    public String getRoleNick() {
        // Appends a full-width colon so the name can be placed directly before the content.
        // hasRoleNick reports whether there is a name.
        return roleNick + "：";
    }

    public boolean hasRoleNick() {
        return !TextUtils.isEmpty(roleNick);
    }

    public void initMsg(String comicId, String chapterId, String imgId) {
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.imgId = imgId;
    }

    public boolean isAuthor() {
        if (iconType == TYPE_AUTHOR) {
            return true;
        }
        return false;
    }

    public boolean isHot() {
        return iconType == TYPE_HOT;
    }

    public boolean isHotLead() {
        return leadType == TYPE_HOT;
    }

    public boolean isMine() {
        // Only normal danmu can count as the user's own. Hot, author and official entries give
        // false even when hostQq matches.
        return isNormal() && !TextUtils.isEmpty(hostQq) && hostQq.equals(LoginManager.INSTANCE.getEncodedUin());
    }

    public boolean isNormal() {
        return iconType == TYPE_NORMAL;
    }

    public boolean isNormalLead() {
        return leadType == TYPE_NORMAL;
    }

    public boolean isOfficial() {
        return iconType == TYPE_OFFICIAL;
    }

    public boolean isPraised() {
        return isPraise;
    }

    /**
     * Thresholds are checked from highest to lowest: 1000 or more sets TYPE_HOT, and 10 to 999
     * sets TYPE_NORMAL. Below 10, leadType keeps its current value, which is 0 on a fresh
     * instance. For example, 250 gives the content "250条弹幕大军来了" with leadType 1. The content text
     * is the same in every branch.
     */
    public void setLeadDanmu(String comicId, String chapterId, int leadCount) {
        this.comicId = comicId;
        this.chapterId = chapterId;
        isLead = true;
        if (leadCount >= 1000) {
            content = leadCount + "条弹幕大军来了";
            leadType = TYPE_HOT;
        } else if (leadCount >= 10) {
            content = leadCount + "条弹幕大军来了";
            leadType = TYPE_NORMAL;
        } else {
            content = leadCount + "条弹幕大军来了";
        }
    }

    /**
     * 是否显示头像
     */
    public boolean showHeadPic() {
        // Author and official danmu never show an avatar, even when one is set. Normal and hot
        // danmu show it only when the URL is non-empty.
        if (TextUtils.isEmpty(roleAvatarUrl) || iconType == TYPE_AUTHOR || iconType == TYPE_OFFICIAL) {
            return false;
        }
        return true;
    }
}
