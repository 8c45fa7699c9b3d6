package com.qq.ac.android.utils;

import com.qq.ac.android.bean.UrlConfig;
import com.qq.ac.android.library.ToastHelper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

/**
 * UGC
 * 模块的配置信息：重置编辑和展示配置、判定功能是否可用、功能不可用时自动提示
 */
public final class UgcUtil {
    /**
     * The single shared instance; the private constructor below leaves this as the only one, and
     * all state lives in SharedPreferencesUtil rather than in fields.
     */
    public static final UgcUtil INSTANCE = new UgcUtil();

    /**
     * Each of the four features (user info, topic, comment, danmu) has an edit and a display pair:
     * an int switch key read by the is*Enabled methods and a String message key read by the
     * get*Msg methods.
     */
    public static final String userInfoEditSwitchKey = "user_info_edit_switch";
    public static final String userInfoEditMsgKey = "user_info_edit_msg";
    public static final String userInfoDisplaySwitchKey = "user_info_display_switch";
    public static final String userInfoDisplayMsgKey = "user_info_display_msg";
    public static final String topicEditSwitchKey = "topic_edit_switch";
    public static final String topicEditMsgKey = "topic_edit_msg";
    public static final String topicDisplaySwitchKey = "topic_display_switch";
    public static final String topicDisplayMsgKey = "topic_display_msg";
    public static final String commentEditSwitchKey = "comment_edit_switch";
    public static final String commentEditMsgKey = "comment_edit_msg";
    public static final String commentDisplaySwitchKey = "comment_display_switch";
    public static final String commentDisplayMsgKey = "comment_display_msg";
    public static final String danmuEditSwitchKey = "danmu_edit_switch";
    public static final String danmuEditMsgKey = "danmu_edit_msg";
    public static final String danmuDisplaySwitchKey = "danmu_display_switch";
    public static final String danmuDisplayMsgKey = "danmu_display_msg";

    private UgcUtil() {}

    /**
     * Stores the raw int with no range check; only the value 1 later counts as disabled, so 0, 2
     * or any other number all leave editing enabled.
     */
    public final void setUserInfoEditSwitch(int key) {
        SharedPreferencesUtil.putInt(userInfoEditSwitchKey, key);
    }

    /**
     * The stored text is what checkEditEnabledOrToast shows when user-info editing is off; an
     * empty string is stored when the config has no message.
     */
    public final void setUserInfoEditMsg(String msg) {
        SharedPreferencesUtil.putString(userInfoEditMsgKey, msg);
    }

    /**
     * Same rule as the edit switch: only 1 turns display off.
     */
    public final void setUserInfoDisplaySwitch(int key) {
        SharedPreferencesUtil.putInt(userInfoDisplaySwitchKey, key);
    }

    public final void setUserInfoDisplayMsg(String msg) {
        SharedPreferencesUtil.putString(userInfoDisplayMsgKey, msg);
    }

    /**
     * The topic, comment and danmu setters below follow the same int-switch and String-message
     * pattern as the user-info ones.
     */
    public final void setTopicEditSwitch(int key) {
        SharedPreferencesUtil.putInt(topicEditSwitchKey, key);
    }

    public final void setTopicEditMsg(String msg) {
        SharedPreferencesUtil.putString(topicEditMsgKey, msg);
    }

    public final void setTopicDisplaySwitch(int key) {
        SharedPreferencesUtil.putInt(topicDisplaySwitchKey, key);
    }

    public final void setTopicDisplayMsg(String msg) {
        SharedPreferencesUtil.putString(topicDisplayMsgKey, msg);
    }

    public final void setCommentEditSwitch(int key) {
        SharedPreferencesUtil.putInt(commentEditSwitchKey, key);
    }

    public final void setCommentEditMsg(String msg) {
        SharedPreferencesUtil.putString(commentEditMsgKey, msg);
    }

    public final void setCommentDisplaySwitch(int key) {
        SharedPreferencesUtil.putInt(commentDisplaySwitchKey, key);
    }

    public final void setCommentDisplayMsg(String msg) {
        SharedPreferencesUtil.putString(commentDisplayMsgKey, msg);
    }

    public final void setDanmuEditSwitch(int key) {
        SharedPreferencesUtil.putInt(danmuEditSwitchKey, key);
    }

    public final void setDanmuEditMsg(String msg) {
        SharedPreferencesUtil.putString(danmuEditMsgKey, msg);
    }

