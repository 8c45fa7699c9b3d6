/*
 * Holds a work's main record and its current chapter, both Gson-mapped, and flattens them into a
 * History entry. changeToHisory reads every nested value through null checks, so either part may
 * be absent, as may any link in an action's params chain. Missing cover and URL strings become
 * empty strings and missing numbers become 0, while the comic id, title and chapter title stay
 * null. The Integer fields in WorksMain and WorksChapter keep an absent value apart from 0 until
 * this conversion folds the two together.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

public final class WorksDetail {

    private WorksMain main;
    private WorksChapter chapter;

    public final WorksChapter getChapter() {
        return chapter;
    }

    public final WorksMain getMain() {
        return main;
    }

    public final void setChapter(WorksChapter worksChapter) {
        this.chapter = worksChapter;
    }

    public final void setMain(WorksMain worksMain) {
        this.main = worksMain;
    }

    /**
     * Sets targetType to the fixed value 4 and fills the rest from main and chapter. For example,
     * a chapter with id 12 gives readNo 12 and chapterId "12", and with no chapter readNo becomes
     * 0.
     */
    public final History changeToHisory() {
        History history = new History();
        history.comicId = main == null ? null : main.getId();
        history.targetType = 4;
        history.title = main == null ? null : main.getTitle();
        // coverUrl takes coverVUrl and extraCoverUrl takes coverHUrl, each falling back to an
        // empty string.
        history.coverUrl = main == null || main.getCoverVUrl() == null ? "" : main.getCoverVUrl();
        history.latedSeqno = main != null && main.getLatestSeqNo() != null ? main.getLatestSeqNo() : 0;
        if (chapter == null) {
            history.readNo = 0;
        } else {
            // The unboxing is guarded, so a chapter whose id is missing yields readNo 0 instead of
            // throwing.
            history.readNo = chapter.getId() != null ? chapter.getId() : 0;
        }
        history.chapterId = String.valueOf(chapter == null ? null : chapter.getId());
        history.chapterTitle = chapter == null ? null : chapter.getTitle();
        history.finishState = main == null || main.getFinishState() == null ? 0 : main.getFinishState();
        // Any null along main, action, params or url yields an empty string rather than a
        // NullPointerException; chapterUrl below follows the same chain.
        history.comicDetailUrl = main == null || main.getAction() == null || main.getAction().getParams() == null || main.getAction().getParams().getUrl() == null ? "" : main.getAction().getParams().getUrl();
        history.chapterUrl = chapter == null || chapter.getAction() == null || chapter.getAction().getParams() == null || chapter.getAction().getParams().getUrl() == null ? "" : chapter.getAction().getParams().getUrl();
        history.extraCoverUrl = main == null || main.getCoverHUrl() == null ? "" : main.getCoverHUrl();

        return history;
    }

    public static final class WorksMain {

        /**
         * id, type and title bind to JSON keys of the same name, and only the cover fields and the
         * two Integer fields need SerializedName.
         */
        private String id;
        private String type;
        private String title;
        @SerializedName("cover_h_url")
        private String coverHUrl;
        @SerializedName("cover_v_url")
        private String coverVUrl;
        /**
         * Boxed so an absent latest_seq_no or finish_state stays null; changeToHisory turns those
         * into 0.
         */
        @SerializedName("latest_seq_no")
        private Integer latestSeqNo;
        @SerializedName("finish_state")
        private Integer finishState;
        private ViewAction action;

        public final ViewAction getAction() {
            return action;
        }

        public final String getCoverHUrl() {
            return coverHUrl;
        }

        public final String getCoverVUrl() {
            return coverVUrl;
        }

        public final Integer getFinishState() {
            return finishState;
        }

        public final String getId() {
            return id;
        }

        public final Integer getLatestSeqNo() {
            return latestSeqNo;
        }

        public final String getTitle() {
            return title;
        }

        public final String getType() {
            return type;
        }

        public final void setAction(ViewAction viewAction) {
            this.action = viewAction;
        }

        public final void setCoverHUrl(String coverHUrl) {
            this.coverHUrl = coverHUrl;
        }

        public final void setCoverVUrl(String coverVUrl) {
            this.coverVUrl = coverVUrl;
        }

        public final void setFinishState(Integer finishState) {
            this.finishState = finishState;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setLatestSeqNo(Integer latestSeqNo) {
            this.latestSeqNo = latestSeqNo;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setType(String type) {
            this.type = type;
        }
    }

    public static final class WorksChapter {

        /**
         * changeToHisory uses this Integer id both as the read number and, as text, as the chapter
         * id.
         */
        private Integer id;
        private String title;
        @SerializedName("cover_h_url")
        private String coverHUrl;
        @SerializedName("cover_v_url")
        private String coverVUrl;
        private ViewAction action;

        public final ViewAction getAction() {
            return action;
        }

        public final String getCoverHUrl() {
            return coverHUrl;
        }

        public final String getCoverVUrl() {
            return coverVUrl;
        }

        public final Integer getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final void setAction(ViewAction viewAction) {
            this.action = viewAction;
        }

        public final void setCoverHUrl(String coverHUrl) {
            this.coverHUrl = coverHUrl;
        }

        public final void setCoverVUrl(String coverVUrl) {
            this.coverVUrl = coverVUrl;
        }

        public final void setId(Integer id) {
            this.id = id;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }
}
