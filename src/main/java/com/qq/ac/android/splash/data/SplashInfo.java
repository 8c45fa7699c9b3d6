/*
 * Data model for a splash module, shaped for Gson: a module id, an md5 string and a list of child
 * entries. Each child pairs an item id and a jump action with its view data. The view data holds a
 * pic string, a title, start and end times, a display count, an importance flag and a clientFix
 * flag. All three classes are Serializable and only store what they are given.
 */
package com.qq.ac.android.splash.data;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.ViewJumpAction;

import java.io.Serializable;
import java.util.List;

public class SplashInfo implements Serializable {
    /**
     * No initialiser, so this stays null when the payload has no children key.
     */
    private List<SplashChildren> children;
    /**
     * The md5 string is only stored and returned here; nothing in this class computes or checks
     * it.
     */
    private String md5;
    @SerializedName("module_id")
    private String moduleId;

    public static class SplashChildren implements Serializable {
        private ViewJumpAction action;
        /**
         * itemId is a boxed Long, so it is null rather than 0 when the key is absent.
         */
        @SerializedName("item_id")
        private Long itemId;
        private SplashViewData view;

        public ViewJumpAction getAction() {
            return this.action;
        }

        public Long getItemId() {
            return this.itemId;
        }

        public SplashViewData getView() {
            return this.view;
        }

        public void setAction(ViewJumpAction viewJumpAction) {
            this.action = viewJumpAction;
        }

        public void setItemId(Long itemId) {
            this.itemId = itemId;
        }

        public void setView(SplashViewData splashViewData) {
            this.view = splashViewData;
        }
    }

    public static class SplashViewData implements Serializable {
        /**
         * clientFix has no SerializedName, so Gson maps it under the name "clientFix". It defaults
         * to false.
         */
        private boolean clientFix = false;
        @SerializedName("display_times")
        private int displayTimes;
        @SerializedName("end_time")
        private Long endTime;
        /**
         * Read through isImportant; this class has no setter for it, so only deserialisation fills
         * it.
         */
        private boolean important;
        private String pic;
        @SerializedName("start_time")
        private Long startTime;
        private String title;

        public boolean getClientFix() {
            return this.clientFix;
        }

        public int getDisplayTimes() {
            return this.displayTimes;
        }

        public Long getEndTime() {
            return this.endTime;
        }

        public String getPic() {
            return this.pic;
        }

        public Long getStartTime() {
            return this.startTime;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isImportant() {
            return this.important;
        }

        public void setClientFix(boolean clientFix) {
            this.clientFix = clientFix;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public List<SplashChildren> getChildren() {
        return this.children;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public void setChildren(List<SplashChildren> list) {
        this.children = list;
    }

    public void setMd5(String str) {
        this.md5 = str;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