    public final void setDanmuDisplaySwitch(int key) {
        SharedPreferencesUtil.putInt(danmuDisplaySwitchKey, key);
    }

    public final void setDanmuDisplayMsg(String msg) {
        SharedPreferencesUtil.putString(danmuDisplayMsgKey, msg);
    }

    /**
     * Copies a parsed config into storage one feature group at a time; a group that is null is
     * skipped entirely, so its previously stored values stay in place rather than being reset.
     */
    public final void applyConfig(UrlConfig.UgcConfig ugcConfig) {
        // Fails fast on a null config before any value is written, so a null argument never leaves
        // storage half updated.
        Intrinsics.checkNotNullParameter(ugcConfig, "ugcConfig");
        //个人信息配置
        if (ugcConfig.userInfo != null) {
            // If the group exists but its edit block is missing, 2 is stored; since only 1
            // disables, a missing block means enabled. Example: userInfo present with edit null
            // stores switch 2 and message "", and isUserInfoEditEnabled then returns true.
            setUserInfoEditSwitch(ugcConfig.userInfo != null && ugcConfig.userInfo.edit != null ? ugcConfig.userInfo.edit.getSwitch() : 2);
            // A null message becomes "" so the stored value and the later toast text are never
            // null.
            setUserInfoEditMsg(ugcConfig.userInfo == null || ugcConfig.userInfo.edit == null || ugcConfig.userInfo.edit.getMsg() == null ? "" : ugcConfig.userInfo.edit.getMsg());
            setUserInfoDisplaySwitch(ugcConfig.userInfo != null && ugcConfig.userInfo.display != null ? ugcConfig.userInfo.display.getSwitch() : 2);
            setUserInfoDisplayMsg(ugcConfig.userInfo == null || ugcConfig.userInfo.display == null || ugcConfig.userInfo.display.getMsg() == null ? "" : ugcConfig.userInfo.display.getMsg());
        }
        //话题配置
        if (ugcConfig.topic != null) {
            // Topic follows the same defaults as user info: a missing edit or display block stores
            // 2 and "".
            setTopicEditSwitch(ugcConfig.topic != null && ugcConfig.topic.edit != null ? ugcConfig.topic.edit.getSwitch() : 2);
            setTopicEditMsg(ugcConfig.topic == null || ugcConfig.topic.edit == null || ugcConfig.topic.edit.getMsg() == null ? "" : ugcConfig.topic.edit.getMsg());
            setTopicDisplaySwitch(ugcConfig.topic != null && ugcConfig.topic.display != null ? ugcConfig.topic.display.getSwitch() : 2);
            setTopicDisplayMsg(ugcConfig.topic == null || ugcConfig.topic.display == null || ugcConfig.topic.display.getMsg() == null ? "" : ugcConfig.topic.display.getMsg());
        }
        //评论配置
        if (ugcConfig.comment != null) {
            // Comment settings use the same defaults; a present comment group with only display
            // set still rewrites the edit switch to 2.
            setCommentEditSwitch(ugcConfig.comment != null && ugcConfig.comment.edit != null ? ugcConfig.comment.edit.getSwitch() : 2);
            setCommentEditMsg(ugcConfig.comment == null || ugcConfig.comment.edit == null || ugcConfig.comment.edit.getMsg() == null ? "" : ugcConfig.comment.edit.getMsg());
            setCommentDisplaySwitch(ugcConfig.comment != null && ugcConfig.comment.display != null ? ugcConfig.comment.display.getSwitch() : 2);
            setCommentDisplayMsg(ugcConfig.comment == null || ugcConfig.comment.display == null || ugcConfig.comment.display.getMsg() == null ? "" : ugcConfig.comment.display.getMsg());
        }
        //弹幕配置
        if (ugcConfig.danmu != null) {
            // Danmu is the last group; as with the others, a null danmu group leaves its four
            // stored values as they were.
            setDanmuEditSwitch(ugcConfig.danmu != null && ugcConfig.danmu.edit != null ? ugcConfig.danmu.edit.getSwitch() : 2);
            setDanmuEditMsg(ugcConfig.danmu == null || ugcConfig.danmu.edit == null || ugcConfig.danmu.edit.getMsg() == null ? "" : ugcConfig.danmu.edit.getMsg());
            setDanmuDisplaySwitch(ugcConfig.danmu != null && ugcConfig.danmu.display != null ? ugcConfig.danmu.display.getSwitch() : 2);
            setDanmuDisplayMsg(ugcConfig.danmu == null || ugcConfig.danmu.display == null || ugcConfig.danmu.display.getMsg() == null ? "" : ugcConfig.danmu.display.getMsg());
        }
    }

