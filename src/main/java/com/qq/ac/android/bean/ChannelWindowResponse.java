/*
 * API response whose data groups up to five popup slots (channel, all, special gifts, command,
 * other), each a ChannelDynamicViewData holding a module id and a list of
 * ChannelDySubViewActionBase children, with a separate command string alongside.
 * ChannelWindow.isEmpty tells whether any slot has something to show, and each child renders
 * itself as JSON in toString.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.httpresponse.ApiResponse;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * command sits beside data at the top level; getCommand and getData return null when those keys
 * are missing from the JSON.
 */
public final class ChannelWindowResponse extends ApiResponse {
    private String command;
    private ChannelWindow data;

    /**
     * Declared as a non-static inner class, as are the other two nested types, so code outside the
     * response needs an enclosing instance to build one with new.
     */
    public final class ChannelWindow {

        @SerializedName("channel_popup")
        private ChannelDynamicViewData channelPopup;

        @SerializedName("all_popup")
        private ChannelDynamicViewData allPopup;

        @SerializedName("special_gifts")
        private ChannelDynamicViewData specialGifts;

        @SerializedName("command_popup")
        private ChannelDynamicViewData commandPopup;

        @SerializedName("other_popup")
        private ChannelDynamicViewData otherPopup;

        public final ChannelDynamicViewData getAllPopup() {
            return allPopup;
        }

        public final ChannelDynamicViewData getChannelPopup() {
            return channelPopup;
        }

        public final ChannelDynamicViewData getCommandPopup() {
            return commandPopup;
        }

        public final ChannelDynamicViewData getOtherPopup() {
            return otherPopup;
        }

        public final ChannelDynamicViewData getSpecialGifts() {
            return specialGifts;
        }

        // 任一弹窗有非空的 children 即不为空
        public final boolean isEmpty() {
            // Each slot is tested for a null object, then a null children list, then an empty
            // list, in that order so isEmpty is never called on a null list; the order of the
            // slots does not change the result.
            if (channelPopup != null && channelPopup.getChildren() != null && !channelPopup.getChildren().isEmpty()) {
                return false;
            }
            if (allPopup != null && allPopup.getChildren() != null && !allPopup.getChildren().isEmpty()) {
                return false;
            }
            if (specialGifts != null && specialGifts.getChildren() != null && !specialGifts.getChildren().isEmpty()) {
                return false;
            }
            if (commandPopup != null && commandPopup.getChildren() != null && !commandPopup.getChildren().isEmpty()) {
                return false;
            }
            if (otherPopup != null && otherPopup.getChildren() != null && !otherPopup.getChildren().isEmpty()) {
                return false;
            }
            // Reached when every slot is absent or childless, for example a ChannelWindow from
            // JSON with no popup keys; a single child in otherPopup alone would have returned
            // false earlier.
            return true;
        }

        public final void setAllPopup(ChannelDynamicViewData allPopup) {
            this.allPopup = allPopup;
        }

        public final void setChannelPopup(ChannelDynamicViewData channelPopup) {
            this.channelPopup = channelPopup;
        }

        public final void setCommandPopup(ChannelDynamicViewData commandPopup) {
            this.commandPopup = commandPopup;
        }

        public final void setOtherPopup(ChannelDynamicViewData otherPopup) {
            this.otherPopup = otherPopup;
        }

        public final void setSpecialGifts(ChannelDynamicViewData specialGifts) {
            this.specialGifts = specialGifts;
        }
    }

    public final class ChannelDynamicViewData {

        @SerializedName("module_id")
        private String moduleId;

        /**
         * Left null when the JSON has no children key, which is why isEmpty checks for null before
         * emptiness.
         */
        private ArrayList<ChannelDySubViewActionBase> children;

        public final ArrayList<ChannelDySubViewActionBase> getChildren() {
            return children;
        }

        public final String getModuleId() {
            return moduleId;
        }

        public final void setChildren(ArrayList<ChannelDySubViewActionBase> children) {
            this.children = children;
        }

        public final void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }
    }

    public final class ChannelDySubViewActionBase extends DySubViewActionBase {

        @SerializedName("window_type")
        private String windowType;

        @SerializedName("window_type2")
        private String windowType2;

        @SerializedName("module_id")
        private String moduleId;

        /**
         * Gives DySubViewActionBase's six-argument constructor null for each reference argument
         * and 0 in the fifth position; the three fields added here start null.
         */
        public ChannelDySubViewActionBase() {
            super(null, null, null, null, 0, null);
        }

        public final String getModuleId() {
            return moduleId;
        }

        public final String getWindowType() {
            return windowType;
        }

        public final String getWindowType2() {
            return windowType2;
        }

        public final void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public final void setWindowType(String windowType) {
            this.windowType = windowType;
        }

        public final void setWindowType2(String windowType2) {
            this.windowType2 = windowType2;
        }

        @Override
        public String toString() {
            // Serializes this child with GsonUtil.toJson; checkNotNullExpressionValue throws
            // NullPointerException if that returns null, so toString never returns null.
            String json = GsonUtil.toJson(this);
            Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.toJson(this)");
            return json;
        }
    }

    public final String getCommand() {
        return command;
    }

    public final ChannelWindow getData() {
        return data;
    }

    public final void setCommand(String command) {
        this.command = command;
    }

    public final void setData(ChannelWindow data) {
        this.data = data;
    }
}
