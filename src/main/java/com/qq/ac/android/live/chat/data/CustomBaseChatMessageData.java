/*
 * Base data for custom chat items. It adds icon, level and rank ids, a colour pair, an extra
 * string and text to ChatMessageData, each with a getter and setter and no other logic.
 */
package com.qq.ac.android.live.chat.data;

import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;

import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义聊天item需要继承的数据类
 */
public class CustomBaseChatMessageData extends ChatMessageData {
    public int iconId;
    public int levelId;
    public int rankId;
    /**
     * Field initializers run in order, so this assigns 0 to both defaultColor and color, and the
     * next line sets defaultColor to 0 again.
     */
    public Integer color = this.defaultColor = 0;
    public Integer defaultColor = 0;
    public String extra = "";
    public String text;

    public final int getIconId() {
        return this.iconId;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final int getLevelId() {
        return this.levelId;
    }

    public final int getRankId() {
        return this.rankId;
    }

    public final Integer getColor() {
        return this.color;
    }

    public final Integer getDefaultColor() {
        return this.defaultColor;
    }

    public final String getText() {
        return this.text;
    }

    public final void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Null is rejected here, so extra, which starts as "", is never null; text starts null and
     * setText accepts null.
     */
    public final void setExtra(String extra) {
        Intrinsics.checkNotNullParameter(extra, "<set-?>");
        this.extra = extra;
    }

    public final void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public final void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public final void setColor(Integer color) {
        this.color = color;
    }

    public final void setDefaultColor(Integer defaultColor) {
        this.defaultColor = defaultColor;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