    /**
     * Reads the stored switch with 2 as the fallback, so a key never written counts as enabled.
     * Example: stored 1 gives false, stored 0 or 2 gives true.
     */
    public final boolean isUserInfoEditEnabled() {
        int key = SharedPreferencesUtil.getInt(userInfoEditSwitchKey, 2);
        // Only an exact 1 disables; every other value, including negatives, enables.
        return key != 1;
    }

    public final boolean isUserInfoDisplayEnabled() {
        int key = SharedPreferencesUtil.getInt(userInfoDisplaySwitchKey, 2);
        return key != 1;
    }

    /**
     * The remaining six is*Enabled methods repeat this read with the same fallback of 2 and the
     * same test against 1.
     */
    public final boolean isTopicEditEnabled() {
        int key = SharedPreferencesUtil.getInt(topicEditSwitchKey, 2);
        return key != 1;
    }

    public final boolean isTopicDisplayEnabled() {
        int key = SharedPreferencesUtil.getInt(topicDisplaySwitchKey, 2);
        return key != 1;
    }

    public final boolean isCommentEditEnabled() {
        int key = SharedPreferencesUtil.getInt(commentEditSwitchKey, 2);
        return key != 1;
    }

    public final boolean isCommentDisplayEnabled() {
        int key = SharedPreferencesUtil.getInt(commentDisplaySwitchKey, 2);
        return key != 1;
    }

    public final boolean isDanmuEditEnabled() {
        int key = SharedPreferencesUtil.getInt(danmuEditSwitchKey, 2);
        return key != 1;
    }

    public final boolean isDanmuDisplayEnabled() {
        int key = SharedPreferencesUtil.getInt(danmuDisplaySwitchKey, 2);
        return key != 1;
    }

    /**
     * Selects which feature's stored pair the generic type-based methods below read.
     */
    public enum UgcType {
        UGC_USER_INFO,//个人信息
        UGC_TOPIC,//话题
        UGC_COMMENT,//漫评/评论
        UGC_DANMU;//弹幕
    }

    //功能项是否可展示
    public final boolean isDisplayEnabled(UgcType type) {
        // Dispatches to the matching per-feature display check; a null type is rejected before the
        // switch.
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case UGC_USER_INFO:
                return isUserInfoDisplayEnabled();
            case UGC_TOPIC:
                return isTopicDisplayEnabled();
            case UGC_COMMENT:
                return isCommentDisplayEnabled();
            case UGC_DANMU:
                return isDanmuDisplayEnabled();
            default:
                // Reached only for an enum value with no case above; it throws instead of
                // returning a default answer.
                throw new NoWhenBranchMatchedException();
        }
    }

    //功能项是否可展示，不能展示toast提示
    public final boolean checkDisplayEnabledOrToast(UgcType type) {
        // Rejects a null type here too, before isDisplayEnabled runs.
        Intrinsics.checkNotNullParameter(type, "type");
        // The flag is read once and reused, so the toast and the return value always agree.
        boolean displayEnabled = isDisplayEnabled(type);
        if (!displayEnabled) {
            // The toast shows the stored display message for the same type; if none was ever
            // configured this is "", because the getters fall back to an empty string.
            ToastHelper.showAlertWhenReady(getDisplayMsg(type));
        }
        // Callers should stop the action when this is false; the user has already been alerted.
        return displayEnabled;
    }

    //功能项是否可编辑
    public final boolean isEditEnabled(UgcType type) {
        // Mirrors isDisplayEnabled but reads the edit switches.
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case UGC_USER_INFO:
                return isUserInfoEditEnabled();
            case UGC_TOPIC:
                return isTopicEditEnabled();
            case UGC_COMMENT:
                return isCommentEditEnabled();
            case UGC_DANMU:
                return isDanmuEditEnabled();
            default:
                // Same guard as in isDisplayEnabled for an enum value without a case.
                throw new NoWhenBranchMatchedException();
        }
    }

    //功能项是否可编辑，不能编辑toast提示
    public final boolean checkEditEnabledOrToast(UgcType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // The local is named for user info but holds the result for whichever type was passed.
        boolean userInfoEditEnabled = isEditEnabled(type);
        if (!userInfoEditEnabled) {
            // Uses the edit message, not the display message, so the two prompts can differ per
            // feature.
            ToastHelper.showAlertWhenReady(getEditMsg(type));
        }
        return userInfoEditEnabled;
    }

    /**
     * Writes 2 and "" into all sixteen keys, the same values the getters fall back to when a key
     * is absent, so after this call every feature reads as enabled with an empty message.
     */
    public final void resetAll() {
        setUserInfoEditSwitch(2);
        setUserInfoEditMsg("");
        setUserInfoDisplaySwitch(2);
        setUserInfoDisplayMsg("");
        setTopicEditSwitch(2);
        setTopicEditMsg("");
        setTopicDisplaySwitch(2);
        setTopicDisplayMsg("");
        setCommentEditSwitch(2);
        setCommentEditMsg("");
        setCommentDisplaySwitch(2);
        setCommentDisplayMsg("");
        setDanmuEditSwitch(2);
        setDanmuEditMsg("");
        setDanmuDisplaySwitch(2);
        setDanmuDisplayMsg("");
    }

    /**
     * Reads with "" as the fallback, so a message never stored comes back empty.
     */
    public final String getUserInfoEditMsg() {
        String msg = SharedPreferencesUtil.getString(userInfoEditMsgKey, "");
        // Throws if the storage layer returned null, which keeps the promise that the returned
        // message is never null.
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…g(USER_INFO_EDIT_MSG, \"\")");
        return msg;
    }

    public final String getUserInfoDisplayMsg() {
        String msg = SharedPreferencesUtil.getString(userInfoDisplayMsgKey, "");
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…SER_INFO_DISPLAY_MSG, \"\")");
        return msg;
    }

    /**
     * The other message getters repeat this read-and-check pattern with their own keys.
     */
    public final String getTopicEditMsg() {
        String msg = SharedPreferencesUtil.getString(topicEditMsgKey, "");
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…tring(TOPIC_EDIT_MSG, \"\")");
        return msg;
    }

    public final String getTopicDisplayMsg() {
        String msg = SharedPreferencesUtil.getString(topicDisplayMsgKey, "");
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…ng(TOPIC_DISPLAY_MSG, \"\")");
        return msg;
    }

    public final String getCommentEditMsg() {
        String msg = SharedPreferencesUtil.getString(commentEditMsgKey, "");
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…ing(COMMENT_EDIT_MSG, \"\")");
        return msg;
    }

    public final String getCommentDisplayMsg() {
        String msg = SharedPreferencesUtil.getString(commentDisplayMsgKey, "");
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…(COMMENT_DISPLAY_MSG, \"\")");
        return msg;
    }

    public final String getDanmuEditMsg() {
        String msg = SharedPreferencesUtil.getString(danmuEditMsgKey, "");
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…tring(DANMU_EDIT_MSG, \"\")");
        return msg;
    }

    public final String getDanmuDisplayMsg() {
        String msg = SharedPreferencesUtil.getString(danmuDisplayMsgKey, "");
        Intrinsics.checkNotNullExpressionValue(msg, "SharedPreferencesUtil.re…ng(DANMU_DISPLAY_MSG, \"\")");
        return msg;
    }

    /**
     * Maps a type to its stored display message; checkDisplayEnabledOrToast calls it only when
     * display is disabled.
     */
    public final String getDisplayMsg(UgcType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case UGC_USER_INFO:
                return getUserInfoDisplayMsg();
            case UGC_TOPIC:
                return getTopicDisplayMsg();
            case UGC_COMMENT:
                return getCommentDisplayMsg();
            case UGC_DANMU:
                return getDanmuDisplayMsg();
            default:
                // Throws for an enum value with no case, the same as in the enabled checks.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Maps a type to its stored edit message; checkEditEnabledOrToast calls it only when editing
     * is disabled.
     */
    public final String getEditMsg(UgcType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case UGC_USER_INFO:
                return getUserInfoEditMsg();
            case UGC_TOPIC:
                return getTopicEditMsg();
            case UGC_COMMENT:
                return getCommentEditMsg();
            case UGC_DANMU:
                return getDanmuEditMsg();
            default:
                // As in getDisplayMsg, a value with no case throws rather than returning an empty
                // message.
                throw new NoWhenBranchMatchedException();
        }
    }
}
